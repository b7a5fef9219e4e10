/*
 * Shows an agreement page in a web view under a loading/failure overlay, with disagree and agree
 * buttons; agreeing stores a flag in shared preferences and routes to the root page. initViews
 * injects route extras, binds views, installs the web clients and then loads the page, while
 * initListener wires the buttons and the overlay's retry actions. onPageStarted arms a timeout on
 * the shared handler, and onProgressChanged or onPageFinished switch the overlay to content or
 * failure. hideBottom picks between a read-only mode (back arrow shown, bar hidden) and a
 * must-decide mode (back arrow hidden, bar shown after load, back key held).
 */
package cn.com.alvobex.meiyu.agreement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.old.widget.CommonWebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;

import service.extension.web.util.WebLogger;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;

/**
 * 隐私协议
 */
public class PrivacyActivity extends BaseAppCompatActivity {
    /**
     * Overlay with loading, content and failure states; both of its retry callbacks reload the web
     * view, which fires onPageStarted again and re-arms the timeout.
     */
    protected CommonPaddingView paddingView;
    private CustomHeaderView headerView;
    private CommonWebView webView;
    private LinearLayout bottomLayout;
    private TextView disagreeButton;
    private TextView agreeButton;
    /**
     * Created in bindViews and used only to schedule timeoutTask; onDestroy clears its queue and
     * nulls it.
     */
    protected Handler handler;

    /**
     * When null or empty, the heading falls back to the fixed text set in bindViews.
     */
    protected String title;
    /**
     * When null or empty, loadPage replaces it with a fixed relative value before loading.
     */
    protected String url;

    /**
     * true shows the header back arrow, keeps the bottom bar hidden after load and lets the back
     * key through; false hides the arrow, shows the bar once the page finishes and consumes the
     * back key.
     */
    protected boolean hideBottom = false;

    protected boolean displayBack = false;

    /**
     * Set once progress passes 90 while connected; from then on onProgressChanged no longer
     * changes the overlay.
     */
    private boolean pageLoaded = false;
    /**
     * Time from page start to the failure state, in milliseconds: 15000 gives 15 seconds unless
     * progress passes 90 with a network first.
     */
    protected long timeoutMillis = 15000;

    /**
     * Posted by onPageStarted and removed by cancelTimeout, so at most one is pending per load.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadTimeout();
        }
    };


    @Override
    protected Object getLayout() {
        return R.layout.activity_privacy_agree;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        super.initViews(savedInstanceState);
        ARouter.getInstance().inject(this);
        bindViews();
        setupWebView();
        loadPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's own history, so links opened inside the page are undone
        // before the screen itself reacts.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        // In must-decide mode the key is reported as handled, so back does not close the screen
        // and the user goes through the bottom buttons.
        if (!hideBottom && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isSlide() {
        // 隐私政策  禁止右滑退出
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dropping all callbacks keeps a pending timeoutTask from touching the overlay after the
        // screen is gone.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (webView != null) {
            webView.destroy();
        }
    }

    //绑定view
    private void bindViews() {
        paddingView = findViewById(R.id.common_padding_view);
        headerView = findViewById(R.id.common_title);
        webView = findViewById(R.id.web_view);
        bottomLayout = findViewById(R.id.ll_know_btn);
        disagreeButton = findViewById(R.id.tv_disagree_btn);
        agreeButton = findViewById(R.id.tv_agree_btn);

        if (hideBottom) {
            headerView.ivLeft.setVisibility(View.VISIBLE);
        } else {
            headerView.ivLeft.setVisibility(View.GONE);
        }

        // The bar stays hidden until onPageFinished decides from hideBottom, so the buttons never
        // show over a loading page.
        bottomLayout.setVisibility(View.GONE);

        if (title != null && title.length() > 0) {
            headerView.tvCenterTitle.setText(title);
        } else {
            headerView.tvCenterTitle.setText("隐私协议");
        }

        // The overlay starts in loading and leaves it only through onProgressChanged,
        // onPageFinished or the timeout.
        paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        handler = new Handler();
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Disagree closes the screen without writing the agreement flag, so nothing is recorded.
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeAndEnter();
            }
        });

        headerView.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        paddingView.setPaddingViewListener(new CommonPaddingView.PaddingViewListener() {
            @Override
            public void onDisableNetViewClicked(View v) {
                webView.reload();
            }

            @Override
            public void onNewStyleBtnClicked(View v) {
                webView.reload();
            }
        });
    }

    //设置webview
    private void setupWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hardware layer is set only on API 19 and above.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // Page scripts reach JsInterface as the global object android, for example
        // android.pushWebview(json) to open a link in a separate web view route.
        webView.addJavascriptInterface(new JsInterface(this), "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to the requesting origin and asks the WebView to remember the
                // grant, so no prompt appears.
                callback.invoke(origin, true, true);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example: progress 95 with a network shows content, sets pageLoaded and cancels
                // the timeout; without a network it shows failure but leaves pageLoaded false, so
                // the next progress event checks again.
                if (newProgress > 90 && !pageLoaded) {
                    if (NetworkUtils.isNetworkConnected(PrivacyActivity.this)) {
                        paddingView.setViewState(CommonPaddingView.STATE_CONTENT);
                        pageLoaded = true;
                        cancelTimeout();
                    } else {
                        paddingView.setViewState(CommonPaddingView.STATE_FAIL);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Non-empty page titles are only logged; the heading keeps the title from
                // bindViews.
                if (title != null && title.length() > 0) {
                    WebLogger.log("-------onReceivedTitle-------" + title);
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Alerts are confirmed at once with no dialog; returning true tells the WebView
                // the alert was handled.
                result.confirm();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link navigation is loaded into this same web view; this overload is the
                // one taking WebResourceRequest.
                view.loadUrl(request.getUrl().toString());
                WebLogger.log("-------shouldOverrideUrlLoading-------" + request.getUrl());
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // javascript: URLs do not arm the timeout; removing before posting replaces an
                // earlier pending timeout instead of stacking a second one.
                if (!url.startsWith("javascript")) {
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, timeoutMillis);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Without a network the overlay fails and the bottom bar stays hidden, so the
                // buttons appear only over a finished page.
                if (!NetworkUtils.isNetworkAvailable()) {
                    paddingView.setViewState(CommonPaddingView.STATE_FAIL);
                    return;
                }
                paddingView.setViewState(CommonPaddingView.STATE_CONTENT);
                if (hideBottom) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                WebLogger.log("-------onPageFinished-------" + url);
            }
        });
    }

    private void loadPage() {
        if (url == null || url.length() == 0) {
            url = "privacy-agreement";
        }

        webView.loadUrl(url);
    }

    private void agreeAndEnter() {
        // The flag goes into the named preferences file; finish after navigating keeps this screen
        // out of the back stack.
        SPUtils.getInstance("dsjy_sp_common_config").putBoolean("is_agree_privacy_agreement", true);
        ARouter.getInstance().build("/root/page").navigation(PrivacyActivity.this);
        finish();
    }

    public class JsInterface {
        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void pushWebview(String params) {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = JSON.parseObject(params);
                String url = jsonObject.getString("url");
                ARouter.getInstance().build("/webview/normal").withString("url", url).navigation();
            }
        }
    }

    private void onLoadTimeout() {
        // Posting to the overlay's view queue applies the failure state on the UI thread.
        paddingView.post(new Runnable() {
            @Override
            public void run() {
                paddingView.setViewState(CommonPaddingView.STATE_FAIL);
            }
        });
    }

    public void cancelTimeout() {
        // Public so other code can stop the pending timeout; onProgressChanged calls it once the
        // page counts as loaded.
        handler.removeCallbacks(timeoutTask);
    }
}
