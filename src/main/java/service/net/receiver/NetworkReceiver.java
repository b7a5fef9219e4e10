/*
 * Reacts to connectivity broadcasts by dispatching event 6 whose data is 0, 1 or 2, reporting each
 * loss of network and each change between wifi and mobile. When the network is lost, a delayed
 * task shows a toast only if the network is still down five seconds later.
 */
package service.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import component.event.Event;
import component.event.EventDispatcher;
import component.thread.TaskExecutor;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.ToastUtils;

/**
 * @description 监听网络状态
 */

public class NetworkReceiver extends BroadcastReceiver {

    // -1: no network, 1: wifi, 2: mobile
    private int lastNetworkType = -1;

    public NetworkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetAvailable = NetworkUtils.isNetworkAvailable();
        LogUtils.e("Log", "onReceive ..: " + (isNetAvailable ? "网络可用" : "网络不可用"));
        if (!isNetAvailable) {
            // The check is repeated inside the task, so a drop that recovers within 5000 ms shows
            // no toast.
            TaskExecutor.getInstance().newTask(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.t("网络连接已断开~");
                    }
                }
            }).onMainThread().executeDelayed(5000L);
            lastNetworkType = -1;
            // Event 6 with 0 is dispatched on every broadcast without network, even if the
            // previous broadcast had already reported the loss.
            EventDispatcher.getInstance().dispatch(new Event(6, 0));
        } else {
            int networkType;
            // Wifi is checked first, so any available network that is not wifi counts as type 2.
            if (NetworkUtils.isWifiAvailable()) {
                networkType = 1;
            } else {
                networkType = 2;
            }

            // Example: a change from wifi to mobile dispatches 2 and stores 2. A second broadcast
            // while still on mobile dispatches nothing.
            if (lastNetworkType == -1 || networkType != lastNetworkType) {
                LogUtils.d("onReceive ..: " + networkType);
                EventDispatcher.getInstance().dispatch(new Event(6, networkType));
                lastNetworkType = networkType;
            }
        }

    }
}
