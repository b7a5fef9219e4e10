package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The app shell's endpoints: the server config download (XpageConfigManager). Each asked config id
 * that the state holds comes back as its JSON text; a value "files/NAME.png" in a config is a
 * picture the server serves itself, answered with its address.
 */
final class ShellApi {

    private ShellApi() {
    }

    static void install(StubServer server) {
        server.on("xpage/config/batch-get", request -> {
            JSONObject configs = server.state("shell").getJSONObject("configs");
            JSONObject data = new JSONObject(true);
            for (String key : request.require("keys").split(",")) {
                Object value = configs == null ? null : configs.get(key.trim());
                if (value != null) data.put(key.trim(), JSON.toJSONString(withFiles(server, value)));
            }
            return data;
        });
    }

    private static Object withFiles(StubServer server, Object value) {
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
                copy.put(e.getKey(), withFiles(server, e.getValue()));
            }
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object item : (JSONArray) value) copy.add(withFiles(server, item));
            return copy;
        }
        // The named file is never read. Each matching value gets the same freshly drawn
        // solid-colour picture, hosted under NAME (the text after "files/").
        if (value instanceof String && ((String) value).startsWith("files/") && ((String) value).endsWith(".png")) {
            String name = ((String) value).substring(6);
            return server.putFile(name, picture());
        }
        return value;
    }

    /** A plain placeholder picture: one solid colour. */
    private static byte[] picture() {
        BufferedImage image = new BufferedImage(90, 150, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, new Color(0xFF8A3D).getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
