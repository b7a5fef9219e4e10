/*
 * Builds its layout in code: a header 48dp tall above a web view that fills the rest of the
 * height. It then sets both up from the subclass's route getters and loads the route url.
 * JavaScript calls arrive on a thread other than the main thread, and the bridge re-posts each one
 * to the main thread. Results go back through onJsCallback, which builds a call to a function
 * named by the page. Permission results are forwarded to the handler that createHandlerPermissions
 * returns.
 */
package com.alvobex.feedback.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alvobex.feedback.FeedManager;
import com.alvobex.feedback.bridge.CustomPosterBridgeView;
import com.alvobex.feedback.bridge.FeedServiceBridgeView;
import com.alvobex.feedback.custom.utils.permissions.BaseHandlerPermissions;
import com.alvobex.feedback.custom.widget.LoadingDialog;

import pass.uniform.custom.widget.CustomHeaderView;

/**
 * The feedback module's web page: a title bar in the theme colour (unless hidden) over a web view
 * that loads the routed url. The page's JS calls reach the bridge interfaces the subclass
 * implements through the object "FeedServiceBridge"; answers go back with onJsCallback.
 */
public abstract class BaseWebActivity extends AppCompatActivity {

    protected WebView webView;
    protected CustomHeaderView headerView;
    /**
     * Set by initLoadingDialog and null until then; hideLoadingDialog checks for null, so it can
     * be called before any dialog exists.
     */
    private LoadingDialog loadingDialog;

    protected abstract String getRouterTitle();

    protected abstract boolean getRouterIsShare();

    protected abstract boolean getRouterNeedLogin();

    protected abstract boolean getRouterHideHeader();

    protected abstract boolean getRouterNeedRefresh();

    protected abstract String getRouterUrl();

    protected abstract boolean isSlide();

    /** The title bar's colour ("#RRGGBB"), or null for the theme colour FeedManager was given. */
    protected abstract String getHeadBackgroundColor();

    /**
     * Called once for every permission result; the handler it returns is the one that receives
     * that result.
     */
    public abstract BaseHandlerPermissions createHandlerPermissions();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        headerView = new CustomHeaderView(this, null);
        // The header height is 48dp converted to pixels and truncated by the cast. For example, at
        // density 2.625 it is 126 px, and at density 3.0 it is 144 px.
        root.addView(headerView, LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density));
        webView = new WebView(this);
        // Height 0 with weight 1 lets the web view take whatever height the header leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // initViews runs only after both views have been added, because it configures them.
        initViews(getIntent());
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initViews(Intent intent) {
        String color = getHeadBackgroundColor();
        // A null or empty colour falls back to FeedManager's theme colour. Otherwise
        // Color.parseColor reads it and throws IllegalArgumentException for a string it cannot
        // parse, such as "red1".
        headerView.setBackgroundColor(TextUtils.isEmpty(color) ? FeedManager.getInstance().getThemeColor() : Color.parseColor(color));
        headerView.titleView.setTextColor(Color.WHITE);
        headerView.titleView.setText(getRouterTitle());
        // The header's back button uses onBackPressed, so it steps back through web history before
        // it closes the page.
        headerView.backView.setOnClickListener(v -> onBackPressed());
        headerView.setVisibility(getRouterHideHeader() ? View.GONE : View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The bridge is registered before loadUrl, so it is already present on the first page that
        // loads.
        webView.addJavascriptInterface(new Bridge(), "FeedServiceBridge");
        webView.loadUrl(getRouterUrl());
    }

    /**
     * Replaces any earlier reference, so hideLoadingDialog dismisses only the most recently
     * created dialog.
     */
    public LoadingDialog initLoadingDialog(Activity activity) {
        loadingDialog = new LoadingDialog(activity);
        return loadingDialog;
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Answers a JS call: callbackFunction(callbackId, data) on the page. */
    public void onJsCallback(String callbackId, String callbackFunction, String data) {
        if (TextUtils.isEmpty(callbackFunction)) {
            return;
        }
        // Both arguments pass through JSON.toJSONString, so they reach the page as quoted, escaped
        // string literals. For example, id "7" and data {"a":1} give cb("7","{\"a\":1}"). The
        // function name is inserted as it is.
        String script = callbackFunction + "(" + JSON.toJSONString(callbackId) + "," + JSON.toJSONString(data) + ")";
        // evaluateJavascript must run on the main thread, and callers such as bridge handlers may
        // be on other threads.
        runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes to the handler, whatever its request code.
        createHandlerPermissions().requestPermissionBack(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history; the activity closes only when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /** The page's calls, run on the main thread on the bridge interface the screen implements. */
    public class Bridge {

        /**
         * The casts happen on each call, so a subclass that lacks an interface fails with
         * ClassCastException on the main thread only when the page calls one of that interface's
         * methods.
         */
        private FeedServiceBridgeView feed() {
            return (FeedServiceBridgeView) BaseWebActivity.this;
        }

        private CustomPosterBridgeView poster() {
            return (CustomPosterBridgeView) BaseWebActivity.this;
        }

        @JavascriptInterface
        public void finishCurrentPage() {
            // Each bridge method only re-posts its call to the main thread, where the activity's
            // views may be touched.
            runOnUiThread(() -> feed().finishCurrentPage());
        }

        @JavascriptInterface
        public void cellphone(String phone) {
            runOnUiThread(() -> feed().cellphone(phone));
        }

        @JavascriptInterface
        public void selectPicture(String maxCount, String callbackId, String callbackFunction) {
            runOnUiThread(() -> feed().selectPicture(maxCount, callbackId, callbackFunction));
        }

        /**
         * JavaScript calls are told apart by argument count: three arguments reach the feedback
         * view's selectPicture, and four reach the poster view's.
         */
        @JavascriptInterface
        public void selectPicture(int width, int height, String callbackId, String callbackFunction) {
            runOnUiThread(() -> poster().selectPicture(width, height, callbackId, callbackFunction));
        }

        @JavascriptInterface
        public void pushWebView(String url) {
            runOnUiThread(() -> feed().pushWebView(url));
        }

        @JavascriptInterface
        public void getUserInfo(String callbackId, String callbackFunction) {
            runOnUiThread(() -> feed().getUserInfo(callbackId, callbackFunction));
        }

        @JavascriptInterface
        public void savePicture(String imgUrl) {
            runOnUiThread(() -> poster().savePicture(imgUrl));
        }
    }
}
