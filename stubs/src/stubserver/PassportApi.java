package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * The stub server's passport endpoints: the country list, SMS codes (issued at random and kept in
 * the state under "sms_codes", where a run reads them as a phone would receive them), login by
 * code / password / WeChat code with the login statuses the app routes on, tokens (state
 * "tokens": token → uid), logout, the WeChat info submit and the user's student info.
 */
public final class PassportApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private PassportApi() {
    }

    static void install(StubServer server) {
        server.on("passport/country/list", req -> {
            JSONObject data = new JSONObject(true);
            data.put("list", state(server).getJSONArray("countries"));
            return data;
        });
        // No text message goes out here: the code is only stored under "country_code-phone", and a
        // type 2 login reads it and then removes it. The code is zero-padded to six digits, so a
        // draw of 42 becomes "000042".
        server.on("passport/sms/send", req -> {
            String key = req.param("country_code") + "-" + req.require("phone");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            state(server).getJSONObject("sms_codes").put(key, code);
            return null;
        });
        server.on("passport/login", req -> login(server, req));
        server.on("passport/logout", req -> {
            userOf(server, req);
            state(server).getJSONObject("tokens").remove(req.header("Authorization"));
            return null;
        });
        server.on("passport/wx/info", req -> {
            JSONObject user = userOf(server, req);
            JSONObject info = new JSONObject(true);
            info.put("name", req.require("name"));
            info.put("openid", req.require("openid"));
            state(server).getJSONObject("wx_info").put(user.getString("uid"), info);
            return null;
        });
        server.on("user/user/user-info", req -> {
            JSONObject user = userOf(server, req);
            JSONArray students = user.getJSONArray("students");
            if (students == null || students.isEmpty()) throw new StubServer.Fail(404, "没有学员");
            String wanted = req.param("user_id");
            if (wanted == null || wanted.isEmpty()) wanted = user.getString("current_student");
            JSONObject current = students.getJSONObject(0);
            for (int i = 0; i < students.size(); i++) {
                if (students.getJSONObject(i).getString("id").equals(wanted)) current = students.getJSONObject(i);
            }
            user.put("current_student", current.getString("id"));
            JSONObject data = new JSONObject(true);
            data.put("student", current);
            data.put("students", students);
            return data;
        });
    }

    /** The user the request's Authorization token was issued to, or the error answer 401. */
    public static JSONObject userOf(StubServer server, StubServer.Request req) {
        String token = req.header("Authorization");
        Object uid = token == null ? null : state(server).getJSONObject("tokens").get(token);
        JSONObject user = uid == null ? null : userBy(server, "uid", uid.toString());
        if (user == null) throw new StubServer.Fail(401, "登录已失效，请重新登录");
        return user;
    }

    private static Object login(StubServer server, StubServer.Request req) {
        String type = req.require("type");
        JSONObject user;
        String openid = null;
        if ("4".equals(type)) {
            openid = state(server).getJSONObject("wx_codes").getString(req.require("wx_code"));
            if (openid == null) throw new StubServer.Fail(1003, "微信授权已失效");
            user = userBy(server, "openid", openid);
            if (user == null) return detail(8, null, openid, null);
        } else if ("2".equals(type)) {
            String phone = req.require("account");
            String key = req.param("country_code") + "-" + phone;
            String sent = state(server).getJSONObject("sms_codes").getString(key);
            if (sent == null || !sent.equals(req.require("credential"))) throw new StubServer.Fail(1001, "验证码错误");
            state(server).getJSONObject("sms_codes").remove(key);
            user = userBy(server, "tel", phone);
            if (user == null) return detail(4, null, null, null);
            if (user.getString("password").isEmpty()) return detail(1, user, null, null);
        } else if ("1".equals(type)) {
            String account = req.require("account");
            user = userBy(server, "tel", account);
            if (user == null) user = userBy(server, "userAccount", account);
            if (user == null || user.getString("password").isEmpty()
                    || !user.getString("password").equals(req.require("credential"))) {
                throw new StubServer.Fail(1002, "账号或密码错误");
            }
        } else {
            throw new StubServer.Fail(400, "不支持的登录方式 " + type);
        }
        if (user.getJSONArray("students").isEmpty()) return detail(2, user, openid, null);
        String token = UUID.randomUUID().toString().replace("-", "");
        state(server).getJSONObject("tokens").put(token, user.getLong("uid"));
        return detail(200, user, openid, token);
    }

    private static JSONObject detail(int status, JSONObject user, String openid, String token) {
        JSONObject data = new JSONObject(true);
        data.put("login_status", status);
        data.put("token", token == null ? "" : token);
        data.put("k", token == null ? "" : Integer.toHexString(token.hashCode()));
        data.put("openid", openid == null ? "" : openid);
        if (user != null) {
            JSONObject info = new JSONObject(true);
            for (String key : new String[]{"uid", "tel", "relName", "pic", "name", "userAccount"}) {
                info.put(key, user.get(key));
            }
            data.put("user_info", info);
            JSONArray students = user.getJSONArray("students");
            JSONObject student = new JSONObject(true);
            student.put("id", students.isEmpty() ? "" : students.getJSONObject(0).getString("id"));
            data.put("student_info", student);
        }
        return data;
    }

    private static JSONObject userBy(StubServer server, String field, String value) {
        JSONArray users = state(server).getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (value.equals(user.getString(field))) return user;
        }
        return null;
    }

    private static JSONObject state(StubServer server) {
        return server.state("passport");
    }
}
