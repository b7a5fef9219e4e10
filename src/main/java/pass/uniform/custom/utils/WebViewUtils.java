package pass.uniform.custom.utils;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Tears down a web view that a screen no longer shows. */
public class WebViewUtils {

    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
