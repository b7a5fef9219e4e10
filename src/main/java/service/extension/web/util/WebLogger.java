package service.extension.web.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

/** The web pages' debug log, their WebView debug setting and the phone dialler they open. */
public class WebLogger {

    private static final String TAG = "WebLogger";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** Lets a debuggable build inspect its pages. */
    public static void setupWebView(WebView webView) {
        boolean debuggable = (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        WebView.setWebContentsDebuggingEnabled(debuggable);
    }

    /** Opens the dialler with the number filled in; the user places the call. */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
