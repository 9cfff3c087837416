/*
 * Posts, updates and cancels one system notification that shows download progress, using the
 * context held by AdManager2. Both public methods get the notification manager through manager()
 * first, and do nothing until that context exists. Every post uses the same id, so each
 * showProgress call replaces the notification already showing instead of adding another, and
 * dismiss removes it.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AdManager2;

/** The progress notification of the running ad download. */
public class ProgressNotifier {
    private static final ProgressNotifier INSTANCE = new ProgressNotifier();
    private static final int NOTIFICATION_ID = 20131024;
    private static final String CHANNEL_ID = "ad_download";

    public static ProgressNotifier getInstance() {
        return INSTANCE;
    }

    public void showProgress(long progress, String title) {
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        Context context = AdManager2.getInstance().getContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every update; creating a channel whose id already exists does not make
            // a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Progress is read on a 0 to 100 scale. For example, 42 draws the bar at 42 and keeps the
        // notification ongoing, while 100 fills the bar and lets the user swipe it away.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setProgress(100, (int) progress, false)
                .setOngoing(progress < 100);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void dismiss() {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    private NotificationManager manager() {
        Context context = AdManager2.getInstance().getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
