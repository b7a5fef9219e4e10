/*
 * A base activity that shows one routed web page inside a swipe-refresh container, with a padding
 * view that switches between the loading, failure and content states. initViews builds the web
 * view and wraps it in AgentWebView, passing this activity as both the bridge view and the
 * load-flow listener. It then adds the header unless it is hidden, may open the login page, loads
 * the routed url and registers for the page events; onDestroy undoes this. Load callbacks drive
 * the padding view, and every retry reloads the routed url. Page bridge calls arrive through
 * onExtraBridge, and their answers go back through onJsCallback on the UI thread.
 */
package service.extension.web.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.imageselect.matisse.ImageSelector;

import java.util.HashMap;
import java.util.Map;

import service.extension.web.BaseWebView;
import service.extension.web.R;
import service.extension.web.bridge.AppBridge;
import service.extension.web.bridge.PayBridge;
import service.extension.web.bridge.UserInfoBridge;
import service.extension.web.bridge.ZwwlBridge;
import service.extension.web.client.LoggingChromeClient;
import service.extension.web.contract.DeviceView;
import service.extension.web.util.WebLogger;
import service.interfaces.ServiceTransfer;
import service.share.ShareManager;
import service.web.system.AgentWebView;
import service.web.system.AgentWebViewClient;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.permission.HandlerPermissions;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

/**
 * A screen holding one web page: the routed url, title, header (unless hidden, in the head colour,
 * with a share icon when asked), pull-to-refresh when asked, a login first when asked, the loading
 * and failure states with retry, and the page's bridge calls (Device, UserInfo, App, OrderBusiness).
 */
public abstract class BaseWebActivity extends BaseAppCompatActivity implements EventListener, DeviceView,
        CommonPaddingView.PaddingViewListener, OnRefreshListener {

    /**
     * Created in code in initViews rather than inflated, and handed to the swipe container as its
     * target view.
     */
    protected WebView mWebView;
    /**
     * All page loads and JS evaluation go through this wrapper; it also owns the load timeout that
     * onLoadFinish and showLoading(false) cancel.
     */
    protected AgentWebView agentWebView;
    /**
     * Stays null when getRouterHideHeader is true; setTitle and setHeadBackground check for that
     * and then do nothing.
     */
    protected CustomHeaderView headerView;
    /**
     * Covers the page with one of three states (loading, fail, content); its retry buttons call
     * onDisableNetViewClicked and onNewStyleBtnClicked.
     */
    protected CommonPaddingView paddingView;
    protected SwipeRefreshContainer refreshContainer;
    /**
     * Created lazily by showLoadingDialog; hideLoadingDialog does nothing while it is null.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Per-screen values that the bridges store and read through putArg and getArg; onRefresh reads
     * the key eventDispatchFunction from it.
     */
    private final Map<String, Object> argMap = new HashMap<>();
    /** Events a page screen hears besides the ones it registers itself: reloads (5242883, 5242884), paid (34), not paid (35). */
    private static final int[] PAGE_EVENTS = {5242883, 5242884, 34, 35};

    protected abstract String getRouterTitle();

    protected abstract boolean getRouterIsShare();

    protected abstract boolean getRouterNeedLogin();

    /**
     * When true no header is built, so the title, share icon and head colour have no visible
     * effect.
     */
    protected abstract boolean getRouterHideHeader();

    /**
     * Only the starting state of pull-to-refresh; the page can change it later through
     * enableRefresh and disableRefresh.
     */
    protected abstract boolean getRouterNeedRefresh();

    /**
     * Loaded at start and on every retry; an empty value loads nothing.
     */
    protected abstract String getRouterUrl();

    /**
     * May come with or without a leading '#', e.g. "ff0000" becomes "#ff0000"; an empty value
     * keeps the header's default background.
     */
    protected abstract String getHeadBackgroundColor();

    @Override
    protected Object getLayout() {
        return R.layout.fragment_web;
    }

    /**
     * The order matters: AgentWebView must exist before reload, and the header must be added
     * before setTitle and setHeadBackground, which otherwise find headerView null.
     */
    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        refreshContainer = findViewById(R.id.swipe_container);
        paddingView = findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);
        mWebView = new BaseWebView(this);
        agentWebView = new AgentWebView(mWebView, new AgentWebViewClient(), new LoggingChromeClient());
        agentWebView.setBridge2View(this);
        agentWebView.setWebFlow(this);
        // Sized to fill its parent, because this view is created in code and not taken from the
        // layout.
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebLogger.setupWebView(mWebView);
        refreshContainer.setTargetView(mWebView);
        refreshContainer.setRefreshEnabled(getRouterNeedRefresh());
        refreshContainer.setLoadMoreEnabled(false);
        refreshContainer.setOnRefreshListener(this);
        if (!getRouterHideHeader()) {
            // Relies on the swipe container's parent being a RelativeLayout, because the header is
            // added there and the content is placed below it.
            addHeaderView((RelativeLayout) refreshContainer.getParent());
        }
        setTitle(getRouterTitle());
        setHeadBackground(getHeadBackgroundColor());
        // The login page is only opened here; the url below is still loaded whether or not the
        // login succeeds.
        if (getRouterNeedLogin() && !ServiceTransfer.$().getPassport().isLogin()) {
            tryLogin();
        }
        reload(getRouterUrl());
        // Each id registered here is unregistered in onDestroy; the onEvent here ignores them, so
        // subclasses decide what they do.
        for (int event : PAGE_EVENTS) {
            EventDispatcher.getInstance().register(event, this);
        }
    }

    /**
     * Gives the header the id layout_head, which the BELOW rules at the end refer to; the back
     * icon runs onBackPressed, so a step back in the web history comes before closing.
     */
    private void addHeaderView(RelativeLayout root) {
        headerView = new CustomHeaderView(this);
        headerView.setId(R.id.layout_head);
        headerView.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The share icon is shown and wired only when the route asks for sharing.
        if (getRouterIsShare()) {
            headerView.ivRight.setImageResource(R.drawable.web_share);
            headerView.ivRight.setVisibility(View.VISIBLE);
            headerView.ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
        root.addView(headerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) refreshContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
        ((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
    }

    /** Loads the url; an empty one is ignored. */
    public void reload(String url) {
        if (!TextUtils.isEmpty(url)) {
            agentWebView.loadUrl(url);
        }
    }

    /** The header's share icon: subclasses ask the page for what to share. */
    public void share() {
    }

    /**
     * Back with no history and closeView both end here, so a subclass can override this to close
     * in another way.
     */
    public void finishCurrentPage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first; the screen closes only when there is no
        // history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finishCurrentPage();
        }
    }

    @Override
    public void onEvent(Event event) {
    }

    @Override
    public HandlerPermissions createHandlerPermissions() {
        return null;
    }

    @Override
    public HandlerPermissions getHandlerPermissions() {
        return (HandlerPermissions) super.getHandlerPermissions();
    }

    /**
     * Replaces any earlier dialog with a new one for the given context and keeps it for
     * showLoadingDialog and hideLoadingDialog.
     */
    public LoadingDialog2 initLoadingDialog(Context context) {
        loadingDialog = new LoadingDialog2(context);
        return loadingDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the image picker's request code is handed to ImageSelector;
        // other results are left to the superclass.
        if (requestCode == ImageSelector.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ImageSelector.onResult(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every id that initViews registered, so the dispatcher stops calling a finished
        // activity.
        for (int event : PAGE_EVENTS) {
            EventDispatcher.getInstance().unregister(event, this);
        }
        agentWebView.destroy();
        // Dismisses a dialog that is still showing so that it does not outlive the window.
        hideLoadingDialog();
    }

    /**
     * Picks the bridge class whose HANDLE_NAME matches module and invokes its static HANDLE_METHOD
     * reflectively, passing this activity last; the String it returns is the answer to a sync
     * call. An unknown module, or any exception from the invoke or the handler, yields null.
     */
    @Override
    public String onExtraBridge(String module, String action, boolean sync, String callbackId, String fnName, JSONObject args) {
        try {
            if (ZwwlBridge.HANDLE_NAME.equals(module)) {
                return (String) ZwwlBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, fnName, args, this);
            } else if (UserInfoBridge.HANDLE_NAME.equals(module)) {
                return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, fnName, args, this);
            } else if (PayBridge.HANDLE_NAME.equals(module)) {
                return (String) PayBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, fnName, args, this);
            } else if (AppBridge.HANDLE_NAME.equals(module)) {
                return (String) AppBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, fnName, args, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onJsCallback(final String callbackId, final String fnName, final String json) {
        // Bridges may answer from any thread, so the call is posted to the UI thread; if the
        // activity is destroyed before it runs, the answer is dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    agentWebView.evaluateJavascript(callbackId, fnName, json, null);
                }
            }
        });
    }

    @Override
    public void eventDispatch(String function, String result, ValueCallback<String> resultCallback) {
        // With an empty function name nothing is sent; otherwise, e.g. function "fn" with result
        // "x" runs javascript:fn('x');.
        if (!TextUtils.isEmpty(function)) {
            agentWebView.getWebView().evaluateJavascript("javascript:" + function + "('" + result + "');", resultCallback);
        }
    }

    @Override
    public void onLoadStart(String url) {
        // Every new load shows the loading state until onLoadFinish or onTimeOut replaces it.
        paddingView.setViewState(CommonPaddingView.STATE_LOADING);
    }

    @Override
    public void onLoadFinish(boolean failed, String url) {
        // The timeout is cancelled first so that a later onTimeOut cannot override the state set
        // here.
        agentWebView.removeTimeoutHandler();
        paddingView.setViewState(failed ? CommonPaddingView.STATE_FAIL : CommonPaddingView.STATE_CONTENT);
    }

    @Override
    public void onTimeOut() {
        // Shows the failure state; the retry buttons then reload the routed url.
        paddingView.setViewState(CommonPaddingView.STATE_FAIL);
    }

    @Override
    public void onProgressChanged(int progress, String url) {
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        // Retry loads getRouterUrl again, so a page reached by in-page navigation is not the one
        // reloaded.
        reload(getRouterUrl());
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        onDisableNetViewClicked(v);
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once and the refresh is left to the page, which is sent
        // "trigerPullRefresh" through the function stored under eventDispatchFunction; if none is
        // stored, the empty default makes eventDispatch send nothing.
        refreshContainer.setRefreshing(false);
        eventDispatch(getArg("eventDispatchFunction", ""), "trigerPullRefresh", null);
    }

    @Override
    public void showLoading(boolean show) {
        if (!show) {
            // Hiding the loader also cancels the timeout, so a page that reports itself as loaded
            // is not marked failed later.
            agentWebView.removeTimeoutHandler();
        }
        paddingView.setViewState(show ? CommonPaddingView.STATE_LOADING : CommonPaddingView.STATE_CONTENT);
    }

    @Override
    public void showLoadFail(boolean show) {
        // Only shows the failure; false leaves the current state as it is and does not switch back
        // to content.
        if (show) {
            paddingView.setViewState(CommonPaddingView.STATE_FAIL);
        }
    }

    @Override
    public void setTitle(String title) {
        if (headerView != null) {
            headerView.tvCenterTitle.setText(title);
        }
    }

    @Override
    public void setHeadBackground(String color) {
        if (headerView != null && !TextUtils.isEmpty(color)) {
            // parseColor needs the '#' prefix, so it is added when missing; a colour it cannot
            // parse makes it throw IllegalArgumentException, which this method does not catch.
            headerView.setBackgroundColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
        }
    }

    @Override
    public void closeView() {
        finishCurrentPage();
    }

    @Override
    public void exeRoute(String url, String title, String needLogin) {
        ServiceTransfer.$().getRouter().route(this, url);
    }

    @Override
    public void tryLogin() {
        // Called from initViews and doShare as well as by the page, so every login request of this
        // screen comes through here.
        ServiceTransfer.$().getPassport().gotoLoginPage(true, 5242880);
    }

    @Override
    public void loginoutAndTryLogin() {
        // Opens no login page itself; it only dispatches event 24 and leaves the handling to that
        // event's listeners.
        EventDispatcher.getInstance().dispatch(new Event(24, null));
    }

    @Override
    public void showLoginDialog() {
    }

    @Override
    public void showTitleRightButtons(String title, String action, JSONObject options) {
    }

    @Override
    public void openPicture(String path, int max, int id, int type, int index) {
    }

    @Override
    public void doShare(String title, String summary, String imageUrl, String webUrl, String picPath,
                        String smallPath, String typeLink, String miniUrlPath, String miniUserName) {
        // Sharing needs a login: a logged-out user is sent to the login page, and the share is not
        // resumed afterwards.
        if (ServiceTransfer.$().getPassport().isLogin()) {
            ShareManager.getInstance().share(this, title, summary, imageUrl, webUrl, picPath, smallPath, typeLink, miniUrlPath, miniUserName);
        } else {
            tryLogin();
        }
    }

    @Override
    public void enableRefresh() {
        refreshContainer.setRefreshEnabled(true);
    }

    @Override
    public void disableRefresh() {
        refreshContainer.setRefreshEnabled(false);
    }

    @Override
    public void onRefreshFinish() {
        refreshContainer.setRefreshing(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getArg(String key, T defaultValue) {
        Object value = argMap.get(key);
        // A missing key or a stored null both return the default; the cast is unchecked, so a
        // value of an unexpected type fails with ClassCastException at the caller, not here.
        return value == null ? defaultValue : (T) value;
    }

    @Override
    public <T> void putArg(String key, T value) {
        // Putting an existing key replaces its value.
        argMap.put(key, value);
    }

    @Override
    public void removeArg(String key) {
        argMap.remove(key);
    }

    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    public void isAllowSlide(JSONObject params) {
    }

    @Override
    public void cellPhone(String phone) {
        WebLogger.callPhone(this, phone);
    }

    @Override
    public void showLoadingDialog(String tips) {
        // The dialog is created on first use and then reused; the message is set again before each
        // show.
        if (loadingDialog == null) {
            initLoadingDialog(this);
        }
        loadingDialog.setMessage(tips);
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public String getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; if no id is found (0), the
        // result is "0". Otherwise it is the height in pixels, as a string.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return String.valueOf(id > 0 ? getResources().getDimensionPixelSize(id) : 0);
    }
}
