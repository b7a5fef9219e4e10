package start;

import android.os.Looper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stub server of stubs/ for tests that boot the app: started before the app is created. */
public final class TestServer {

    public static StubServer server;

    private TestServer() {
    }

    public static StubServer start() throws Exception {
        server = StubServer.fromFolder(Paths.get("stubs/data")).start(0);
        System.setProperty(StubServer.SETTING, server.url());
        return server;
    }

    public static void stop() {
        server.stop();
        System.clearProperty(StubServer.SETTING);
    }

    /** Runs the main looper until the condition holds (work of other threads posts to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
