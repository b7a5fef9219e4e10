/*
 * Routes the web page's "OrderBusiness" calls to static handlers, of which the table holds one,
 * orderPay, using the same reflective table-and-cache dispatch as the other bridges. orderPay
 * reads the order fields from the JSON parameters and hands them to the view's orderPay, giving
 * handle nothing back.
 */
package service.extension.web.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.extension.web.contract.OrderPayView;
import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

/**
 *  业务端 OrderBusiness 是订单相关
 *
 */
public class PayBridge {

    public static final String HANDLE_NAME = "OrderBusiness";

    public static final Method HANDLE_METHOD;
    static {
        Method method;
        try {
            method = PayBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            method = null;
        }
        HANDLE_METHOD = method;
    }

    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        //订单支付
        put("orderPay", new HandlerMethod("orderPay", null));
    }};

    /**
     *  处理，事件桥，分发
     */
    public static String handle(String action, boolean isSync, String hashCode, String h5Msg, JSONObject json, BasisView webView) throws Exception {
        String res = null;
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
            if (method == null) {
                // Unlike handle's own signature, the handler is looked up with OrderPayView as its
                // last parameter, so the view passed in must implement OrderPayView or invoke
                // throws IllegalArgumentException.
                method = PayBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, OrderPayView.class);
                handlerMethod.method = new SoftReference<>(method);
            }
            // orderPay is void, so handle returns null.
            res = (String) method.invoke(null, action, isSync, hashCode, h5Msg, json, webView);
        }
        return res;
    }

    /**
     *  订单支付
     */
    public static void orderPay(String action, boolean isSync, String hashCode, String h5Msg, JSONObject json, OrderPayView payView) {
        // Missing keys come back from getString as null and are passed on unchanged.
        String order_no = json.getString("order_no");
        String third_order_no = json.getString("third_order_no");
        String app_id = json.getString("app_id");
        String productName = json.getString("product_name");
        String orderPrice = json.getString("order_price");
        boolean isSupportZh =false;
        // getBoolean returns a Boolean that is null when the key is absent; checking first avoids
        // unboxing null, so e.g. {} gives false and {"is_support_zh": true} gives true.
        if(json.getBoolean("is_support_zh")!=null){
            isSupportZh= json.getBoolean("is_support_zh");
        }
        payView.orderPay(order_no,third_order_no,app_id, productName, orderPrice,isSupportZh);
    }

}
