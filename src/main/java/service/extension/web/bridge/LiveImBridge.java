/*
 * Dispatches a ChatRoom bridge action from a web page to a static method of the same name, found
 * by reflection with the handle signature and invoked with the same arguments. HANDLE_METHOD holds
 * handle itself, or null if the lookup fails.
 */
package service.extension.web.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

/**
 *  聊天室 ChatRoom 桥
 *
 */
public class LiveImBridge {

    public static final String HANDLE_NAME = "ChatRoom";

    public static final Method HANDLE_METHOD;

    static {
        Method method;
        try {
            method = LiveImBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            method = null;
        }
        HANDLE_METHOD = method;
    }

    /**
     * The known actions; any other action makes handle return null.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("closeView", new HandlerMethod("closeView", null));
    }};

    /**
     *  处理，事件桥，分发
     */
    public static String handle(String action, boolean isSync, String hashCode, String h5Msg, JSONObject json, BasisView h5View) throws Exception {
        String res = null;
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
            // The SoftReference may be cleared by the garbage collector, so the method is looked
            // up again by name and cached anew.
            if (method == null) {
                method = LiveImBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                handlerMethod.method = new SoftReference<>(method);
            }
            // Static methods take a null receiver; a void handler such as closeView yields null,
            // and exceptions it throws arrive wrapped in InvocationTargetException.
            res = (String) method.invoke(null, action, isSync, hashCode, h5Msg, json, h5View);
        }
        return res;
    }

    /**
     * 关闭聊天室
     */
    public static void closeView(String action, boolean sync, String hashCode, String h5Msg, JSONObject params, BasisView h5View) {
        h5View.closeView();
    }
}
