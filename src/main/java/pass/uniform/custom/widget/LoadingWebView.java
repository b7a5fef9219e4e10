/*
 * Web view with JavaScript enabled whose client turns page events into OnLoadListener calls:
 * onLoadStart at each page start, then either onLoadFailed or onLoadSuccess. The failed flag links
 * the callbacks, because the page still finishes after a main-frame error.
 */
package pass.uniform.custom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web view that reports the start, the end and the failure of loading its page. */
public class LoadingWebView extends WebView {

    private OnLoadListener listener;
    private boolean failed;

    public LoadingWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset for each page so an earlier failure does not hide the next success.
                failed = false;
                if (listener != null) listener.onLoadStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Without the flag, a failed page would also report success.
                if (listener != null && !failed) listener.onLoadSuccess();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of subresources such as images or scripts are ignored; only the page
                // itself counts.
                if (request.isForMainFrame()) {
                    failed = true;
                    if (listener != null) listener.onLoadFailed();
                }
            }
        });
    }

    public void loadPage(String url) {
        loadUrl(url);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public interface OnLoadListener {
        void onLoadStart();

        void onLoadSuccess();

        void onLoadFailed();
    }
}
