package service.web.system;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

/**
 * Joins a WebView with its clients, the page's JS bridge, a load timeout and the answers sent back
 * to the page. The page calls {@code window.AgentWeb.postMessage(json)} with
 * {"module", "action", "sync", "callbackId", "callback", "params"}: calls without a module are the
 * container's own actions (title, routing, login, share, refresh, page arguments), the others go to
 * {@link BasisView#onExtraBridge}. A sync call gets its answer as the return value; other answers
 * of own actions go to the page's function "callback" as callback(callbackId, answer) (the
 * bridges answer their calls that are not sync themselves).
 */
public class AgentWebView {

    public static final String JS_NAME = "AgentWeb";

    /** How long a page may take before WebFlow.onTimeOut. */
    public static final long TIMEOUT_MILLIS = 15000;

    private final WebView webView;
    private final AgentWebChromeClient chromeClient;
    private BasisView basisView;
    private WebFlow webFlow;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (webFlow != null) {
                webFlow.onTimeOut();
            }
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public AgentWebView(WebView webView, AgentWebViewClient webViewClient, AgentWebChromeClient chromeClient) {
        this.webView = webView;
        this.chromeClient = chromeClient;
        webViewClient.agentWebView = this;
        chromeClient.agentWebView = this;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptInterface(new JsBridge(), JS_NAME);
    }

    public void setBridge2View(BasisView basisView) {
        this.basisView = basisView;
        chromeClient.mBasisView = basisView;
    }

    public void setWebFlow(WebFlow webFlow) {
        this.webFlow = webFlow;
    }

    WebFlow getWebFlow() {
        return webFlow;
    }

    public WebView getWebView() {
        return webView;
    }

    public WebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    /** Loads a page and starts its timeout; a javascript: URL only runs. */
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            removeTimeoutHandler();
            handler.postDelayed(timeoutTask, TIMEOUT_MILLIS);
        }
        webView.loadUrl(url);
    }

    public void removeTimeoutHandler() {
        handler.removeCallbacks(timeoutTask);
    }

    public void destroy() {
        removeTimeoutHandler();
        webView.destroy();
    }

    /** Calls the page's function fnName with (callbackId, json); nothing without a function. */
    public void evaluateJavascript(String callbackId, String fnName, String json, ValueCallback<String> callback) {
        if (TextUtils.isEmpty(fnName)) {
            return;
        }
        String script = "javascript:" + fnName + "(" + JSON.toJSONString(callbackId) + "," + JSON.toJSONString(json) + ");";
        webView.evaluateJavascript(script, callback);
    }

    /** Runs one call of the page (see the class comment); returns the answer of a sync call. */
    public String dispatch(String message) {
        JSONObject call = JSON.parseObject(message);
        String module = call.getString("module");
        String action = call.getString("action");
        boolean sync = call.getBooleanValue("sync");
        String callbackId = call.getString("callbackId");
        String fnName = call.getString("callback");
        JSONObject params = call.getJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        String answer;
        if (TextUtils.isEmpty(module)) {
            answer = runOwnAction(action, params);
        } else {
            answer = basisView.onExtraBridge(module, action, sync, callbackId, fnName, params);
        }
        if (answer != null && !sync && TextUtils.isEmpty(module)) {
            basisView.onJsCallback(callbackId, fnName, answer);
        }
        return answer;
    }

    private String runOwnAction(String action, JSONObject p) {
        switch (String.valueOf(action)) {
            case "setTitle":
                basisView.setTitle(p.getString("title"));
                return null;
            case "showLoading":
                basisView.showLoading(p.getBooleanValue("show"));
                return null;
            case "showLoadFail":
                basisView.showLoadFail(p.getBooleanValue("show"));
                return null;
            case "closeView":
                basisView.closeView();
                return null;
            case "exeRoute":
                basisView.exeRoute(p.getString("url"), p.getString("title"), p.getString("login"));
                return null;
            case "tryLogin":
                basisView.tryLogin();
                return null;
            case "loginoutAndTryLogin":
                basisView.loginoutAndTryLogin();
                return null;
            case "doShare":
                basisView.doShare(p.getString("title"), p.getString("summary"), p.getString("imageUrl"),
                        p.getString("webUrl"), p.getString("picPath"), p.getString("smallPath"),
                        p.getString("typeLink"), p.getString("miniUrlPath"), p.getString("miniUserName"));
                return null;
            case "enableRefresh":
                basisView.enableRefresh();
                return null;
            case "disableRefresh":
                basisView.disableRefresh();
                return null;
            case "onRefreshFinish":
                basisView.onRefreshFinish();
                return null;
            case "putArg":
                basisView.putArg(p.getString("key"), p.get("value"));
                return null;
            case "getArg":
                Object value = basisView.getArg(p.getString("key"), null);
                return value == null ? "" : String.valueOf(value);
            case "removeArg":
                basisView.removeArg(p.getString("key"));
                return null;
            default:
                JSONObject error = new JSONObject(true);
                error.put("code", -1);
                error.put("msg", "unknown action " + action);
                return error.toJSONString();
        }
    }

    /** The object the page sees as window.AgentWeb; its calls come on a binder thread. */
    private class JsBridge {
        @JavascriptInterface
        public String postMessage(final String message) {
            if (JSON.parseObject(message).getBooleanValue("sync")) {
                return dispatch(message);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
            return "";
        }
    }
}
