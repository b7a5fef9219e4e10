/*
 * Routes the web page's "App" calls to native actions: handle finds the action in a fixed table,
 * resolves the static method of that name by reflection, caches it and invokes it. Handlers reply
 * through onJsCallback. The static appPackageName carries the package checked by isAppInstalled
 * over to a later downloadApp.
 */
package service.extension.web.bridge;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.extension.web.util.WebLogger;
import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

import uniform.custom.activity.ActivityStack;
import uniform.custom.utils.AppUtils;
import uniform.custom.utils.SchemeUtils;

/**
 *  app 相关桥操作
 *
 */
public class AppBridge {

    public static final String HANDLE_NAME = "App";

    public static final Method HANDLE_METHOD;

    static {
        Method method;
        try {
            // Resolved once at class load; if the lookup fails, the stack trace is printed and the
            // field stays null.
            method = AppBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            method = null;
        }
        HANDLE_METHOD = method;
    }

    /**
     * Each value's name must match a public static method here with the same six parameters as
     * handle, or handle throws NoSuchMethodException; the null starts the cached Method
     * unresolved.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("openApp", new HandlerMethod("openApp", null));

        put("isAppInstalled", new HandlerMethod("isAppInstalled", null));

        put("downloadApp", new HandlerMethod("downloadApp", null));

        put("isNetworkAvailable", new HandlerMethod("isNetworkAvailable", null));
    }};

    /**
     *  处理，事件桥，分发
     */
    public static String handle(String action, boolean isSync, String hashCode, String h5Msg, JSONObject json, BasisView webView) throws Exception {
        String res = null;
        // An unknown action skips dispatch and handle returns null.
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            // A never-resolved entry and a SoftReference cleared under memory pressure both lead
            // to a fresh lookup below.
            Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
            if (method == null) {
                method = AppBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                handlerMethod.method = new SoftReference<>(method);
            }
            // The receiver is null because handlers are static; all handlers here are void, so
            // invoke returns null and so does handle.
            res = (String) method.invoke(null, action, isSync, hashCode, h5Msg, json, webView);
        }
        return res;
    }

    //=============================桥接===============================

    private static String appPackageName;

    /**
     * 是否安装目标app
     */
    public static void isAppInstalled(String action, boolean sync, String hashCode, String h5Msg, JSONObject params, BasisView webView) {
        String appScheme = params.getString("scheme");
        String packageName=SchemeUtils.getPackageNameByScheme(appScheme);
        // Kept even when the app is installed; the next downloadApp opens this package until
        // another check replaces it.
        appPackageName=packageName;
        WebLogger.log("-------isAppInstalled----appScheme---"+appScheme+"-----"+packageName);
        boolean isAppInstalled = SchemeUtils.isAppInstalled(packageName);
        if(isAppInstalled){
            // The flag is a quoted string, e.g. {"isAppInstalled": "1"}, or "0" when the app is
            // absent.
            webView.onJsCallback(hashCode,h5Msg, "{\"isAppInstalled\": \"" + 1 + "\"}");
        }else{
            webView.onJsCallback(hashCode,h5Msg, "{\"isAppInstalled\": \"" + 0 + "\"}");
        }
    }

    /**
     * 打开其他应用
     */
    public static void openApp(String action, boolean sync, String hashCode, String h5Msg, JSONObject params, BasisView webView) {
        String appScheme = params.getString("scheme");
        WebLogger.log("-------openScheme----appScheme---"+appScheme);
        SchemeUtils.openScheme(appScheme);
    }

    /**
     * 下载 App
     */
    public static void downloadApp(String action, boolean sync, String hashCode, String h5Msg, JSONObject params, BasisView webView) {
         String downloadUrl = params.getString("url");
        WebLogger.log("-------openScheme----downloadApp---"+downloadUrl);
        // With no current activity nothing happens and no callback is sent.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if(activity!=null){
            // If no isAppInstalled call has stored a non-empty package, a fixed package name is
            // opened instead.
            if (appPackageName != null && appPackageName.length() > 0) {
                AppUtils.openAppStore(activity, appPackageName);
            } else {
                AppUtils.openAppStore(activity, "com.alvobex.live");
            }

        }

    }

    /**
     *  是否有网络
     */
    public static void isNetworkAvailable(String action, boolean sync, String hashCode, String h5Msg, JSONObject params, BasisView webView) {
        boolean isAvailable = NetworkUtils.isNetworkAvailable();
        if (!isAvailable) {
            ToastUtils.t("网络异常");
        }
        // Replies with the bare text "true" or "false"; the toast appears only when offline.
        webView.onJsCallback(hashCode, h5Msg, String.valueOf(isAvailable));
    }

}
