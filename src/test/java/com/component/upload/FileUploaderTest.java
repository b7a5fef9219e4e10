/*
 * Drives one upload end to end against an in-process HTTP server with two endpoints. The uploader
 * zips the given log files and posts them as a multipart body carrying the token, a hash field and
 * the extra params. It reports loading and result messages through the callback and deletes the
 * zip afterwards. Its boolean argument picks the URL: false sends to the first, true to the
 * second.
 */
package com.component.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploaderTest {

    @Test
    public void theZippedLogGoesToTheChosenUrlWithHashTokenAndParams() throws Exception {
        final List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (final String path : new String[]{"/primary", "/backup"}) {
            server.createContext(path, exchange -> {
                // ISO-8859-1 maps every byte to one char, so the binary zip part survives decoding
                // and its PK signature can be searched for.
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
                // Records the path, the raw Authorization header, and whether the body holds the
                // hash field, the uid param and zip data, e.g. "/primary tok true true true".
                seen.add(path + " " + exchange.getRequestHeaders().getFirst("Authorization") + " "
                        + body.contains("name=\"hash\"") + " " + body.contains("name=\"uid\"") + " " + body.contains("PK"));
                byte[] answer = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            });
        }
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Points the server base-URL property at the stub for the length of the test; the finally
        // block clears it.
        System.setProperty("meiyu.server", base + "/");
        try {
            File log = File.createTempFile("dsjy_log", ".xlog");
            Files.write(log.toPath(), "a log line".getBytes(StandardCharsets.UTF_8));
            File zip = new File(log.getParentFile(), "upload.zip");
            final List<String> messages = new ArrayList<>();
            FileUploadCallback listener = new FileUploadCallback() {
                @Override
                public void showLoading(boolean show) {
                    messages.add("loading:" + show);
                }

                @Override
                public void onMessage(String msg) {
                    messages.add(msg);
                }
            };
            Map<String, String> params = new HashMap<>();
            params.put("uid", "42");
            new FileUploader().upload(Collections.singletonList(log.getPath()), zip.getPath(),
                    base + "/primary", base + "/backup", false, "tok", params, listener);
            // The answer comes on the network thread, which deletes the zip after its last message.
            for (int i = 0; i < 200 && (messages.size() < 3 || zip.exists()); i++) {
                // Each pass runs callbacks posted to the main looper and then waits; 200 passes
                // cap the wait at about 5 seconds.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            // The loading toggle brackets the request and the success text follows it, all
            // delivered in this order.
            assertEquals("[loading:true, loading:false, 上报成功]", messages.toString());
            assertEquals("/primary tok true true true", seen.get(0));
            assertFalse(zip.exists());

            messages.clear();
            // true selects the backup URL, so the second record in seen must come from it.
            new FileUploader().upload(Collections.singletonList(log.getPath()), zip.getPath(),
                    base + "/primary", base + "/backup", true, "tok", params, listener);
            // Waits only for the three messages, not for the zip to go, since only the second
            // server record is checked.
            for (int i = 0; i < 200 && messages.size() < 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("/backup tok true true true", seen.get(1));
        } finally {
            server.stop(0);
            System.clearProperty("meiyu.server");
        }
    }
}
