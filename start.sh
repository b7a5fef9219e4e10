#!/usr/bin/env bash
# Starts the program: the stub server as its own process, then the app under Robolectric from its
# manifest; prints the path of the PNG of the screen shown.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile
cp=target/classes:$(find ~/.m2/repository/com/alibaba/fastjson -name 'fastjson-*.jar' | head -1)
log=$(mktemp)
java -cp "$cp" stubserver.StubServer 0 stubs/data >"$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do [ -s "$log" ] && break; sleep 0.2; done
url=$(head -1 "$log")
echo "stub server at $url"
# The build sends a test's output to target/surefire-reports/start.AppStart-output.txt.
rm -f target/surefire-reports/start.AppStart-output.txt
mvn -q -B surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dmeiyu.server="$url" -Dstart.png="$PWD/target/start.png" >/dev/null || true
grep -h 'screen written' target/surefire-reports/start.AppStart-output.txt 2>/dev/null || {
  echo "start failed; see target/surefire-reports/start.AppStart.txt"; exit 1; }
