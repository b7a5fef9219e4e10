package service.extension.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import service.web.constants.UAConstants;

/** The app's WebView: the app's parts appended to the User-Agent. */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setUserAgentString(UAConstants.getInstance().appendTo(settings.getUserAgentString()));
    }
}
