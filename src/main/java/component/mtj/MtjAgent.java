/*
 * Passes an activity's web view and its chrome client to StatService, so activity inside that web
 * view is reported as well.
 */
package component.mtj;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;

/**
 * Hands web views to Baidu Mobile Stats.
 */
public class MtjAgent {

    public static void trackWebView(Activity activity, WebView webView, WebChromeClient client) {
        StatService.trackWebViewInit(activity, webView, client);
    }
}
