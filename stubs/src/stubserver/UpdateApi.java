package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * The update endpoints: the update and hotfix configs (served with the other configs of the shell's
 * config download), the files they name (an APK and a patch, whose MD5 the configs give as the
 * served bytes' own); the popup asked after the update check is MineApi's.
 */
final class UpdateApi {

    private UpdateApi() {
    }

    static void install(StubServer server) {
        JSONObject update = server.state("update");
        JSONObject files = update.getJSONObject("files");
        JSONObject shell = server.state("shell");
        if (shell.getJSONObject("configs") == null) shell.put("configs", new JSONObject());
        JSONObject configs = update.getJSONObject("configs");
        for (Map.Entry<String, Object> e : (configs == null ? new JSONObject() : configs).entrySet()) {
            JSONObject config = (JSONObject) ((JSONObject) e.getValue()).clone();
            String url = config.getString(config.containsKey("app_url") ? "app_url" : "patch_url");
            String name = url.substring(url.lastIndexOf('/') + 1);
            byte[] bytes = files.getString(name).getBytes(StandardCharsets.UTF_8);
            server.putFile(name, bytes);
            config.put("md5", md5(bytes));
            shell.getJSONObject("configs").put(e.getKey(), config);
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
