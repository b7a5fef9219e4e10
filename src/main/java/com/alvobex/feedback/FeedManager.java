/*
 * Holds module-wide setup for the feedback pages and opens them. init stores the Application in
 * App, initializes TaskExecutor and sets the theme color. savePicture in the activity relies on
 * App and TaskExecutor, and the image selector reads the theme color. jumpWeb optionally saves the
 * login token, then navigates to the feedback route with the url and authority extras.
 */
package com.alvobex.feedback;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import component.thread.TaskExecutor;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

/**
 * ===================================================================
 * <p>
 * 意见反馈模块功能集合管理类
 * <p>
 * ===================================================================
 */
public class FeedManager {


    private FeedManager() {
    }

    private static volatile FeedManager instance = null;

    // 创建实例
    public static FeedManager getInstance() {
        // The instance is created lazily on the first call.
        if (instance == null) {  //Single Checked
            instance = new FeedManager();
        }
        return instance;
    }

    public void init(Application application, int themeColor) {
        try {
            // If a step throws, the error is logged and the later steps, including the theme
            // color, are skipped.
            App.getInstance().app = application;

            TaskExecutor.init(application);

            this.mThemeColor = themeColor;

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("---意见反馈的初始化---异常：" + e.getMessage());
        }

    }

    public int getThemeColor() {
        return mThemeColor;
    }

    /**
     * The theme color used until init replaces it.
     */
    private int mThemeColor = 0xFFFF6E07;


    /**
     * 打开WEB页面
     *
     * @param token     APP端登录token
     * @param url       web地址
     * @param authority 用于监测Matisse选择图片
     */
    public void jumpWeb(String token, String url, String authority) {
        // An empty token keeps the previously stored one, which pushWebView relies on.
        if (!TextUtils.isEmpty(token)) {
            SPUtils.getInstance("zwwl_sp_common_config").put("token", token);
        }
        //===============================================
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(authority)) {
            // Both url and authority are required; if either is empty, a toast is shown and no
            // page opens.
            ToastUtils.t("URL或认证参数错误");
            return;
        }
        ARouter.getInstance()
                .build("/feedback/feedService")
                .withString("url", url)
                .withString("authority", authority)
                .navigation();


    }
}
