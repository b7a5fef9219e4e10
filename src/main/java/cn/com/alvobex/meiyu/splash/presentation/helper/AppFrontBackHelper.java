/*
 * Tracks whether the app is in the foreground by counting started activities through application
 * lifecycle callbacks. register stores a single listener and hooks the callbacks into the
 * Application. The count moving from 0 to 1 fires onAppForeground, and returning to 0 fires
 * onAppBackground.
 */
package cn.com.alvobex.meiyu.splash.presentation.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 1.判断应用是否在前后台
 * 2.以供外部接口回调当前应用是否在前后台
 */

public class AppFrontBackHelper {
    /**
     * Only one listener is held; calling register again replaces it.
     */
    private AppFrontBackHelper.OnAppStatusListener listener;

    /**
     * 注册状态改变
     * @param application 在初始化时加入监听
     * @param listener 回调在前后台状态的监听
     */
    public void register(Application application, AppFrontBackHelper.OnAppStatusListener listener) {
        // The listener is stored before the callbacks are registered, so the first lifecycle event
        // can already reach it.
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * register must run before any Activity starts, such as during application startup, because
     * activities started earlier are never counted.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        //实现的简单逻辑就是利用一个计数器，Activity启动时计数器+1，停止时计数器-1，
        // 当计数器为0时说明应用进入了后台，当由后台进入前台时的第一个Activity会触发应用进入前台的回调
        /**
         * 保存应用程序当中界面显示个数
         */
        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (1, foreground fires), B starts (2), A stops (1), B stops (0,
            // background fires).
            startedCount++;
            if (startedCount == 1) {
                if (listener != null) {
                    listener.onAppForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Only the exact return to zero fires, so stopping one of several visible activities
            // stays silent.
            if (startedCount == 0) {
                if (listener != null) {
                    listener.onAppBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public interface OnAppStatusListener {

        void onAppForeground();

        void onAppBackground();

    }
}
