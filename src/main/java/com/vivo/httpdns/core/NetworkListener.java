/*
 * On every network change, recomputes the network description that prefixes cache keys.
 */
package com.vivo.httpdns.core;

import com.vivo.httpdns.network.NetworkChangeListener;
import com.vivo.httpdns.util.NetworkStatus;

/**
 * 网络变化时刷新网络描述（缓存 key 的前缀）
 */
public class NetworkListener implements NetworkChangeListener {
    private final InitTask task;

    public NetworkListener(InitTask task) {
        this.task = task;
    }

    @Override
    public void onNetworkChanged() {
        // Reads the sensitive flag from the manager's current options on each change, so later
        // option changes take effect.
        NetworkStatus.refreshNetworkDescription(task.context, HttpDnsManager.getConfigOptions(task.manager).getSensitiveFlag());
    }
}
