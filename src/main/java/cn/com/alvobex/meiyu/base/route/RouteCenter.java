/*
 * Turns app-scheme URLs into navigation. URLs under the view prefix lose their "/view" segment and
 * then go to one of four targets: an external browser, a WeChat mini program launch, the shop
 * handler, or ARouter for everything else. URLs under the action prefix are rewritten the same
 * way, and their path and query map are handed to ActionRouter. Null, empty and any other URLs are
 * ignored.
 */
package cn.com.alvobex.meiyu.base.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.ToastUtils;
import component.toolkit.utils.encrypt.Base64;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import uniform.custom.utils.WechatUtils;

public class RouteCenter {

    public static void route(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        } else {
            if (url.startsWith("dsmy://com.alvobex.meiyu/view")) {

                url = url.replace("dsmy://com.alvobex.meiyu/view", "dsmy://com.alvobex.meiyu");


                Uri uri = Uri.parse(url);
                if (url.startsWith("dsmy://com.alvobex.meiyu/webview/out")) {
                    String targetUrl = uri.getQueryParameter("url");
                    if (TextUtils.isEmpty(targetUrl)) {
                        return;
                    }
                    try {
                        // The url query parameter opens in whatever handles ACTION_VIEW.
                        // FLAG_ACTIVITY_NEW_TASK is needed because the start uses the application
                        // context, not an activity. Failures such as no matching handler are
                        // printed and swallowed.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(targetUrl);
                        intent.setData(content_url);
                        App.getInstance().app.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("dsmy://com.alvobex.meiyu/wx/miniprogram")) {
                    String userName = "" + uri.getQueryParameter("userName");
                    String otherRouter = uri.getQueryParameter("otherRouter");
                    if (!TextUtils.isEmpty(otherRouter)) {
                        // otherRouter and path arrive Base64-encoded, so each can carry its own
                        // query string inside one parameter. Each is decoded only when present.
                        otherRouter = Base64.decode2String(otherRouter);
                    }
                    String path = uri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(path)) {
                        path = Base64.decode2String(path);
                    }
                    IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance().app, "YOUR_WECHAT_APP_ID");
                    // The launch needs WeChat detected by either check and a user name. Otherwise
                    // the decoded otherRouter, if any, is routed again through this method, so a
                    // fallback can be any supported URL.
                    if ((api.isWXAppInstalled() || WechatUtils.isWechatAvailable()) && !TextUtils.isEmpty(userName)) {
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = userName; // 填小程序原始id
                        if (!TextUtils.isEmpty(path)) {
                            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                        }
                        // Targets the released build of the mini program rather than the
                        // development or trial builds.
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } else {
                        if (!TextUtils.isEmpty(otherRouter)) {
                            RouteCenter.route(App.getInstance().app, otherRouter);
                        }
                    }
                } else if (url.startsWith("dsmy://com.alvobex.meiyu/doushenshop")) {
                    navigateShopMall(context, url, uri);
                }else {
                    LogUtils.i("RouteCenter-----1--"  + url + "------"+ uri);
                    // Catch-all: ARouter resolves the rewritten URI to a registered destination
                    // and navigates from the given context.
                    ARouter.getInstance().build(uri).navigation(context);
                }


            } else if (url.startsWith("dsmy://com.alvobex.meiyu/action")) {
                url = url.replace("dsmy://com.alvobex.meiyu/action", "dsmy://com.alvobex.meiyu");
                LogUtils.i("RouteCenter-----2--"  + url );
                Uri uri = Uri.parse(url);
                String actionPath = uri.getPath();
                // Each name appears once in this set, and getQueryParameter returns its first
                // value, so a repeated key keeps only its first value. Entries with empty names
                // are skipped.
                Set<String> keySet = uri.getQueryParameterNames();
                Iterator<String> iterator = keySet.iterator();
                String value = null;
                Map<String, String> map = new HashMap<>(16);
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    value = uri.getQueryParameter(name);
                    if (!TextUtils.isEmpty(name)) {
                        map.put(name, value);
                    }
                }

                //把 query 里面的值拆成一个哈希
                ActionRouter.dispatchAction(context, actionPath, map);
            }

        }

    }

    private static void navigateShopMall(Context context, String url, Uri uri) {
        // Shop links only show a toast. The URL and URI are passed in but not read.
        ToastUtils.t("跳转示例商城");
    }
}
