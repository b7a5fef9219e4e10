/*
 * Each handler is registered by path on the stub server and first checks the token's user, and the
 * student through studentOf. It then reads or writes JSON tables under server.state("live"); table
 * and coins create these tables on first use. Repeats are refused by keys of the form
 * student:lesson or student:answer, which covers repeated sign-ins, repeated awards and repeated
 * replay applications.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The live-class endpoints: magic coins, sign-ins, in-class questions and their rewards, magic-space
 * info, customer videos, lesson share tokens, replay reasons and replay applications. Every call
 * carries the passport token, and a student must be one of the token's user's students.
 */
final class LiveApi {

    private LiveApi() {
    }

    static void install(StubServer server) {
        // The lesson share's config is served with the shell's config download.
        JSONObject configs = server.state("shell").getJSONObject("configs");
        if (configs == null) server.state("shell").put("configs", configs = new JSONObject());
        configs.putAll(server.state("live").getJSONObject("configs"));
        server.on("v1/magic/mycoin", req -> {
            String student = studentOf(server, req);
            req.require("course_id");
            JSONObject coins = coins(server, student);
            JSONObject data = new JSONObject(true);
            data.put("total_coin", coins.getLongValue("total"));
            data.put("lesson_coin", coins.getJSONObject("lessons").getLongValue(req.require("lesson_id")));
            return data;
        });
        server.on("v1/attendance/sign", req -> {
            String key = studentOf(server, req) + ":" + req.require("lesson_id");
            req.require("course_id");
            req.require("class_id");
            String type = req.require("attendance_type");
            JSONObject signIns = table(server, "sign_ins");
            if (signIns.containsKey(key)) throw new StubServer.Fail(400, "已签到");
            signIns.put(key, type);
            JSONObject data = new JSONObject(true);
            data.put("attendance_type", type);
            data.put("sign_count", signIns.size());
            return data;
        });
        server.on("v1/answer/question", req -> {
            studentOf(server, req);
            req.require("course_id");
            req.require("class_id");
            JSONObject question = table(server, "questions").getJSONObject(req.require("lesson_id"));
            if (question == null) throw new StubServer.Fail(400, "本节课暂无题目");
            JSONObject data = new JSONObject(true);
            data.put("question_id", question.getString("question_id"));
            data.put("title", question.getString("title"));
            data.put("options", question.getJSONArray("options"));
            return data;
        });
        server.on("v1/student/answeraward", req -> {
            String student = studentOf(server, req);
            String lesson = req.require("lesson_id");
            req.require("course_id");
            req.require("class_id");
            String answer = req.require("answer_id");
            Integer coin = table(server, "rewards").getInteger(answer);
            if (coin == null) throw new StubServer.Fail(400, "没有这道题的奖励");
            JSONObject awarded = table(server, "awarded");
            if (awarded.containsKey(student + ":" + answer)) throw new StubServer.Fail(400, "奖励已领取");
            awarded.put(student + ":" + answer, coin);
            JSONObject coins = coins(server, student);
            coins.put("total", coins.getLongValue("total") + coin);
            coins.getJSONObject("lessons").put(lesson, coins.getJSONObject("lessons").getLongValue(lesson) + coin);
            JSONObject data = new JSONObject(true);
            data.put("coin", coin);
            data.put("total_coin", coins.getLongValue("total"));
            return data;
        });
        server.on("v1/magic/spaceinfo", req -> {
            JSONObject space = table(server, "magic_space").getJSONObject(studentOf(server, req));
            if (space == null) throw new StubServer.Fail(400, "魔法空间尚未开通");
            return space;
        });
        server.on("v1/customer/video", req -> {
            studentOf(server, req);
            req.require("course_id");
            JSONObject video = table(server, "customer_videos").getJSONObject(req.require("lesson_id"));
            if (video == null) throw new StubServer.Fail(400, "暂无视频");
            return video;
        });
        server.on("share/message/token", req -> {
            JSONObject user = PassportApi.userOf(server, req);
            JSONObject share = new JSONObject(true);
            for (String name : new String[]{"course_id", "lesson_id", "source", "video_type"}) {
                share.put(name, req.require(name));
            }
            share.put("uid", user.get("uid"));
            JSONArray shares = server.state("live").getJSONArray("shares");
            if (shares == null) server.state("live").put("shares", shares = new JSONArray());
            shares.add(share);
            JSONObject data = new JSONObject(true);
            data.put("share_token", "st" + user.get("uid") + "x" + shares.size());
            return data;
        });
        server.on("course/replay/reason", req -> {
            PassportApi.userOf(server, req);
            JSONObject data = new JSONObject(true);
            data.put("list", server.state("live").getJSONArray("replay_reasons"));
            return data;
        });
        server.on("course/replay/apply", req -> {
            String key = studentOf(server, req) + ":" + req.require("lesson_id");
            req.require("course_id");
            req.require("class_id");
            String type = req.require("reason_type");
            boolean known = false;
            for (Object reason : server.state("live").getJSONArray("replay_reasons")) {
                known |= type.equals(((JSONObject) reason).getString("type"));
            }
            if (!known) throw new StubServer.Fail(400, "请选择申请原因");
            JSONObject applications = table(server, "replay_applications");
            if (applications.containsKey(key)) throw new StubServer.Fail(400, "已申请过本节课的回放");
            JSONObject application = new JSONObject(true);
            application.put("reason_type", type);
            application.put("reason_content", req.param("reason_content"));
            application.put("status", 0);
            applications.put(key, application);
            return application;
        });
    }

    /** The request's student_id, which must be a student of the token's user. */
    private static String studentOf(StubServer server, StubServer.Request req) {
        JSONObject user = PassportApi.userOf(server, req);
        String student = req.require("student_id");
        JSONArray students = user.getJSONArray("students");
        for (int i = 0; students != null && i < students.size(); i++) {
            if (student.equals(students.getJSONObject(i).getString("id"))) return student;
        }
        throw new StubServer.Fail(400, "学员不存在");
    }

    private static JSONObject coins(StubServer server, String student) {
        JSONObject coins = table(server, "coins").getJSONObject(student);
        if (coins == null) {
            coins = new JSONObject();
            coins.put("total", 0);
            table(server, "coins").put(student, coins);
        }
        if (coins.getJSONObject("lessons") == null) coins.put("lessons", new JSONObject());
        return coins;
    }

    private static JSONObject table(StubServer server, String name) {
        JSONObject table = server.state("live").getJSONObject(name);
        if (table == null) server.state("live").put(name, table = new JSONObject());
        return table;
    }
}
