package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had here: a plain HTTP server on 127.0.0.1 with
 * in-memory state seeded from stubs/data/*.json. Each area of the app installs its endpoints
 * (ShellApi, MineApi, ...); an answer is computed from the state and the request and wrapped in the
 * envelope the app's BaseModel reads: {"code", "err_msg", "tips", "data"}, code 200 meaning success.
 * The app reaches it through the system property "meiyu.server" (see component.net).
 */
public final class StubServer {

    /** The setting the app's network layer reads: the base URL that replaces every host. */
    public static final String SETTING = "meiyu.server";

    public interface Handler {
        Object handle(Request request);
    }

    /** An error answer: its code and message go into the envelope. */
    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The parameter, or the error answer 400 when it is missing or empty. */
        public String require(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new Fail(400, "缺少参数 " + name);
            return value;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final JSONObject seed;
    private HttpServer http;

    public StubServer(JSONObject seed) {
        this.seed = seed;
        ShellApi.install(this);
        MineApi.install(this);
        PassportApi.install(this);
        PaymentApi.install(this);
        LiveApi.install(this);
        UpdateApi.install(this);
        WebApi.install(this);
    }

    /** The seeded state of one area (a copy of stubs/data/AREA.json, changed as requests come). */
    public JSONObject state(String area) {
        JSONObject state = seed.getJSONObject(area);
        if (state == null) {
            state = new JSONObject();
            seed.put(area, state);
        }
        return state;
    }

    /** Answers requests whose path ends with the given path (the app's hosts carry prefixes). */
    public void on(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, handler);
    }

    /** Serves bytes as they are (APKs, patches, uploaded pictures) under /files/NAME. */
    public String putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return (http == null ? "/" : url()) + "files/" + name;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** A server seeded from the data files in the given folder. */
    public static StubServer fromFolder(Path folder) throws IOException {
        JSONObject seed = new JSONObject();
        if (Files.isDirectory(folder)) {
            try (java.util.stream.Stream<Path> list = Files.list(folder)) {
                for (Path p : (Iterable<Path>) list::iterator) {
                    String name = p.getFileName().toString();
                    if (name.endsWith(".json")) {
                        seed.put(name.substring(0, name.length() - 5),
                                JSON.parseObject(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)));
                    }
                }
            }
        }
        return new StubServer(seed);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path);
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String type = request.header("content-type");
        if (type != null && type.contains("json") && request.body.length > 0) {
            JSONObject json = JSON.parseObject(new String(request.body, StandardCharsets.UTF_8));
            if (json != null) json.forEach((k, v) -> request.params.put(k, v == null ? null : String.valueOf(v)));
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            parseQuery(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        if (path.startsWith("/files/")) {
            byte[] bytes = files.get(path.substring(7));
            send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "application/octet-stream");
            return;
        }
        Handler handler = null;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (path.endsWith("/" + e.getKey())) handler = e.getValue();
        }
        JSONObject envelope = new JSONObject(true);
        if (handler == null) {
            envelope.put("code", 404);
            envelope.put("err_msg", "no such path " + path);
        } else {
            try {
                Object data = handler.handle(request);
                envelope.put("code", 200);
                envelope.put("err_msg", "");
                envelope.put("tips", "");
                envelope.put("data", data);
            } catch (Fail f) {
                envelope.put("code", f.code);
                envelope.put("err_msg", f.getMessage());
                envelope.put("tips", f.getMessage());
            }
        }
        // written out in full: a server's JSON has no fastjson "$ref" back-references
        send(exchange, 200, JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Runs the server as its own process: java stubserver.StubServer [port] [data folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        StubServer server = fromFolder(data).start(port);
        System.out.println(server.url());
    }
}
