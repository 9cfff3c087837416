/*
 * Receiver that, the first time it fires while NetworkUtils reports a nonzero network type,
 * flushes ReportManager and then sends its pending reports.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 网络变化广播接收者
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Set once a broadcast has been handled with a nonzero network type; later broadcasts to this
     * instance only log an error and return, so the flush runs at most once per receiver instance.
     */
    private boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.info(StringDecoder2.decodeString(new byte[]{}, 79), StringDecoder.decodeString(new byte[]{}, 92));
        if (registered) {
            LogUtils.error(StringDecoder.decodeString(new byte[]{}, 213), StringDecoder.decodeString(new byte[]{}, 186));
            return;
        }
        // A type of 0 leaves the flag unset, so a later broadcast can still trigger the flush.
        if (NetworkUtils.getNetworkType(AdManager2.getInstance().getContext()) != 0) {
            LogUtils.info(StringDecoder2.decodeString(new byte[]{}, 55), StringDecoder.decodeString(new byte[]{}, 143));
            registered = true;
            ReportManager.getInstance().flush();
            ReportManager.getInstance().reportPending();
        }
    }
}
