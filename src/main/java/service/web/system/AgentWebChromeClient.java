/*
 * Forwards each load-progress update, with the view's current URL, to the WebFlow. Updates that
 * arrive before an AgentWebView is linked, or while it has no WebFlow, are dropped.
 */
package service.web.system;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import service.web.panel.BasisView;

/** Passes the page's load progress on to the container's WebFlow. */
public class AgentWebChromeClient extends WebChromeClient {

    protected BasisView mBasisView;
    /**
     * Set by the AgentWebView constructor, which links itself here.
     */
    AgentWebView agentWebView;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (agentWebView != null && agentWebView.getWebFlow() != null) {
            agentWebView.getWebFlow().onProgressChanged(newProgress, view.getUrl());
        }
    }
}
