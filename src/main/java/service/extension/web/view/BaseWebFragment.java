/*
 * Shows a web page under an optional header, with a loading/failure overlay and pull-to-refresh,
 * and connects the page's JavaScript to native login, payment, sharing, routing and device
 * features. initViews wraps the view from createWebView in an AgentWebView, registers this object
 * as both its bridge view and its load-flow listener, then calls applyArguments to read the
 * arguments Bundle and either load the url or show the failure state. The load callbacks
 * (onLoadStart, onLoadFinish, onTimeOut, showLoading, showLoadFail) switch paddingView between
 * loading, content and failure states. Page requests arrive through onExtraBridge and the
 * interface methods, and native results go back through onJsCallback or eventDispatch, which run
 * on the main thread and usually target the function name stored in argMap under
 * "eventDispatchFunction". The three event subscriptions made in initViews are released in
 * onDestroy.
 */
package service.extension.web.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.alvobex.payment.PaymentCallback;
import com.alvobex.payment.PaymentSdk;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.mtj.MtjAgent;
import component.thread.TaskExecutor;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import service.extension.web.BaseWebView;
import service.extension.web.R;
import service.extension.web.bridge.AppBridge;
import service.extension.web.bridge.PayBridge;
import service.extension.web.bridge.UserInfoBridge;
import service.extension.web.bridge.ZwwlBridge;
import service.extension.web.client.LoggingChromeClient;
import service.extension.web.client.WhitelistWebViewClient;
import service.extension.web.contract.DeviceView;
import service.extension.web.contract.OrderPayView;
import service.extension.web.util.WebLogger;
import service.interfaces.ServiceTransfer;
import service.passport.PassportHelper;
import service.share.ShareManager;
import service.web.panel.WebFlow;
import service.web.system.AgentWebView;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.ClickUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

public class BaseWebFragment extends BaseActivity implements View.OnClickListener, EventListener, DeviceView, WebFlow, OrderPayView, CommonPaddingView.PaddingViewListener, OnRefreshListener {

	/**
	 * Written by enableRefresh and disableRefresh, which also switch the refresh container.
	 */
	private boolean refreshEnabled;
	/** 刷新标示 */
	private boolean loadPending = false;

	/** 页面顶部间距 */
	private int paddingTop = -1;

	/** 是否需要刷新 */
	boolean refreshOnShow = false;

	protected String url;
	/**
	 * Created lazily by putArgument and read by applyArguments and onSaveInstanceState; it stays
	 * null if putArgument is never called.
	 */
	protected Bundle arguments;
	/**
	 * Runtime key/value store behind getArg, putArg and removeArg, kept apart from the arguments
	 * Bundle.
	 */
	protected Map<String, Object> argMap = new HashMap<String, Object>();

	/**
	 * Set only by createWebView and left null if creating the view threw; goBackIfPossible and
	 * onDestroy use this field, while loading goes through agentWebView.
	 */
	protected BaseWebView webView;
	protected AgentWebView agentWebView;
	protected CommonPaddingView paddingView;
	private LoadingDialog2 loadingDialog;
	protected CustomHeaderView headerView;

	protected SwipeRefreshContainer refreshContainer;

	/**
	 * Returns true only when the page had history and a back step was made, so the caller can fall
	 * back to closing the screen on false.
	 */
	public boolean goBackIfPossible() {
		if (webView.canGoBack()) {
			LogUtils.d("WebView----可以执行回退逻辑---");
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// Event types 2, 25 and 14 are the ones onEvent forwards to the page; each subscription
		// here has a matching unsubscribe in onDestroy.
		EventDispatcher.getInstance().subscribe(2, this);
		EventDispatcher.getInstance().subscribe(25, this);
		EventDispatcher.getInstance().subscribe(14, this);

		refreshContainer = rootView.findViewById(R.id.swipe_container);
		paddingView = rootView.findViewById(R.id.common_padding_view);
		paddingView.setPaddingViewListener(this);
		// The same object serves as bridge view and web flow, so page bridge calls and load
		// progress both come back to methods of this class.
		agentWebView = new AgentWebView(createWebView(), new WhitelistWebViewClient(), new LoggingChromeClient());
		agentWebView.setBridge2View(this);
		agentWebView.setWebFlow(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		agentWebView.getWebView().setLayoutParams(layoutParams);
		WebLogger.setupWebView(agentWebView.getWebView());

		if (rootView != null) {
			if (paddingTop != -1) {
				rootView.setPadding(rootView.getPaddingLeft(), paddingTop, rootView.getPaddingRight(), rootView.getPaddingBottom());
			}
		}
		refreshContainer.setTargetView(agentWebView.getWebView());
		// Pull-to-refresh and load-more start off; applyArguments and enableRefresh are the places
		// that turn refresh on.
		refreshContainer.setRefreshEnabled(false);
		refreshContainer.setLoadMoreEnabled(false);
		refreshContainer.setOnRefreshListener(this);

		if (getActivity() != null) {
			MtjAgent.trackWebView(getActivity(), agentWebView.getWebView(), agentWebView.getWebChromeClient());
		}
		// Must run last, because it uses refreshContainer, paddingView and agentWebView, all of
		// which are set up above.
		applyArguments(arguments);
	}

	protected WebView createWebView() {
		WebView webView;
		try {
			// On success the view is also kept in the webView field, so back navigation and
			// onDestroy act on the same instance.
			webView = new BaseWebView(context);
			this.webView = (BaseWebView) webView;
		} catch (Exception e) {
			// 设备缺少或无法加载 WebView 时只打印堆栈
			String trace = Log.getStackTraceString(e);
			// The stack trace is printed only when it matches one of three WebView-missing
			// messages; any other failure is swallowed silently, and either way null is returned.
			if(trace.contains("android.content.pm.PackageManager$NameNotFoundException")
					|| trace.contains("java.lang.RuntimeException: Cannot load WebView")
					|| trace.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
				e.printStackTrace();
			}
			webView = null;
		}
		return webView;
	}

	@Override
	public void eventDispatch(final String function, String result, final ValueCallback<String> resultCallback) {
		if (!TextUtils.isEmpty(function) && agentWebView != null) {
			// For example, function "onNative" and result "webviewDisappear" give
			// javascript:onNative('webviewDisappear'); and the result is placed inside single
			// quotes as it is.
			final String script = "javascript:" + function + "('" + result + "');";
			// Posted to the main thread because WebView calls must run there; if
			// evaluateJavascript throws, the same script is loaded as a javascript: URL instead,
			// with no result callback.
			TaskExecutor.getInstance().newTask(new Runnable() {
				@Override
				public void run() {
					if (agentWebView != null && agentWebView.getWebView() != null) {
						try {
							agentWebView.getWebView().evaluateJavascript(script, resultCallback);
						} catch (Exception ignored) {
							agentWebView.loadUrl(script);
						}
					}
				}
			}).onMainThread().execute();
		}
	}

	protected void applyArguments(Bundle args) {
		// With no Bundle, hideHeader stays true, so the header is still added, the title is null
		// and url keeps its previous value.
		boolean hideHeader = true;
		String title = null;
		if (args != null) {
			url = args.getString("url", "");
			title = args.getString("title", "");
			refreshOnShow = args.getBoolean("refresh", false);
			// share and needLogin are read but not used by this method.
			boolean share = args.getBoolean("share", false);
			boolean needLogin = args.getBoolean("login", false);
			hideHeader = args.getBoolean("hideheader", true);

		}
		if (refreshOnShow) {
			refreshContainer.setRefreshEnabled(true);
		}
		Log.e("哈哈哈==", "" + hideHeader);
		// The header is added when "hideheader" is true, which is also the default.
		if (hideHeader) {
			addHeaderView();
		}
		setTitle(title);

		// When the network is down the url is not loaded, and the page shows the failure state;
		// the retry buttons call reload later.
		if (!NetworkUtils.isNetworkAvailable()) {
			paddingView.setViewState(CommonPaddingView.STATE_FAIL);
			WebLogger.log("--mPaddingView-----onLoadFinish------NET-");
		} else {
			loadUrl(url);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the original arguments, not the current url, so a page that has navigated
		// elsewhere restores to its starting url.
		if (outState != null && arguments != null) {
			outState.putString("url", arguments.getString("url", ""));
			outState.putString("title", arguments.getString("title", ""));
			outState.putBoolean("refresh", arguments.getBoolean("refresh", false));
			outState.putBoolean("share", arguments.getBoolean("share", false));
			outState.putBoolean("login", arguments.getBoolean("login", false));
			// Always stored as false, so applyArguments on restore does not add a second header.
			outState.putBoolean("hideheader", false);
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// Re-runs applyArguments with the saved values, which reloads the url and may call
			// addHeaderView again.
			applyArguments(savedInstanceState);
		}
	}

	/**
	 * 添加头部
	 */
	private void addHeaderView() {
		// Depends on rootView being a RelativeLayout; the cast throws ClassCastException
		// otherwise.
		headerView = new CustomHeaderView(context);
		headerView.setId(R.id.layout_head);
		headerView.ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat taps are dropped before any back step is tried.
				if (ClickUtils.isFastClick()) return;
				goBackIfPossible();
			}
		});
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		((RelativeLayout) rootView).addView(headerView, headParams);
		((RelativeLayout.LayoutParams) refreshContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
		((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
	}

	/**
	 * Must be called before initViews, which reads the Bundle once; returns this so calls can be
	 * chained.
	 */
	final public BaseWebFragment putArgument(String key, Object value) {
		if (arguments == null) {
			arguments = new Bundle();
		}
		// String is tested before Serializable on purpose, since String, Integer and the other
		// boxed types are Serializable too and would otherwise be stored through putSerializable;
		// null and values of any other type are silently ignored.
		if (value instanceof String) {
			arguments.putString(key, (String) value);
		} else if (value instanceof Integer) {
			arguments.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			arguments.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			arguments.putFloat(key, (Float) value);
		} else if (value instanceof Double) {
			arguments.putDouble(key, (Double) value);
		} else if (value instanceof Long) {
			arguments.putLong(key, (Long) value);
		} else if (value instanceof Serializable) {
			arguments.putSerializable(key, (Serializable) value);
		} else if (value instanceof Parcelable) {
			arguments.putParcelable(key, (Parcelable) value);
		}
		return this;
	}

	/**
	 * 设置间距
	 */
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	@Override
	public void onLoadStart(String url) {
		paddingView.setViewState(CommonPaddingView.STATE_LOADING);
	}

	@Override
	public void onLoadFinish(boolean failed, String url) {
		// No network means failure whatever the failed flag says.
		if (!NetworkUtils.isNetworkAvailable()) {
			paddingView.setViewState(CommonPaddingView.STATE_FAIL);
			WebLogger.log("--mPaddingView-----onLoadFinish------NET-");
		} else {
			if (failed) {
				WebLogger.log("--mPaddingView-----conformFailed------NET-");
				paddingView.setViewState(CommonPaddingView.STATE_FAIL);
			} else {
				WebLogger.log("--mPaddingView-----conformFailed------removeTimeoutHandler-");
				// On a network-up finish that did not fail, only the pending timeout is removed.
				agentWebView.removeTimeoutHandler();
			}
		}
	}

	/**
	 * 请求地址
	 */
	public void loadUrl(String url) {
		// Empty or null urls are ignored, leaving the current page and stored url unchanged.
		if (!TextUtils.isEmpty(url)) {
			this.url = url;
			loadPending = false;
			agentWebView.loadUrl(url);
		}
	}

	/**
	 * Reloads the stored url, not the page's current address, and does nothing if no url was ever
	 * set.
	 */
	public void reload() {
		if (!TextUtils.isEmpty(url)) {
			loadPending = false;
			agentWebView.loadUrl(url);
		}
	}

	@Override
	public void onTimeOut() {
		paddingView.setViewState(CommonPaddingView.STATE_FAIL);
		WebLogger.log("--mPaddingView-----onTimeOut------NET-");
	}

	@Override
	public WebView getWebView() {
		return agentWebView.getWebView();
	}

	@Override
	public String onExtraBridge(String service, String action, boolean sync, String callbackId, String fnName, JSONObject jo) {
		try {
			if ("Device".equals(service)) {
				// Each bridge class exposes a static HANDLE_METHOD, so invoke gets a null receiver
				// and this object as the last argument, which lets the handler call back into the
				// view methods.
				return (String) ZwwlBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, fnName, jo, this);
			} else if ("UserInfo".equals(service)) {
				return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, fnName, jo, this);
			} else if ("OrderBusiness".equals(service)) {
				return (String) PayBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, fnName, jo, this);
			} else if ("App".equals(service)) {
				return (String) AppBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, fnName, jo, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onJsCallback(final String callbackId, final String fnName, final String json) {
		WebLogger.log("-------onJsCallback-------" + callbackId + "----" + fnName + "------" + json);

		FragmentActivity activity = getActivity();
		// If the screen is no longer attached to an activity, the callback is dropped.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (agentWebView != null) {
						agentWebView.evaluateJavascript(callbackId, fnName, json, null);
					}
				}
			});
		}
	}

	/**
	 * 订单支付: opens the cashier as the hybrid page does, and tells the page "webviewPayResult"
	 * "1" on success or "-1" on failure.
	 */
	@Override
	public void orderPay(String orderNo, String thirdOrderNo, String appId, String productName, String orderPrice, boolean isSupportZh) {
		// The flag is set before the cashier opens; success, failure and cancel reset it, while
		// onPayError only shows a toast and logs.
		SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk", true);
		// isSupportZh adds "20" to the pay types, giving three entries instead of two.
		String[] payTypeList = isSupportZh ? new String[]{"1", "2", "20"} : new String[]{"1", "2"};
		// Read once here, so the page's result goes to the function name that was registered when
		// payment started.
		final String eventDispatchFunction = getArg("eventDispatchFunction", null);
		PaymentSdk.openPayPage(context, orderPrice, productName, orderNo, appId, thirdOrderNo,
				PassportHelper.getInstance().getAuthorization(), payTypeList, new PaymentCallback() {
			@Override
			public void onSuccess() {
				onJsCallback("webviewPayResult", eventDispatchFunction, "1");
				SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk", false);
				// Only success sends event 29 to other subscribers.
				EventDispatcher.getInstance().dispatch(new Event(29, null));
			}

			@Override
			public void onFailure(String message) {
				onJsCallback("webviewPayResult", eventDispatchFunction, "-1");
				SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk", false);
			}

			@Override
			public void onCancel() {
				SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk", false);
			}

			@Override
			public void onPayError(String errorMessage) {
				ToastUtils.t("中行支付");
				Log.e("中行支付 : ", errorMessage);
			}
		});
	}

	/**
	 * These interface callbacks have no behaviour in this class, and getStatusBarHeight always
	 * returns an empty string.
	 */
	@Override
	public void closeView() {
	}

	@Override
	public String getStatusBarHeight() {
		return "";
	}

	@Override
	public void onProgressChanged(int progress, String url) {
	}

	@Override
	public void setHeadBackground(String color) {
	}

	@Override
	public void openPicture(String path, int max, int id, int type, int index) {
	}

	@Override
	public void showTitleRightButtons(String title, String action, JSONObject options) {
	}

	@Override
	public void isAllowSlide(JSONObject params) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_web;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onDisableNetViewClicked(View v) {
		paddingView.setViewState(CommonPaddingView.STATE_LOADING);
		reload();
	}

	@Override
	public void onNewStyleBtnClicked(View v) {
		// Both retry buttons show loading first and then reload the stored url.
		paddingView.setViewState(CommonPaddingView.STATE_LOADING);
		reload();
	}

	@Override
	public Object getTarget() {
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getArg(String key, T defaultValue) {
		final Object val = argMap.get(key);
		if (val == null) {
			return defaultValue;
		} else {
			return (T) val;
		}
	}

	@Override
	public <T> void putArg(String key, T object) {
		argMap.put(key, object);
	}

	@Override
	public void removeArg(String key) {
		argMap.remove(key);
	}

	/** 刷新停止 */
	@Override
	public void onRefreshFinish() {
		// Stops only the spinner; whether refresh is allowed is left unchanged.
		refreshContainer.setRefreshing(false);
	}

	/** 启动刷新 */
	@Override
	public void enableRefresh() {
		refreshContainer.setRefreshEnabled(true);
		refreshEnabled = true;
	}

	/** 停止刷新 */
	@Override
	public void disableRefresh() {
		refreshContainer.setRefreshEnabled(false);
		refreshEnabled = false;
	}

	/**
	 * 设置头部标题
	 */
	@Override
	public void setTitle(String title) {
		if (headerView != null) {
			headerView.tvCenterTitle.setText(title);
		}
	}

	@Override
	public void exeRoute(String url, String title, String needLogin) {
		Log.e("xxxxxxx", "BaseWebFragment-fe传递的参数=" + url);
		ServiceTransfer.$().getRouter().route(context, url);
	}

	@Override
	public void tryLogin() {
		// Same login call as doShare uses when the user is not logged in.
		ServiceTransfer.$().getPassport().gotoLoginPage(true, 5242880);
	}

	@Override
	public void loginoutAndTryLogin() {
		// Publishes event 24 and leaves the logout and login handling to its subscribers.
		EventDispatcher.getInstance().publish(new Event(24, null));
	}

	@Override
	public void showLoginDialog() {
	}

	@Override
	public void showLoading(boolean show) {
		if (show) {
			WebLogger.log("--mPaddingView-----showLoading------LOADING-");
			paddingView.setViewState(CommonPaddingView.STATE_LOADING);
		} else {
			// Hiding the loader counts as a successful load, so the pending timeout is removed
			// before showing content; otherwise onTimeOut could later switch the view to failure.
			agentWebView.removeTimeoutHandler();
			paddingView.setViewState(CommonPaddingView.STATE_CONTENT);
			WebLogger.log("--mPaddingView-----showLoading------HIDE-");
		}
	}

	@Override
	public void showLoadFail(boolean show) {
		if (show) {
			if (paddingView != null) {
				paddingView.setViewState(CommonPaddingView.STATE_FAIL);
				WebLogger.log("--mPaddingView-----showLoadFail------NET-");
			}
		}
	}

	@Override
	public void doShare(String title, String summary, String imageUrl, String webUrl, String picPath, String smallPath, String typeLink, String miniUrlPath, String miniUserName) {
		if (ServiceTransfer.$().getPassport().isLogin()) {
			ShareManager.getInstance().share(getActivity(), title, summary, imageUrl, webUrl, picPath, smallPath, typeLink, miniUrlPath, miniUserName);
		} else {
			ServiceTransfer.$().getPassport().gotoLoginPage(true, 5242880);
		}
	}

	@Override
	public void cellPhone(String phone) {
		WebLogger.callPhone(context, phone);
	}

	@Override
	public void showLoadingDialog(String message) {
		// One dialog is created on first use and reused afterwards, so repeated calls just update
		// its message and show it again.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog2(context);
			loadingDialog.setMessage(message);
			loadingDialog.show();
		} else {
			loadingDialog.setMessage(message);
			loadingDialog.show();
		}
	}

	@Override
	public void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		EventDispatcher.getInstance().unsubscribe(2, this);
		EventDispatcher.getInstance().unsubscribe(25, this);
		EventDispatcher.getInstance().unsubscribe(14, this);
		// The WebView is destroyed after super.onDestroy and the field cleared so that later calls
		// to goBackIfPossible fail fast instead of touching a destroyed view.
		super.onDestroy();
		if (webView != null) webView.destroy();
		webView = null;
	}

	@Override
	public void onEvent(Event evt) {
		switch (evt.getType()) {
			case 2:
			case 25:
				// Types 2 and 25 both send "userLoginStatusChange"; with no registered function
				// name the empty string makes eventDispatch do nothing.
				eventDispatch(getArg("eventDispatchFunction", ""), "userLoginStatusChange", null);
				break;
			case 14:
				eventDispatch(getArg("eventDispatchFunction", ""), "userMemberState", null);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Tells the page it is hidden whenever this screen pauses.
		eventDispatch(getArg("eventDispatchFunction", ""), "webviewDisappear", null);
	}

	@Override
	public void onRefresh() {
		// The spinner is stopped at once; the page is not reloaded, only told "webviewAppear" when
		// refreshOnShow is set.
		refreshContainer.setRefreshing(false);
		if (refreshOnShow) {// 刷新
			eventDispatch(getArg("eventDispatchFunction", ""), "webviewAppear", null);
		}
	}
}
