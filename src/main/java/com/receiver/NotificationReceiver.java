package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.assets.loader.Logger;
import app.notify.builder.NotificationHelper;
import util.strings.StringDecoder2;

/**
 * Receives a click on a download notification of NotificationHelper: a finished download's notification is removed.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // the url extra under the keys NotificationHelper.buildNotification / buildCustomNotification put it
        String url = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 92));
        if (url == null) {
            url = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 94));
        }
        NotificationHelper helper = NotificationHelper.getInstance(context);
        Logger.logInfo(TAG, "clicked " + url + ", finished " + (helper.getFile(url) != null));
        if (url != null && helper.getFile(url) != null) {
            helper.remove(url);
        }
    }
}
