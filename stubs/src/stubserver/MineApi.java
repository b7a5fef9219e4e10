/*
 * The Mine handlers read and write JSON under server.state("mine"), and a recharge order is the
 * state that links their calls. recharge stores the order as pending under its order number. pay,
 * called from a test, then marks it paid, adds its amount to the user's balance and appends a
 * transaction. account/transactions serves the transactions newest first, in pages that start at
 * 1.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * The stub server's endpoints for the Mine area: the wallet (balance per user, recharge orders that
 * stay unpaid until a test's own call pays them, paged transactions), the personal-centre config,
 * the renew offer, the popups with their "showed" record, and the batch upload, which stores the
 * files and answers their addresses. State: stubs/data/mine.json.
 */
public final class MineApi {

    private MineApi() {
    }

    static void install(StubServer server) {
        server.on("account/getbalance", req -> {
            JSONObject data = new JSONObject(true);
            data.put("balance", balance(server, uid(server, req)).toPlainString());
            return data;
        });
        server.on("account/transactions", req -> {
            JSONArray all = list(state(server).getJSONObject("transactions"), uid(server, req));
            int page = number(req.require("page_number"));
            int size = number(req.require("page_size"));
            JSONArray transactions = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                transactions.add(all.get(all.size() - 1 - i));
            }
            JSONObject data = new JSONObject(true);
            data.put("transactions", transactions);
            return data;
        });
        server.on("account/recharge", req -> recharge(server, req));
        server.on("user/user/student-type-of-personal", req -> {
            String key = req.require("my_page_config");
            JSONObject data = new JSONObject(true);
            data.put(key, state(server).getJSONObject("personal_config").getJSONArray(key));
            return data;
        });
        server.on("user/user/renew", req -> {
            uid(server, req);
            JSONObject renew = state(server).getJSONObject("renew").getJSONObject(req.require("config_key"));
            if (renew == null) throw new StubServer.Fail(404, "没有该活动配置");
            return renew;
        });
        // The one handler of the main screen's popup call: a new version answers the update page
        // (type 1 forced, 3 normal; the app opens the update page for both), otherwise the first
        // operation popup this device has not reported as shown (type 2), else none (type 0).
        server.on("xpage/xpage/get-popup", req -> {
            JSONObject data = new JSONObject(true);
            if ("1".equals(req.param("has_new_version"))) {
                data.put("id", "0");
                data.put("type", "1".equals(req.param("is_force_upgrade")) ? 1 : 3);
            } else {
                JSONArray popups = state(server).getJSONArray("popups");
                JSONArray shown = list(state(server).getJSONObject("popups_shown"), String.valueOf(req.param("deviceUUID")));
                data.put("type", 0);
                for (int i = 0; i < popups.size(); i++) {
                    JSONObject popup = popups.getJSONObject(i);
                    if (!shown.contains(popup.getString("id"))) {
                        data.put("type", 2);
                        data.put("id", popup.getString("id"));
                        data.put("info", popup.getJSONObject("info"));
                        break;
                    }
                }
            }
            return data;
        });
        server.on("xpage/xpage/popup-showed", req -> {
            list(state(server).getJSONObject("popups_shown"), req.require("deviceUUID")).add(req.require("popup_id"));
            return new JSONObject();
        });
        server.on("thirdparty/qiniu/batchupload", req -> {
            JSONArray urls = new JSONArray();
            for (byte[] file : multipartFiles(req)) {
                urls.add(server.putFile(UUID.randomUUID().toString().replace("-", "") + ".jpg", file));
            }
            if (urls.isEmpty()) throw new StubServer.Fail(400, "没有上传的文件");
            JSONObject data = new JSONObject(true);
            data.put("urls", urls);
            return data;
        });
    }

    /** Pays a pending recharge order (a test plays the payment's part): balance and transactions grow. */
    public static void pay(StubServer server, String orderNum) {
        JSONObject order = state(server).getJSONObject("orders").getJSONObject(orderNum);
        if (order == null || !"pending".equals(order.getString("status"))) {
            throw new IllegalStateException("no pending order " + orderNum);
        }
        order.put("status", "paid");
        String uid = order.getString("uid");
        BigDecimal amount = order.getBigDecimal("amount");
        state(server).getJSONObject("balances").put(uid, balance(server, uid).add(amount).toPlainString());
        JSONObject transaction = new JSONObject(true);
        transaction.put("title", "充值");
        transaction.put("cash", "+" + amount.toPlainString());
        transaction.put("number", orderNum);
        transaction.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        list(state(server).getJSONObject("transactions"), uid).add(transaction);
    }

    private static Object recharge(StubServer server, StubServer.Request req) {
        String uid = uid(server, req);
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.require("amount")).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(400, "充值金额不正确");
        }
        if (amount.signum() <= 0) throw new StubServer.Fail(400, "充值金额不正确");
        String channel = req.require("channel");
        String orderNum = "R" + System.currentTimeMillis() + (int) (Math.random() * 1000);
        JSONObject payInfo = new JSONObject(true);
        if ("2".equals(channel)) {
            JSONObject app = new JSONObject(true);
            app.put("appid", state(server).getString("wx_app_id"));
            app.put("partnerid", state(server).getString("wx_partner_id"));
            app.put("prepayid", "wx" + orderNum);
            app.put("package", "Sign=WXPay");
            app.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            app.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is the lowercase MD5 hex of the JSON text of the fields above. WeChat Pay
            // instead signs the key=value pairs sorted by key, with the merchant key appended, as
            // uppercase MD5, and this stub does not compute that.
            app.put("sign", md5(app.toJSONString()));
            JSONObject wechat = new JSONObject(true);
            wechat.put("app", app);
            payInfo.put("wechat", wechat);
        } else if ("1".equals(channel)) {
            JSONObject alipay = new JSONObject(true);
            // The order string holds only the trade number, amount and subject, with an MD5 of
            // them. Alipay's app payment takes a string with app_id, method and biz_content signed
            // with the merchant's RSA key, and this stub does not build that.
            String content = "out_trade_no=" + orderNum + "&total_amount=" + amount.toPlainString() + "&subject=充值";
            alipay.put("app", content + "&sign=" + md5(content));
            payInfo.put("alipay", alipay);
        } else {
            throw new StubServer.Fail(400, "不支持的支付方式 " + channel);
        }
        JSONObject order = new JSONObject(true);
        order.put("uid", uid);
        order.put("amount", amount.toPlainString());
        order.put("channel", channel);
        order.put("status", "pending");
        state(server).getJSONObject("orders").put(orderNum, order);
        JSONObject productOrder = new JSONObject(true);
        productOrder.put("order_num", orderNum);
        productOrder.put("trade_fee", amount.toPlainString());
        JSONObject data = new JSONObject(true);
        data.put("product_order", productOrder);
        data.put("pay_info", payInfo);
        return data;
    }

    private static String uid(StubServer server, StubServer.Request req) {
        return PassportApi.userOf(server, req).getString("uid");
    }

    private static BigDecimal balance(StubServer server, String uid) {
        String b = state(server).getJSONObject("balances").getString(uid);
        return new BigDecimal(b == null ? "0.00" : b);
    }

    private static JSONArray list(JSONObject owner, String key) {
        JSONArray list = owner.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            owner.put(key, list);
        }
        return list;
    }

    private static int number(String text) {
        try {
            int n = Integer.parseInt(text);
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new StubServer.Fail(400, "页码不正确 " + text);
    }

    /** The file parts of a multipart/form-data body. */
    private static java.util.List<byte[]> multipartFiles(StubServer.Request req) {
        java.util.List<byte[]> files = new java.util.ArrayList<>();
        String type = req.header("content-type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return files;
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("filename=")) {
                files.add(java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return files;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject state(StubServer server) {
        return server.state("mine");
    }
}
