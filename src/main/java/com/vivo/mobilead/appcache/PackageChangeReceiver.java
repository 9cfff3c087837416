package com.vivo.mobilead.appcache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.strings.StringDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {

    /**
     * Forwards the package name of a matching package broadcast to the
     * {@link ActivityPreloadManager}.
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(StringDecoder.decodeString(new byte[]{}, 59))) {
            if (intent.getData() != null) {
                ActivityPreloadManager.getInstance().onPackageChanged(intent.getData().getSchemeSpecificPart());
            }
        }
    }

}
