/*
 * Answers the web page's "UserInfo" calls with user data: handle dispatches by reflection to one
 * of three static handlers, which read the stored student record from StudentInfoManager and the
 * token from ServiceTransfer's passport, then send them through onJsCallback. handle itself
 * returns null for all three, since they are void.
 */
package service.extension.web.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvobex.passportservicecontainer.StudentInfoManager;
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.extension.web.util.WebLogger;
import service.interfaces.ServiceTransfer;
import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

/**
 *  核心，用户相关信息
 *
 */
public class UserInfoBridge {

    public static final String HANDLE_NAME = "UserInfo";

    public static final Method HANDLE_METHOD;

    static {
        Method method;
        try {
            method = UserInfoBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            method = null;
        }
        HANDLE_METHOD = method;
    }

    /**
     * Entry names must equal the handler method names below, since handle looks the Method up by
     * that name with the six-parameter signature.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("getUserInfo", new HandlerMethod("getUserInfo", null));

        put("getUserToken", new HandlerMethod("getUserToken", null));

        put("getUserInformation", new HandlerMethod("getUserInformation", null));
    }};

    /**
     *  处理，事件桥，分发
     */
    public static String handle(String action, boolean isSync, String hashCode, String h5Msg, JSONObject json, BasisView h5View) throws Exception {
        // Stays null for an unknown action.
        String res = null;
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            // The cached Method sits behind a SoftReference; when it is unset or cleared, it is
            // looked up again and re-cached.
            Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
            if (method == null) {
                method = UserInfoBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                handlerMethod.method = new SoftReference<>(method);
            }
            res = (String) method.invoke(null, action, isSync, hashCode, h5Msg, json, h5View);
        }
        return res;
    }

    //=============================桥接===============================

    /**
     * 获取用户信息
     */
    public static void getUserInfo(String action, boolean isSync, String hashCode, String h5Msg, JSONObject json, BasisView h5View) {
        StudentMsgHolderEntity userEntity = StudentInfoManager.getInstance().loadStudentMsg();
        // Serialised with fastjson's default settings; the same text is logged and then sent.
        String userJsonToString = JSON.toJSONString(userEntity);
        WebLogger.log("-------getUserInfo-------"+userJsonToString);
        h5View.onJsCallback(hashCode, h5Msg, userJsonToString);
    }

    /**
     * 获取userToken
     */
    public static void getUserToken(String action, boolean isSync, String hashCode, String h5Msg, JSONObject json, BasisView h5View) {
        // The raw token string is the reply, not a JSON object; the log line leaves it out.
        String userToken = ServiceTransfer.$().getPassport().getToken();
        WebLogger.log("-------getUserToken-------");
        h5View.onJsCallback(hashCode, h5Msg, userToken);
    }

    /**
     *  获取用户信息和userToken
     */
    public static void getUserInformation(String action, boolean isSync, String hashCode, String h5Msg, JSONObject json, BasisView h5View) {
        String userToken = ServiceTransfer.$().getPassport().getToken();
        StudentMsgHolderEntity userEntity = StudentInfoManager.getInstance().loadStudentMsg();
        // This logs the entity's toString form, not its JSON.
        WebLogger.log("-------getUserInformation----userJsonToString---"+userEntity);
        // Combining both in one map gives the page a single JSON object with keys "userinfo" and
        // "usertoken", the same data that getUserInfo and getUserToken send separately.
        HashMap<String, Object> userInformation = new HashMap<>();
        userInformation.put("userinfo", userEntity);
        userInformation.put("usertoken", userToken);
        String userInfoToString = JSON.toJSONString(userInformation);
        WebLogger.log("-------getUserInformation-------");
        h5View.onJsCallback(hashCode, h5Msg, userInfoToString);
    }


}
