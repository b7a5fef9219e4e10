/*
 * Routes the web page's "Device" calls for slide control, loading dialogs, dialling and status-bar
 * height to the view. handle dispatches by reflection with a SoftReference cache like the other
 * bridges, and each handler casts the view to DeviceView and forwards the parsed parameter. Only
 * getStatusBarHeight returns a value, so it alone can give handle a non-null result.
 */
package service.extension.web.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.extension.web.contract.DeviceView;
import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

/**
 *  其他，杂七杂八
 *
 */
public class ZwwlBridge {

    public static final String HANDLE_NAME = "Device";

    public static final Method HANDLE_METHOD;

    static {
        Method method;
        try {
            method = ZwwlBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            method = null;
        }
        HANDLE_METHOD = method;
    }

    /**
     * The keys must match the handler method names, which are looked up with BasisView as the last
     * parameter, so any BasisView is accepted at dispatch and the cast happens inside each
     * handler.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("isAllowSlide", new HandlerMethod("isAllowSlide", null));

        put("showLoadingDialog", new HandlerMethod("showLoadingDialog", null));

        put("hideLoadingDialog", new HandlerMethod("hideLoadingDialog", null));

        put("getStatusBarHeight", new HandlerMethod("getStatusBarHeight", null));

        put("cellphone", new HandlerMethod("cellphone", null));

    }};

    /**
     *  处理，事件桥，分发
     */
    public static String handle(String action, boolean isSync, String hashCode, String h5Msg, JSONObject json, BasisView h5View) throws Exception {

        String res = null;
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            // A missing or GC-cleared Method is looked up again and re-cached.
            Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
            if (method == null) {
                method = ZwwlBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                handlerMethod.method = new SoftReference<>(method);
            }
            // Void handlers yield null here; getStatusBarHeight yields the height text or an empty
            // string.
            res = (String) method.invoke(null, action, isSync, hashCode, h5Msg, json, h5View);
        }
        return res;
    }

    // 桥接实现

    /**
     * 是否允许侧滑
     */
    public static void isAllowSlide(String action, boolean sync, String hashCode, String h5Msg, JSONObject params, BasisView h5View) {
        ((DeviceView) h5View).isAllowSlide(params);
    }

    /**
     * 加载中动画
     */
    public static void showLoadingDialog(String action, boolean sync, String hashCode, String h5Msg, JSONObject params, BasisView h5View) {
        // A view that is not a DeviceView fails with ClassCastException, which invoke wraps in
        // InvocationTargetException.
        String tips = params.getString("tips");
        ((DeviceView) h5View).showLoadingDialog(tips);
    }

    /**
     * 一键拨号
     */
    public static void cellphone(String action, boolean sync, String hashCode, String h5Msg, JSONObject params, BasisView h5View) {
        // A missing phone key is passed on as null.
        String phone = params.getString("phone");
        ((DeviceView) h5View).cellPhone(phone);
    }


    /**
     * 关闭加载中
     */
    public static void hideLoadingDialog(String action, boolean sync, String hashCode, String h5Msg, JSONObject params, BasisView h5View) {
        ((DeviceView) h5View).hideLoadingDialog();
    }

    /**
     * 获取状态栏高度
     */
    public static String getStatusBarHeight(String action, boolean sync, String hashCode, String h5Msg, JSONObject params, BasisView h5View) {
        String h5MsgResponse = ((DeviceView) h5View).getStatusBarHeight();
        // In async mode the height goes back through onJsCallback and handle gets an empty string;
        // with sync=true the height is returned directly with no callback.
        if (!sync) {
            h5View.onJsCallback(hashCode, h5Msg, h5MsgResponse);
            // 异步时已通过回调返回，直接返回空串
            h5MsgResponse = "";
        }
        return h5MsgResponse;
    }

}
