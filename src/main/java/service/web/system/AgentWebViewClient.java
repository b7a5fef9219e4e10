/*
 * Reports the start and finish of each page load to the WebFlow of the linked AgentWebView, along
 * with whether the main frame failed. onPageStarted clears the failed flag, a main-frame error
 * sets it, and onPageFinished reads it, so the flag covers one load at a time.
 */
package service.web.system;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import service.web.panel.WebFlow;

/** Reports the start and end of a page load, and a failed main page, to the container's WebFlow. */
public class AgentWebViewClient extends WebViewClient {

    AgentWebView agentWebView;
    private boolean failed;

    private WebFlow flow() {
        return agentWebView == null ? null : agentWebView.getWebFlow();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        failed = false;
        if (flow() != null) {
            flow().onLoadStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (flow() != null) {
            flow().onLoadFinish(failed, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors in subresources such as images or scripts leave the load counted as a success.
        if (request.isForMainFrame()) {
            failed = true;
        }
    }
}
