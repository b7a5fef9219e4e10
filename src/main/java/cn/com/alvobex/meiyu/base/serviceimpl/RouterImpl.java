/*
 * Exposes RouteCenter routing through the IRouter interface.
 */
package cn.com.alvobex.meiyu.base.serviceimpl;

import android.content.Context;

import cn.com.alvobex.meiyu.base.route.RouteCenter;

import service.interfaces.IRouter;

public class RouterImpl implements IRouter {
    @Override
    public void route(Context context, String url) {
        // Any exception thrown while routing is printed and swallowed, so a bad URL never crashes
        // the caller.
        try {
            RouteCenter.route(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
