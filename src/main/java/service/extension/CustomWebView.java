package service.extension;

import android.content.Context;

import service.extension.web.BaseWebView;

/** The WebView of the web dialogs and the IM view: the app's WebView, see BaseWebView. */
public class CustomWebView extends BaseWebView {

    public CustomWebView(Context context) {
        super(context);
    }
}
