package service.interfaces;

import android.content.Context;

/**
 * Opens an app route or an H5 URL.
 */
public interface IRouter {

    void route(Context context, String url);
}
