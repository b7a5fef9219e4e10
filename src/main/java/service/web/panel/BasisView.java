package service.web.panel;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;

/**
 * What a web container offers to the page: AgentWebView calls these for the page's own actions,
 * and the JS bridges (service.extension.web.bridge) call them back with their answers.
 */
public interface BasisView {

    /** Answers a page call: the page's function fnName gets (callbackId, json). */
    void onJsCallback(String callbackId, String fnName, String json);

    /** A call for another module (Device, UserInfo, App, ...); the answer of a sync call, or null. */
    String onExtraBridge(String module, String action, boolean sync, String callbackId, String fnName, JSONObject args);

    void showLoading(boolean show);

    void showLoadFail(boolean show);

    void setTitle(String title);

    void closeView();

    void exeRoute(String url, String title, String needLogin);

    void tryLogin();

    void loginoutAndTryLogin();

    void showLoginDialog();

    void showTitleRightButtons(String title, String action, JSONObject options);

    void openPicture(String path, int max, int id, int type, int index);

    void doShare(String title, String summary, String imageUrl, String webUrl, String picPath,
                 String smallPath, String typeLink, String miniUrlPath, String miniUserName);

    void enableRefresh();

    void disableRefresh();

    void onRefreshFinish();

    /** Sends a message to the page's event function: javascript:function('result'). */
    void eventDispatch(String function, String result, ValueCallback<String> resultCallback);

    <T> T getArg(String key, T defaultValue);

    <T> void putArg(String key, T value);

    void removeArg(String key);

    Object getTarget();

    void setHeadBackground(String color);
}
