/*
 * Watches connectivity and tells one NetworkChangeListener when the network changes. On API 23 and
 * above it registers a ConnectivityManager.NetworkCallback: on 24 and above it tracks the default
 * network, and on 23 it tracks networks matching a request built with the builder's defaults.
 * Below API 23 it registers a BroadcastReceiver instead. Each event first refreshes NetworkStatus
 * and then notifies the listener, so the listener sees the new type. register returns true only
 * when a callback or receiver was registered during that call.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.NetworkStatus;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 网络监听入口类
 *
 */
public class NetworkMonitor {
    private static final String tag = null;

    public Context context;
    private BroadcastReceiver receiver;
    /**
     * Non-null once assigned, even if registration then threw, so later register calls skip this
     * branch and return false.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    /**
     * 当监听到网络状态改变时，刷新网络类型并通知listener
     * @param listener 网络变化时被通知的监听器
     * @return boolean，如果成功注册了系统网络变化监听回调，则返回true
     */
    public boolean register(final NetworkChangeListener listener) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Only the first call registers; any later call returns false.
            if (null == networkCallback) {
                try {
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // Refresh comes before notifying, so the listener reads the new
                            // network type.
                            NetworkStatus.refreshNetworkType(context);
                            listener.onNetworkChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            NetworkStatus.refreshNetworkType(context);
                            listener.onNetworkChanged();
                        }
                    };
                    // Refreshes once at registration so NetworkStatus holds a value before any
                    // callback arrives.
                    NetworkStatus.refreshNetworkType(context);
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 151));
                    if (Build.VERSION.SDK_INT >= 24) {
                        cm.registerDefaultNetworkCallback(networkCallback);
                    } else {
                        NetworkRequest request = new NetworkRequest.Builder().build();
                        cm.registerNetworkCallback(request, networkCallback);
                    }
                    return true;
                } catch (Throwable throwable) {

                    // The failure is logged only when verbose logging is on, but the status is
                    // always set to other network.
                    if (Logger.verboseEnabled) {
                        Logger.errorWithThrowable(StringDecoder2.decodeString(new byte[]{}, 101),
                                StringDecoder2.decodeString(new byte[]{}, 191),
                                throwable);
                    }
                    NetworkStatus.setOtherNetwork();
                }
            }
        } else {
            // As with networkCallback, a receiver that failed to register still blocks later
            // attempts.
            if (null == receiver) {
                try {
                    // 监听网络的变化
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            NetworkStatus.refreshNetworkType(context);
                            listener.onNetworkChanged();
                        }
                    };
                    // 由于对于网络的监听注册是非粘性广播，首次注册不会执行到onRecevie
                    // 因此这里强制执行一次网络判定
                    NetworkStatus.refreshNetworkType(context);
                    context.registerReceiver(receiver, new IntentFilter(StringDecoder.decodeString(new byte[]{}, 240)));
                    return true;
                } catch (Throwable throwable) {
                    if (Logger.verboseEnabled) {
                        Logger.errorWithThrowable(StringDecoder2.decodeString(new byte[]{}, 165),
                                StringDecoder.decodeString(new byte[]{}, 218),
                                throwable);
                    }
                }
            }
        }
        // Reached when already registered on this path or when registration threw.
        return false;
    }

}
