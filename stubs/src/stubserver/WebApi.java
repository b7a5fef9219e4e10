package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The stub server's endpoint for the web pages: the picture upload (see StubServer). */
final class WebApi {

    private WebApi() {
    }

    static void install(StubServer server) {
        // A picture picked on a web page (component.imageselect): multipart, file part "file".
        // The file is kept and served; the answer is its URL.
        server.on("thirdparty/qiniu/upload", req -> {
            String type = req.header("content-type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) throw new StubServer.Fail(400, "缺少文件");
            byte[] file = filePart(req.body, ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1));
            if (file == null || file.length == 0) throw new StubServer.Fail(400, "缺少文件");
            JSONObject data = new JSONObject();
            data.put("url", server.putFile("upload-" + (++uploads) + ".jpg", file));
            return data;
        });
    }

    private static int uploads;

    /** The bytes of the part named "file" in a multipart body, or null. */
    private static byte[] filePart(byte[] body, byte[] boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(mark))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            byte[] bytes = part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
            return Arrays.copyOf(bytes, Math.max(0, bytes.length - 2));
        }
        return null;
    }
}
