package service.web.panel;

import android.webkit.WebView;

/** Page-load progress of a web container, reported by AgentWebView and its clients. */
public interface WebFlow {

    void onLoadStart(String url);

    /** failed is true when the main page could not be loaded. */
    void onLoadFinish(boolean failed, String url);

    /** The page did not finish within AgentWebView's load timeout. */
    void onTimeOut();

    void onProgressChanged(int progress, String url);

    WebView getWebView();
}
