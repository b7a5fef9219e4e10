/*
 * WebView subclass that turns on JavaScript and DOM storage while it is constructed, so pages that
 * need script or local storage work without further setup.
 */
package cn.com.alvobex.old.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView with the app's default settings: JavaScript and DOM storage on.
 */
public class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        // A null attribute set sends views built in code through the inflating constructor, so
        // they get the same settings.
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
