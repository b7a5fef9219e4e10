/*
 * Gives the shared main host configuration and registers network receivers for connectivity-change
 * broadcasts.
 */
package cn.com.alvobex.meiyu.base.serviceimpl;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import component.toolkit.utils.App;

import service.inter.INetService;
import service.net.host.HostConfig;
import service.net.receiver.NetworkReceiver;

public class NetImpl implements INetService {
    @Override
    public HostConfig getMainHostConfig() {
        return HostConfig.getInstance();
    }

    @Override
    public void registerReceiver(NetworkReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so the receiver outlives any single activity.
        App.getInstance().app.registerReceiver(receiver, intentFilter);
    }
}
