/*
 * Exercises the request builder against a local stub server that serves files from stubs/data and
 * an echo handler. The server property routes every request to the stub whatever host the URL
 * names, which the refused-port case confirms. Results come back on the main looper, either as the
 * typed entity or as a ZwwlException carrying a code. Business failures carry the stub's HTTP
 * code, a non-JSON page gives 104 and an unreachable server gives 101. A 401 dispatches event 24
 * and reaches neither callback.
 */
package component.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.net.callback.DownloadProgressCallback;
import service.net.callback.ModelCallback;
import service.net.exception.ZwwlException;
import service.net.model.BaseModel;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetHelperTest {

    /** An entity of the app's form: the envelope whose data is of the entity's own type. */
    public static class Echo extends BaseModel<Echo> {
        public String name;
        public String auth;
        public String method;
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port; the server's url is then published through the server
        // property.
        server = StubServer.fromFolder(Paths.get("stubs/data")).start(0);
        System.setProperty("meiyu.server", server.url());
        // Echo handler. Name 401 or bad fails with those codes, and an empty or absent name fails
        // through require. Otherwise the name, the Authorization header and the HTTP method are
        // echoed back.
        server.on("test/echo", req -> {
            if ("401".equals(req.param("name"))) throw new StubServer.Fail(401, "login again");
            if ("bad".equals(req.param("name"))) throw new StubServer.Fail(500, "bad name");
            JSONObject data = new JSONObject();
            data.put("name", req.require("name"));
            data.put("auth", req.header("Authorization"));
            data.put("method", req.method);
            return data;
        });
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("meiyu.server");
    }

    /** Runs the main looper until the result has come. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Up to 500 passes of idling plus a 10 ms sleep, about 5 seconds; returns null if nothing
        // arrived.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private static Map<String, String> params(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        return params;
    }

    /**
     * Sends one echo request and returns a holder that gets either the Echo or the exception.
     * backOnMain makes both callbacks run on the main looper.
     */
    private AtomicReference<Object> request(boolean post, String name, String host) {
        final AtomicReference<Object> result = new AtomicReference<>();
        (post ? NetHelper.getInstance().doPost() : NetHelper.getInstance().doGet())
                .params(params(name)).addHeader("Authorization", "Bearer t1")
                .url(host + "api/test/echo").buildEvent().backOnMain(true)
                .enqueue(new ModelCallback<Echo>() {
                    @Override
                    public void onDataSuccess(BaseModel<Echo> data) {
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        result.set(data.getData());
                    }

                    @Override
                    public void onError(Exception exception) {
                        result.set(exception);
                    }
                });
        return result;
    }

    @Test
    public void getAndPostReachTheStubServerAndComeBackAsTheEntity() throws Exception {
        // The host in the URL is replaced by the stub, so either host reaches the echo handler.
        Echo get = (Echo) await(request(false, "小明", "https://mobile.example/"));
        assertEquals("小明", get.name);
        assertEquals("Bearer t1", get.auth);
        assertEquals("GET", get.method);
        Echo post = (Echo) await(request(true, "小红", "https://api-qa.example/"));
        assertEquals("小红", post.name);
        assertEquals("POST", post.method);
    }

    @Test
    public void failuresBecomeCodedErrorsAnd401LogsOut() throws Exception {
        ZwwlException business = (ZwwlException) await(request(false, "bad", "https://mobile.example/"));
        assertEquals(500, business.getCode());
        assertEquals("bad name", business.getMessage());
        // An empty name makes the stub's require fail with 400.
        ZwwlException missing = (ZwwlException) await(request(false, "", "https://mobile.example/"));
        assertEquals(400, missing.getCode());

        final List<Integer> events = new ArrayList<>();
        EventListener listener = event -> events.add(event.getType());
        EventDispatcher.getInstance().register(24, listener);
        // No callback should fire on a 401, so the wait is on the event 24 listener rather than
        // the holder; 300 passes cap it at about 3 seconds.
        AtomicReference<Object> loggedOut = request(false, "401", "https://mobile.example/");
        for (int i = 0; i < 300 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        EventDispatcher.getInstance().unregister(24, listener);
        assertEquals(1, events.size());
        // The holder stays null because neither onDataSuccess nor onError ran.
        assertNull(loggedOut.get());

        server.putFile("page.html", "<html>".getBytes(StandardCharsets.UTF_8));
        System.setProperty("meiyu.server", server.url());
        // The trailing question mark turns the appended path into a query, so the request fetches
        // the HTML file as files/page.html?api/test/echo.
        assertEquals(104, ((ZwwlException) await(request(false, "x", server.url() + "files/page.html?"))).getCode());

        int port;
        // Opening and then closing a server socket yields a port with nothing listening, so the
        // connection is refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("meiyu.server", "http://127.0.0.1:" + port + "/");
        assertEquals(101, ((ZwwlException) await(request(false, "x", "https://mobile.example/"))).getCode());
    }

    @Test
    public void downloadWritesTheFileAndReportsProgress() throws Exception {
        byte[] apk = new byte[50000];
        // The returned URL gets a foreign host, and the server property still routes the download
        // to the stub.
        String url = server.putFile("dsmy.apk", apk).replace(server.url(), "https://cdn.example/");
        File dir = Files.createTempDirectory("dl").toFile();
        final AtomicReference<String> done = new AtomicReference<>();
        // Holds the last current and total progress values; they are read only after completion.
        final long[] last = new long[2];
        NetHelper.getInstance().downLoadFile().fileName("dsmy.apk").dir(dir.getPath()).url(url)
                .buildEvent().backOnMain(true).downLoad(new DownloadProgressCallback() {
                    @Override
                    public void onComplete() {
                        done.set("complete");
                    }

                    @Override
                    public void onProgress(long current, long total, long speed) {
                        last[0] = current;
                        last[1] = total;
                    }

                    @Override
                    public void onFail(Exception e) {
                        done.set("fail " + e);
                    }
                });
        assertEquals("complete", await(done));
        assertEquals(50000, new File(dir, "dsmy.apk").length());
        // The final progress report covers the whole 50000-byte file.
        assertEquals(50000, last[0]);
        assertEquals(50000, last[1]);
    }
}
