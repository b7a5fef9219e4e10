/*
 * Declares the network service: it exposes the main host configuration and registers a network
 * broadcast receiver.
 */
package service.inter;

import java.io.Serializable;

import service.net.host.HostConfig;
import service.net.receiver.NetworkReceiver;

/**
 * @description 网络服务
 */

public interface INetService extends Serializable {

    HostConfig getMainHostConfig();

    /**
     * 注册网络广播
     */
    void registerReceiver(NetworkReceiver receiver);
}
