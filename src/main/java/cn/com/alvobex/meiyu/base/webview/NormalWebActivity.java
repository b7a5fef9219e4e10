/*
 * Supplies BaseWebActivity's route settings, taking only the title and the url from intent extras
 * and fixing all the rest.
 */
package cn.com.alvobex.meiyu.base.webview;

import service.extension.web.view.BaseWebActivity;

/**
 * 普通网页 (/webview/normal): the page of the "url" extra with the "title" extra in the header.
 */
public class NormalWebActivity extends BaseWebActivity {

    @Override
    protected String getRouterTitle() {
        // Returns null when the extra is absent; the same holds for the url.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getRouterUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * The remaining hooks are fixed: no share, no login, header shown, no refresh, and no header
     * colour given.
     */
    @Override
    protected boolean getRouterIsShare() {
        return false;
    }

    @Override
    protected boolean getRouterNeedLogin() {
        return false;
    }

    @Override
    protected boolean getRouterHideHeader() {
        return false;
    }

    @Override
    protected boolean getRouterNeedRefresh() {
        return false;
    }

    @Override
    protected String getHeadBackgroundColor() {
        return null;
    }
}
