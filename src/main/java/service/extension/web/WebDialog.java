/*
 * Hosts a web page inside a dialog. The constructor inflates the layout, wraps a newly created
 * WebView in an AgentWebView with an ImWebViewClient and a chrome client, then adds the optional
 * header and starts loading the URL. The dialog registers itself as both bridge view and web-flow
 * listener, so load start, progress, finish and timeout callbacks move the CommonPaddingView
 * between its loading, fail and content states. Native-to-page messages go through eventDispatch,
 * which calls the JavaScript function named in args under "eventDispatchFunction". Page-to-native
 * calls arrive in onExtraBridge and are routed by module name.
 */
package service.extension.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

import component.thread.TaskExecutor;
import component.toolkit.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import service.extension.CustomWebView;
import service.extension.web.client.ImWebViewClient;
import service.extension.web.bridge.LiveImBridge;
import service.extension.web.bridge.UserInfoBridge;
import service.extension.web.bridge.ZwwlBridge;
import service.extension.web.contract.WebFlowView;
import service.extension.web.util.WebLogger;
import service.interfaces.ServiceTransfer;
import service.share.ShareManager;
import service.web.system.AgentWebChromeClient;
import service.web.system.AgentWebView;
import service.web.system.AgentWebViewClient;

import uniform.custom.utils.ViewUtils;
import uniform.custom.widget.BaseDialog;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

public abstract class WebDialog extends BaseDialog implements View.OnClickListener, WebFlowView, CommonPaddingView.PaddingViewListener, OnRefreshListener {
  protected RelativeLayout containerLayout;
  protected CustomHeaderView headerView;

  protected AgentWebView agentWebView;
  private ImageView shareButton;
  private ImageView leftButton;

  protected CommonPaddingView paddingView;

  /**
   * Holds the state from the last enableRefresh or disableRefresh call; initContent reads it
   * alongside pullRefresh.
   */
  private boolean refreshEnabled;

  /**
   * Key-value store read and written through getArg, putArg and removeArg. Its
   * "eventDispatchFunction" entry names the page function that eventDispatch calls.
   */
  protected Map<String, Object> args = new HashMap<>();

  private String title;
  private boolean showShare;
  private boolean hideHeader;
  private boolean pullRefresh;
  private String url;
  protected SwipeRefreshContainer swipeContainer;
  protected WebView webView;
  /**
   * Status-bar spacer view: show() fits it to the status bar, and getStatusBarHeight reports its
   * layout height.
   */
  private View keepEyeView;

  public WebDialog(
          Context context,
          String title,
          boolean showShare,
          boolean hideHeader,
          boolean pullRefresh,
          String url)
  {
    super(context);
    this.title = title;
    this.showShare = showShare;
    this.hideHeader = hideHeader;
    this.pullRefresh = pullRefresh;
    this.url = url;
    // initViews must run first because initContent uses swipeContainer, containerLayout and
    // agentWebView, which initViews assigns.
    initViews();
    initContent();
  }

  @Override
  public Object getTarget() {
    return this;
  }

  @Override
  protected View getView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.activity_web, null);
  }

  private void initViews() {
    containerLayout = contentView.findViewById(R.id.container);
    keepEyeView = contentView.findViewById(R.id.fl_keep_eye);
    swipeContainer = contentView.findViewById(R.id.swipe_container);
    paddingView = contentView.findViewById(R.id.common_padding_view);
    paddingView.setPaddingViewListener(this);
    WebView webView = createWebView();
    AgentWebViewClient agentWebViewClient = new ImWebViewClient();
    AgentWebChromeClient agentWebChromeClient = createChromeClient();
    agentWebView = new AgentWebView(webView, agentWebViewClient, agentWebChromeClient);
    // The dialog is both the bridge target and the web-flow listener, so the load callbacks and
    // bridge methods below are invoked on this instance.
    agentWebView.setBridge2View(this);
    agentWebView.setWebFlow(this);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    agentWebView.getWebView().setLayoutParams(layoutParams);
    // The swipe container wraps the web view, so pull gestures on the page trigger onRefresh.
    swipeContainer.setTargetView(agentWebView.getWebView());
    // Refresh and load-more start off; initContent turns refresh back on when pullRefresh was
    // requested.
    swipeContainer.setRefreshEnabled(false);
    swipeContainer.setLoadMoreEnabled(false);
    swipeContainer.setOnRefreshListener(this);
  }

  protected WebView createWebView() {
    try {
      webView = new CustomWebView(mContext);
      return webView;
    }catch (Exception e){
      // The failure is classified by searching the stack-trace text for three WebView-provider
      // error messages. Only those are printed, and every failure path returns null.
      String error = Log.getStackTraceString(e);
      if (error.contains("android.content.pm.PackageManager$NameNotFoundException")
              || error.contains("java.lang.RuntimeException: Cannot load WebView")
              || error.contains(
              "android.webkit.WebViewFactory$MissingWebViewPackageException: Failed"
                      + " to load WebView provider: No WebView installed")) {
        e.printStackTrace();
      }
      return null;
    }
  }

  protected AgentWebChromeClient createChromeClient() {
    return new AgentWebChromeClient();
  }

  /**
   * 设置自定义params
   *
   * @param window 对话框的窗口
   */
  public abstract void configureWindow(Window window);

  private void addHeader() {
    headerView = new CustomHeaderView(mContext);
    // The fixed id lets the RelativeLayout.BELOW rules below place the swipe container and the
    // padding view under the header.
    headerView.setId(R.id.layout_head);
    headerView.ivLeft.setOnClickListener(this);
    RelativeLayout.LayoutParams headerLayoutParam =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    containerLayout.addView(headerView,headerLayoutParam);
    RelativeLayout.LayoutParams lp =
        (RelativeLayout.LayoutParams) (swipeContainer.getLayoutParams());
    // addRule changes the existing LayoutParams objects in place, so no setLayoutParams call
    // follows.
    lp.addRule(RelativeLayout.BELOW, R.id.layout_head);
    lp = (RelativeLayout.LayoutParams) (paddingView.getLayoutParams());
    lp.addRule(RelativeLayout.BELOW, R.id.layout_head);
  }

  public boolean isLeftButtonHidden(){
    return false;
  }

  private void initContent() {
    if (pullRefresh || refreshEnabled) {
      swipeContainer.setRefreshEnabled(true);
    }
    if (!hideHeader) {
      addHeader();
      // These lookups run after addHeader, so they find the header's share and back icons. With
      // hideHeader both fields stay null.
      shareButton = containerLayout.findViewById(R.id.iv_share);
      leftButton = containerLayout.findViewById(R.id.iv_left);
    }

    if(isLeftButtonHidden()){
      leftButton.setVisibility(View.GONE);
    }

    if (showShare && shareButton != null) {
      shareButton.setVisibility(View.VISIBLE);
      shareButton.setOnClickListener(this);
    }

    // A null or empty title falls back to a fixed default string. setTitle changes nothing when
    // there is no header.
    if (!TextUtils.isEmpty(title)) {
      setTitle(title);
    }else{
      setTitle("示例课堂");
    }

    // A null URL closes the dialog straight away instead of loading anything.
    if (this.url != null) {
      agentWebView.loadUrl(this.url);
    }else{
      dismiss();
    }
  }

  @Override
  public void onClick(View view) {
    // The back icon closes the dialog. The share icon asks the page to share: it sends "setShare"
    // to the stored dispatch function, and nothing is sent while that name is unset, because the
    // default "" makes eventDispatch return early.
    if (headerView != null && view == headerView.ivLeft) {
      dismiss();
    } else if (view == shareButton) {
      eventDispatch(getArg("eventDispatchFunction", ""), "setShare", null);
    }
  }

  @Override
  public void isAllowSlide(JSONObject params) {
  }

  @Override
  public void cellPhone(String phone) {
    WebLogger.callPhone(mContext, phone);
  }

  @Override
  public void showLoadingDialog(String tips) {
    showLoading(true);
  }

  @Override
  public void hideLoadingDialog() {
    showLoading(false);
  }

  @Override
  public String getStatusBarHeight() {
    // The height is the spacer's layout height in pixels, returned as a string for the page.
    return String.valueOf(keepEyeView.getLayoutParams().height);
  }

  @Override
  public void onLoadStart(String url) {
    paddingView.setViewState(CommonPaddingView.STATE_LOADING);
    // Sharing stays disabled while a page loads; showLoading(false) enables it again.
    if(shareButton!=null){
      shareButton.setEnabled(false);
    }
  }

  @Override
  public void onLoadFinish(boolean failed, String url) {
    // Without a network, state 1 is set whatever failed says.
    if (!NetworkUtils.isNetworkAvailable()) {
      // With no network the fail state wins over a successful load.
      paddingView.setViewState(CommonPaddingView.STATE_FAIL);
    } else {
      if (failed) {
        paddingView.setViewState(CommonPaddingView.STATE_FAIL);
      } else {
        // The timeout handler is removed only on success. On failure it stays, so onTimeOut may
        // still set the fail state again.
        agentWebView.removeTimeoutHandler();
        paddingView.setViewState(CommonPaddingView.STATE_CONTENT);
      }
    }
  }

  @Override
  public void onProgressChanged(int progress, String url) {
    // Progress 100 counts as a successful load, so the content state can appear before or without
    // a separate finish callback.
    if (progress == 100) {
      onLoadFinish(false, url);
    }
  }

  @Override
  public void onTimeOut() {
    paddingView.setViewState(CommonPaddingView.STATE_FAIL);
  }

  @Override
  public WebView getWebView() {
    return agentWebView.getWebView();
  }

  @Override
  public String onExtraBridge(String module, String method, boolean sync, String callbackId,
      String fnName, JSONObject args) {
    String origin = null;
    try {
      // Each module maps to a static HANDLE_METHOD called reflectively, with a null receiver and
      // this dialog as the last argument. An unknown module, or any exception, returns null.
      if ("Device".equals(module)) {
        origin = (String) ZwwlBridge.HANDLE_METHOD
            .invoke(null, method, sync, callbackId, fnName, args, WebDialog.this);
      } else if ("UserInfo".equals(module)) {
        origin = (String) UserInfoBridge.HANDLE_METHOD
            .invoke(null, method, sync, callbackId, fnName, args, WebDialog.this);
      } else if ("ChatRoom".equals(module)) {
        origin = (String) LiveImBridge.HANDLE_METHOD
            .invoke(null, method, sync, callbackId, fnName, args, WebDialog.this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return origin;
  }

  @Override
  public void onJsCallback(final String callbackId, final String fnName, final String paramJson) {
    // The callback is posted through TaskExecutor, and the null check runs when the task executes,
    // not when it is posted.
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        if (agentWebView != null) {
          agentWebView.evaluateJavascript(callbackId, fnName, paramJson, null);
        }
      }
    }).next().start();
  }

  @Override
  public <T> T getArg(String key, T defaultValue) {
    // The cast is unchecked, so callers must request the type that was stored. A missing key and a
    // stored null both yield defaultValue.
    T result = (T) args.get(key);
    if (result == null) {
      return defaultValue;
    }
    return result;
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
    // Keeps the flag in step with the container, so the two report the same refresh state.
    refreshEnabled = true;
  }

  @Override
  public void disableRefresh() {
    swipeContainer.setRefreshEnabled(false);
    refreshEnabled = false;
  }

  @Override
  public void setTitle(String title) {
    if (headerView != null) {
      headerView.tvCenterTitle.setText(title);
    }
  }

  @Override
  public void openPicture(String title, int totalInterval, int currentIndex, final int currentTime,
      int initialPlaybackOffset) {
  }

  @Override
  public void loginoutAndTryLogin() {
  }

  @Override
  public void tryLogin() {
  }

  @Override
  public void showLoginDialog() {
  }

  @Override
  public void closeView() {
    // Closes the BaseDialog's own dialog, and only while it is showing.
    if (dialog!=null&&dialog.isShowing()){
      dialog.dismiss();
    }
  }

  @Override
  public void exeRoute(String pagename, String params, String locate) {
    ServiceTransfer.$().getRouter().route(mContext, pagename);
  }


  @Override
  public void setHeadBackground(String color) {
  }

  @Override
  public void showLoading(boolean show) {
    if (show){
      paddingView.setViewState(CommonPaddingView.STATE_LOADING);
    }else{
      // Hiding the loading state also cancels the load timeout, clears the padding view and
      // re-enables the share button that onLoadStart disabled.
      agentWebView.removeTimeoutHandler();
      paddingView.hide();
      if(shareButton!=null){
        shareButton.setEnabled(true);
      }
    }
  }

  @Override
  public void showLoadFail(boolean show) {
    if (show){
      if (paddingView!=null){
        paddingView.setViewState(CommonPaddingView.STATE_FAIL);
      }
    }
  }

  @Override
  public void showTitleRightButtons(String title, String action, JSONObject options) {
  }

  @Override
  public void doShare(String title, String summary,
                      String imageUrl, String webUrl,
                      String picPath,
                      String smallPath,
                      String typeLink,
                      String miniUrlPath,
                      String miniUserName) {
    // The cast requires the dialog to have been built with an Activity context; show() makes the
    // same cast.
    ShareManager.getInstance().share((Activity) mContext, title, summary, imageUrl,webUrl,picPath,smallPath,typeLink,miniUrlPath,miniUserName);
  }

  @Override
  public void onRefresh() {
    // A pull gesture is forwarded to the page as "trigerPullRefresh". The spinner keeps running
    // until onRefreshFinish is called.
    String eventDispatchFunction = getArg("eventDispatchFunction", "");
    eventDispatch(eventDispatchFunction, "trigerPullRefresh", null);
  }

  @Override
  public void onDisableNetViewClicked(View v) {
    // Both retry buttons reload the URL given to the constructor, not the page currently shown.
    agentWebView.loadUrl(url);
  }

  @Override
  public void onNewStyleBtnClicked(View v) {
    agentWebView.loadUrl(url);
  }

  @Override
  public void eventDispatch(String eventDispatchFunction, String messageBody,
      ValueCallback callback) {
    // Without a dispatch function name, or before the web view wrapper exists, the message is
    // dropped.
    if (TextUtils.isEmpty(eventDispatchFunction) || agentWebView == null) {
      return;
    }
    // Example: function "dispatch" with body "setShare" builds javascript:dispatch('setShare');.
    final String script = "javascript:" +
        eventDispatchFunction +
        "('" + messageBody + "');";
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // The wrapper is checked again because the task runs later. If evaluateJavascript throws,
        // the same script is loaded as a javascript: URL.
        if (agentWebView != null && agentWebView.getWebView() != null) {
          try {
            agentWebView.getWebView().evaluateJavascript(script, callback);
          } catch (Exception e) {
            agentWebView.loadUrl(script);
          }
        }
      }
    }).next().start();
  }

  public void show() {
    // The spacer is sized before super.show(). configureWindow runs only after showing, and only
    // when the dialog field is non-null, so subclasses receive the live window.
    ViewUtils.fitStatusBar((Activity) mContext,keepEyeView);
    super.show();
    if (dialog!=null){
      configureWindow(dialog.getWindow());
    }
  }
}
