/*
 * RouteCenter calls this with an action URL's path and its query parameters collected into a map.
 */
package cn.com.alvobex.meiyu.base.route;

import android.content.Context;

import java.util.Map;

public class ActionRouter {
    public static void dispatchAction(Context context,String actionPath,Map<String,String> map){
    }
}
