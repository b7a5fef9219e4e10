/*
 * Shows one web page in a full-screen activity, with a header title and a network-error panel that
 * replaces the page when loading fails. The router fills url and titleText before setup reads
 * them, and setup builds a LoadingWebView, starts loading and adds it to the container. The load
 * listener switches between the container and the error panel, and the reload button loads the
 * same url again. Back steps through the page's history before leaving, and onDestroy hands the
 * view to WebViewUtils for teardown.
 */
package com.alvobex.passport.presentation.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.PassportManager;
import com.alvobex.passport.R;
import com.alvobex.passport.login.LoginResultHandler;

import component.toolkit.utils.App;

import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.utils.WebViewUtils;
import pass.uniform.custom.widget.CustomHeaderView;
import pass.uniform.custom.widget.LoadingWebView;
import pass.uniform.custom.widget.button.CommonButton;

public class WebViewCommonActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private CustomHeaderView headerView;
    private CommonButton reloadButton;
    private ImageView emptyImage;
    private LinearLayout noNetLayout;

    private LoadingWebView webView;
    private FrameLayout container;

    // 页面参数，由路由注入
    String url;
    String titleText;

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_agree_no;
    }

    @Override
    protected void setup(Intent intent) {
        // Injection has to run first: the title shown below and the url loaded below both come
        // from these injected fields.
        ARouter.getInstance().inject(this);

        reloadButton = findViewById(R.id.tv_load);
        emptyImage = findViewById(R.id.iv_empty_bg);
        noNetLayout = findViewById(R.id.view_no_net);

        headerView = findViewById(R.id.rl_header);
        container = findViewById(R.id.ll_container);

        reloadButton.setText("重新加载");

        //给网络错误使用的按钮初始化颜色
        LoginResultHandler.updateButtonColor(reloadButton, true);
        emptyImage.setBackgroundResource(PassportManager.getInstance().getNetErrorIcon());
        headerView.titleView.setText(titleText);


        // The view is built on the application context, not on this activity.
        webView = new LoadingWebView(App.getInstance().app);
        webView.loadPage(url);
        // The view was just created, so it cannot already be the container's last child and is
        // added here.
        if (container.getChildAt(container.getChildCount() - 1) != webView) {
            container.addView(webView);
        }

        webView.setOnLoadListener(new LoadingWebView.OnLoadListener() {
            @Override
            public void onLoadStart() {
                showLoading();
            }

            @Override
            public void onLoadSuccess() {
                hideLoading();
                // A successful load shows the page and hides the error panel, which undoes an
                // earlier failure after a reload.
                container.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);

            }

            @Override
            public void onLoadFailed() {
                hideLoading();
                container.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initListener() {
        headerView.backView.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Going through onBackPressed means the header's back arrow also walks web history before
        // closing the page.
        if (view == headerView.backView) {  //返回
            onBackPressed();
        } else if (view == reloadButton) {
            webView.loadPage(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base class is destroyed first, then the web view is handed to WebViewUtils for
        // teardown.
        WebViewUtils.destroy(webView);
    }
}
