/*
 * Hosts a web page as a chat panel inside a vertical layout. The constructor inflates the layout,
 * and setup must then run once to store the options, build the web view with its clients, wire the
 * swipe and padding views, add the header and load the URL. The page drives this view through the
 * WebFlowView callbacks (loading, refresh, title, share, routing) and through onExtraBridge, which
 * routes bridge calls by target name. Native events go back to the page through eventDispatch,
 * which calls the JavaScript function stored under "eventDispatchFunction" with one string
 * argument. The args map is shared state between page and view, and it is cleared on release after
 * the exit event.
 */
package service.extension.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

import component.thread.TaskExecutor;
import component.toolkit.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import service.extension.CustomWebView;
import service.extension.web.bridge.LiveImBridge;
import service.extension.web.bridge.UserInfoBridge;
import service.extension.web.bridge.ZwwlBridge;
import service.extension.web.client.ImWebViewClient;
import service.extension.web.contract.WebFlowView;
import service.extension.web.util.WebLogger;
import service.interfaces.ServiceTransfer;
import service.share.ShareManager;
import service.web.system.AgentWebChromeClient;
import service.web.system.AgentWebView;

import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

public class IMDialogView extends LinearLayout implements View.OnClickListener, WebFlowView,
        CommonPaddingView.PaddingViewListener,OnRefreshListener {

    protected AgentWebView agentWeb;
    protected CustomHeaderView headerView;
    protected CommonPaddingView paddingView;
    protected SwipeRefreshContainer swipeContainer;
    protected WebView webView;
    /**
     * Read by getArg and written by putArg and removeArg. eventDispatch takes the page's function
     * name from key "eventDispatchFunction". Until that key is set, the share, refresh and exit
     * events are dropped because the name defaults to "".
     */
    protected Map<String, Object> args = new HashMap<>();

    private String title;
    private boolean hideHeader;
    private boolean showShare;
    private boolean refreshOnStart;
    private String url;
    protected RelativeLayout container;
    /**
     * Kept in step with the container by enableRefresh and disableRefresh. applyConfig reads it
     * together with refreshOnStart to decide whether pull-to-refresh starts enabled.
     */
    private boolean refreshEnabled;
    private ImageView shareView;
    private ImageView leftView;
    /**
     * setup replaces this with its own argument. doShare casts it to Activity, so sharing needs an
     * Activity context here.
     */
    private Context context;
    private View rootView;


    public IMDialogView(Context context) {
        this(context, null);
    }

    public IMDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with attachToRoot false and then added by hand. Its child views are
     * not looked up until setup calls initViews.
     */
    public IMDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.activity_web_im, this, false);
        addView(rootView);
    }

    /**
     * Must run once after construction and before any callback that uses paddingView,
     * swipeContainer or agentWeb, because those fields are only set here. The context passed in
     * replaces the constructor's for all later header, resource, share and routing use.
     */
    public void setup(Context context, String title, boolean showShare, boolean hideHeader, boolean refreshOnStart,String url){
        this.context = context;
        this.title = title;
        this.showShare = showShare;
        this.hideHeader = hideHeader;
        this.refreshOnStart = refreshOnStart;
        this.url = url;
        initViews();
        applyConfig();
    }

    private void initViews() {
        container = rootView.findViewById(R.id.container);
        swipeContainer = rootView.findViewById(R.id.swipe_container);
        paddingView = rootView.findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);
        // Registering this view as bridge target and as web flow listener is what lets
        // onExtraBridge and the load callbacks reach this class.
        agentWeb = new AgentWebView(createWebView(), new ImWebViewClient(), getChromeClient());
        agentWeb.setBridge2View(this);
        agentWeb.setWebFlow(this);
        setWebLayoutParams();
        agentWeb.getWebView().setBackgroundColor(context.getResources().getColor(R.color.transparent));
        swipeContainer.setTargetView(agentWeb.getWebView());
        // Refresh and load-more start off. applyConfig turns refresh back on only when
        // refreshOnStart or refreshEnabled is set.
        swipeContainer.setRefreshEnabled(false);
        swipeContainer.setLoadMoreEnabled(false);
        swipeContainer.setOnRefreshListener(this);
    }

    private void setWebLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        agentWeb.getWebView().setLayoutParams(params);
    }

    /**
     * Subclasses may override this to supply another WebView. If construction throws, the stack
     * trace is printed only for the three listed WebView-provider failures. Null is returned for
     * any exception and is passed on to AgentWebView by initViews.
     */
    protected WebView createWebView() {
        try {
            webView = new CustomWebView(context);
            return webView;
        } catch (Exception e) {
            String str = Log.getStackTraceString(e);
            if (str.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || str.contains("java.lang.RuntimeException: Cannot load WebView")
                    || str.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed"
                    + " to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Overridable hook for the chrome client that initViews hands to AgentWebView.
     */
    protected AgentWebChromeClient getChromeClient() {
        return new AgentWebChromeClient();
    }

    /**
     * The header gets id layout_head so that the swipe container and padding view can be ruled
     * BELOW it. Without those rules, both would sit at the top of the RelativeLayout and overlap
     * the header.
     */
    private void initHeader() {
        headerView = new CustomHeaderView(this.context);
        headerView.setId(R.id.layout_head);
        headerView.ivLeft.setOnClickListener(this);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(headerView, headerParams);
        ((RelativeLayout.LayoutParams) swipeContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
        ((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);

    }

    /**
     * Order matters here. The header must exist before the share and back icons are looked up and
     * before setTitle, which does nothing while headerView is null. With hideHeader true,
     * shareView stays null, so the share setup is skipped.
     */
    private void applyConfig() {
        //enable refresh
        if (refreshOnStart || refreshEnabled) {
            swipeContainer.setRefreshEnabled(true);
        }

        if (!hideHeader) {
            initHeader();
            shareView = container.findViewById(R.id.iv_share);
            leftView = container.findViewById(R.id.iv_left);
        }

        if (shouldHideLeft()) {
            leftView.setVisibility(GONE);
        }

        if (showShare && shareView != null) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(this);
        }
        // A null or empty title falls back to a fixed default text.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("星光艺术");
        }
        // With no URL, nothing is loaded and the whole view is set GONE.
        if (url != null) {
            agentWeb.loadUrl(url);
        } else {
            hideView();
        }
    }

    /**
     * Clearing args also drops the dispatch function name. Any later eventDispatch call then
     * returns early, even though agentWeb itself stays non-null.
     */
    private void release() {
        if (agentWeb != null) {
            agentWeb.destroy();
        }
        args.clear();
    }

    @Override
    public void onClick(View v) {
        // The back icon hides the view without telling the page. The share icon only sends the
        // page the "setShare" event.
        if (headerView != null && v == headerView.ivLeft) {
            hideView();
        } else if (v == shareView) {
            eventDispatch(getArg("eventDispatchFunction", ""), "setShare", null);
        }
    }

    @Override
    public void isAllowSlide(JSONObject params) {
    }

    @Override
    public void cellPhone(String phone) {
        WebLogger.callPhone(context, phone);
    }

    @Override
    public void showLoadingDialog(String tips) {
        // The tips text is ignored; only the padding view's loading state is shown.
        showLoading(true);
    }

    @Override
    public void hideLoadingDialog() {
        showLoading(false);
    }

    @Override
    public void onLoadStart(String url) {
        // Share stays disabled from the start of a load until showLoading(false) enables it again.
        paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        if (shareView != null) {
            shareView.setEnabled(false);
        }
    }

    @Override
    public void onLoadFinish(boolean failed, String url) {
        // With no network, state 1 (the one showLoadFail sets) is shown whatever failed says.
        // With a network and a loaded page, only the timeout handler is removed and the padding
        // view is left as it is, until the page's showLoading(false) hides it.
        if (!NetworkUtils.isNetworkAvailable()) {
            paddingView.setViewState(CommonPaddingView.STATE_FAIL);
        } else {
            if (failed) {
                paddingView.setViewState(CommonPaddingView.STATE_FAIL);
            } else {
                agentWeb.removeTimeoutHandler();
            }
        }

    }

    @Override
    public void onTimeOut() {
        paddingView.setViewState(CommonPaddingView.STATE_FAIL);
    }

    @Override
    public void onProgressChanged(int progress, String url) {

    }

    @Override
    public void setHeadBackground(String url) {
    }

    @Override
    public WebView getWebView() {
        return agentWeb.getWebView();
    }

    @Override
    public String onExtraBridge(String target, String method, boolean sync, String
            callbackId, String eventName, JSONObject jsonObject) {
        try {
            if ("Device".equals(target)) {
                // Each bridge exposes a static Method taking (method, sync, callbackId,
                // eventName, json, this). Its result is cast to String. Unknown targets and any
                // exception from invoke return null.
                return (String) ZwwlBridge.HANDLE_METHOD.invoke(null, method, sync, callbackId, eventName, jsonObject, this);
            } else if ("UserInfo".equals(target)) {
                return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, method, sync, callbackId, eventName, jsonObject, this);
            } else if ("ChatRoom".equals(target)) {
                return (String) LiveImBridge.HANDLE_METHOD.invoke(null, method, sync, callbackId, eventName, jsonObject, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onJsCallback(final String callbackId, final String fnName, final String jsonObject) {
        // The JavaScript call is submitted with onMainThread, so the WebView is touched from the
        // main thread even when a bridge replies on another thread. The call is skipped if
        // agentWeb is null.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (agentWeb != null) {
                    agentWeb.evaluateJavascript(callbackId, fnName, jsonObject, null);
                }
            }
        }).onMainThread().execute();

    }

    /**
     * A missing key and a stored null both give defValue. The cast is unchecked, so the caller's T
     * must match the type that was stored.
     */
    @Override
    public <T> T getArg(String key, T defValue) {
        Object obj = args.get(key);
        return obj == null ? defValue : (T) obj;
    }

    @Override
    public <T> void putArg(String key, T value) {
        args.put(key, value);
    }

    @Override
    public void removeArg(String key) {
        args.remove(key);
    }

    @Override
    public void onRefreshFinish() {
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void enableRefresh() {
        swipeContainer.setRefreshEnabled(true);
        refreshEnabled = true;
    }

    @Override
    public void disableRefresh() {
        swipeContainer.setRefreshEnabled(false);
        refreshEnabled = false;
    }

    @Override
    public void setTitle(String title) {
        if (headerView != null){
            headerView.tvCenterTitle.setText(title);
        }
    }

    @Override
    public void closeView() {
        hideView();
    }

    @Override
    public void exeRoute(String url, String title, String needLogin) {
        // Only the URL is routed, using the setup context; title and needLogin are ignored.
        ServiceTransfer.$().getRouter().route(context, url);
    }

    @Override
    public Object getTarget() {
        return this;
    }

    /**
     * Exit does not hide the view at once. It sends the page "exitIM", and the release and hide
     * happen in eventDispatch's result callback. If no dispatch function is set, nothing happens.
     */
    public void exit() {
        notifyExit();
    }

    public void notifyExit() {
        eventDispatch(getArg("eventDispatchFunction", ""), "exitIM", null);
    }


    @Override
    public void loginoutAndTryLogin() {

    }

    @Override
    public void tryLogin() {

    }

    @Override
    public void showTitleRightButtons(String title, String titleIcon, JSONObject actionJSON) {

    }

    @Override
    public void showLoginDialog() {

    }

    @Override
    public void showLoading(boolean showLoading) {
        // Hiding the loading state also removes the load timeout handler and enables the share
        // icon that onLoadStart disabled.
        if (showLoading) {
            paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        } else {
            agentWeb.removeTimeoutHandler();
            paddingView.hide();
            if (shareView != null) {
                shareView.setEnabled(true);
            }
        }
    }

    @Override
    public void showLoadFail(boolean showLoadFail) {
        // False does nothing here. The failure state is left until showLoading(false) hides the
        // padding view or a retry shows loading.
        if (showLoadFail && paddingView != null) {
            paddingView.setViewState(CommonPaddingView.STATE_FAIL);
        }
    }

    @Override
    public void openPicture(String pictures, int currentIndex, int fromX, int fromY, int thumbHeight) {
    }

    @Override
    public void doShare(String shareTitle, String summary, String imageUrl, String webUrl, String picPath,
                        String smallPath, String typeLink, String miniUrlPath, String miniUserName) {
        // A context that is not an Activity makes this cast throw ClassCastException.
        ShareManager.getInstance().share((Activity) this.context, shareTitle, summary, imageUrl, webUrl, picPath, smallPath,
                typeLink, miniUrlPath, miniUserName);
    }

    /**
     * Pull-to-refresh only notifies the page with "trigerPullRefresh". The spinner keeps turning
     * until the page calls onRefreshFinish.
     */
    @Override
    public void onRefresh() {
        eventDispatch(getArg("eventDispatchFunction", ""), "trigerPullRefresh", null);
    }

    public void hideView() {
        setVisibility(GONE);
    }

    @Override
    public String getStatusBarHeight() {
        return null;
    }

    /**
     * Override and return true to hide the back icon in applyConfig. This relies on the header
     * being shown, since leftView is only found when hideHeader is false.
     */
    public boolean shouldHideLeft() {
        return false;
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        // Both retry buttons show the loading state and reload the URL given to setup, not the
        // page's current URL.
        paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        agentWeb.loadUrl(url);
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        agentWeb.loadUrl(url);
    }

    @Override
    public void eventDispatch(final String jsFunction, final String data, final ValueCallback callback) {
        if (TextUtils.isEmpty(jsFunction) || agentWeb == null) {
            return;
        }
        // The data goes inside single quotes without escaping, so it must hold no quote or
        // backslash. For example, function "onNative" and data "exitIM" give
        // javascript:onNative('exitIM');
        final String urlValue = "javascript:" + jsFunction + "('" + data + "');";
        if (agentWeb.getWebView() != null) {
            // If evaluateJavascript throws, the same javascript: URL is loaded instead, and no
            // result callback runs on that path.
            try {
                agentWeb.getWebView().evaluateJavascript(urlValue, new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                        handleResult(value);
                    }

                    public void handleResult(final String value) {

                        // After "exitIM" the view is released and hidden on the main thread,
                        // 300 ms after the script returns.
                        if ("exitIM".equals(data)) {
                            TaskExecutor.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    release();
                                    hideView();
                                };
                            }).onMainThread().executeDelayed(300L);
                        }
                    }
                });
            } catch (Exception e) {
                agentWeb.loadUrl(urlValue);
            }
        }else{
            Log.d("==========","mAgentWeb或者mAgentWeb.getWebView()为空 mAgentWeb = " + agentWeb + " getWebView = " +agentWeb.getWebView());
        }
    }
}
