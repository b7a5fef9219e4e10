package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The stub server's endpoints for the payment SDK: the pay info of a known order for Alipay or
 * WeChat (middleplat/order/pay) and the Bank of China installment page (classes/order/pay).
 * Nothing here ever marks an order paid: there is no billing, only a test may set "paid".
 */
final class PaymentApi {

    private PaymentApi() {
    }

    static void install(StubServer server) {
        server.on("middleplat/order/pay", req -> {
            JSONObject state = server.state("payment");
            String orderNo = req.require("order_no");
            String channel = req.require("channel");
            req.require("scene");
            JSONObject order = unpaidOrder(state, orderNo);
            if (!order.getString("app_id").equals(req.param("app_id"))
                    || !order.getString("third_order_no").equals(req.param("third_order_no"))) {
                throw new StubServer.Fail(400, "订单信息不匹配");
            }
            order.put("pay_channel", channel);
            JSONObject data = new JSONObject();
            if ("1".equals(channel)) {
                // Alipay's own app-pay order string puts out_trade_no, total_amount and subject
                // inside a biz_content JSON value and carries an RSA sign. This one lists those
                // fields as plain parameters and has no sign.
                data.put("order_info", "app_id=" + state.getString("alipay_app_id")
                        + "&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                        + "&total_amount=" + order.getString("price") + "&subject=" + order.getString("product_name"));
            } else if ("2".equals(channel)) {
                data.put("order_info", weChatAppPay(state, orderNo).toJSONString());
            } else {
                throw new StubServer.Fail(400, "不支持的支付渠道");
            }
            return data;
        });
        server.on("classes/order/pay", req -> {
            JSONObject state = server.state("payment");
            PassportApi.userOf(server, req);
            String thirdOrderNo = req.require("id");
            if (!"20".equals(req.require("channel"))) throw new StubServer.Fail(400, "不支持的支付渠道");
            for (Map.Entry<String, Object> e : state.getJSONObject("orders").entrySet()) {
                JSONObject order = (JSONObject) e.getValue();
                if (thirdOrderNo.equals(order.getString("third_order_no"))) {
                    unpaidOrder(state, e.getKey());
                    order.put("pay_channel", "20");
                    JSONObject productOrder = new JSONObject();
                    productOrder.put("order_num", e.getKey());
                    productOrder.put("trade_fee", order.getString("price"));
                    JSONObject boc = new JSONObject();
                    boc.put("url", state.getString("boc_pay_page") + "?order_no=" + e.getKey()
                            + "&amount=" + order.getString("price"));
                    JSONObject payInfo = new JSONObject();
                    payInfo.put("boc", boc);
                    JSONObject data = new JSONObject();
                    data.put("product_order", productOrder);
                    data.put("pay_info", payInfo);
                    return data;
                }
            }
            throw new StubServer.Fail(404, "订单不存在");
        });
    }

    private static JSONObject unpaidOrder(JSONObject state, String orderNo) {
        JSONObject order = state.getJSONObject("orders").getJSONObject(orderNo);
        if (order == null) throw new StubServer.Fail(404, "订单不存在");
        if (order.getBooleanValue("paid")) throw new StubServer.Fail(400, "订单已支付");
        return order;
    }

    /** WeChat's app-pay parameters for a new prepay id, signed with the merchant key (MD5). */
    private static JSONObject weChatAppPay(JSONObject state, String orderNo) {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", state.getString("wx_app_id"));
        params.put("partnerid", state.getString("wx_mch_id"));
        params.put("prepayid", "wx" + orderNo + UUID.randomUUID().toString().replace("-", "").substring(0, 8));
        params.put("package", "Sign=WXPay");
        params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        text.append("key=").append(state.getString("wx_sign_key"));
        JSONObject json = new JSONObject(true);
        json.putAll(params);
        json.put("sign", md5(text.toString()).toUpperCase());
        return json;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
