/*
 * Posts and updates progress notifications tied to a url. show hashes the url into an int id,
 * records it in notificationIds, builds either a standard or a custom-layout notification on a
 * channel of its own, and posts it. updateProgress and complete then edit the shared builder (and
 * remoteViews when the custom layout was built last) and repost it under the id recorded for the
 * url. complete also stores a file that getFile returns, while cancel and remove drop the mapping
 * and the posted notification.
 */
package app.notify.builder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.receiver.NotificationReceiver;
import com.jh.mhyymj.vivo.R;

import java.io.File;
import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class NotificationHelper {
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static NotificationHelper instance;
    /**
     * Builder from the latest show call; updateProgress and complete modify and repost this one
     * builder, whichever url they are given.
     */
    public NotificationCompat.Builder builder;
    /**
     * Maps each shown url to its notification id, kept as a decimal string.
     */
    public HashMap<String, String> notificationIds;
    public NotificationManager notificationManager;
    public Context context;
    public int smallIcon = R.drawable.notification_small_icon;
    /**
     * Non-null only when the custom layout was built last, which selects the layout branch in
     * updateProgress and complete.
     */
    public RemoteViews remoteViews;
    public Notification notification;
    /**
     * Maps a url to the file passed to complete; read by getFile and cleared by remove.
     */
    public HashMap<String, File> files;

    public NotificationHelper(Context context) {
        // The service name comes from StringDecoder, and the cast requires that service to be a
        // NotificationManager.
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 198));
        this.context = context;
        notificationIds = new HashMap<>();
        files = new HashMap<>();
    }

    /**
     * Only the first call constructs the instance; the context passed on later calls is ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    // ELF-style hash of the bytes
    public long computeHash(byte[] x) {
        // For the bytes "ab", h is 97 after the first byte, then (97 << 4) + 98 = 1650; the
        // folding step fires only once bits 28 and above are set, and it clears them, so h stays
        // below 2^28 after every byte.
        long h = 0;
        int xlen = x.length;
        for (int i = 0; i < xlen; i++) {
            h = (h << 4) + (x[i] & 0xffL);
            long hh = h & ~0xfffffffL;
            if (hh != 0) {
                h ^= (hh >> 24) ^ hh;
            }
        }
        return h;
    }

    public final int hashId(String url) {
        // Since computeHash stays below 2^28, the cast gives a non-negative int, used as
        // notification id, channel id and PendingIntent request code.
        return (int) (computeHash(url.getBytes()) & 0xffffffffL);
    }

    public final NotificationCompat.Builder buildNotification(Context context, int id, String title, String content, String url, int smallIcon, int position) {
        // Clearing remoteViews makes later progress and completion updates take the plain text and
        // progress-bar path.
        remoteViews = null;
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{}, 107));
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 21), position);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 3), id);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 92), url);
        // Using the id as request code gives each url its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with this call's position, id
        // and url.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Each id gets its own silent channel at minimum importance, named with the title;
        // channels exist only from Android O, so older versions skip this block.
        String CHANNEL_ID = String.valueOf(id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, title, importance);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Ongoing, low priority and alert-once, so reposting the same id for each progress step
        // does not alert again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);

        return builder;
    }

    public final NotificationCompat.Builder buildCustomNotification(Context context, int id, String title, String content, String url, int smallIcon, int position) {
        // The layout shows icon, title and content, and the field keeps it so updateProgress and
        // complete can edit these views before reposting.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.notification_icon, smallIcon);
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.notification_content, content);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{}, 79));
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 207), position);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 116), id);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 94), url);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channel setup is the same as in buildNotification.
        String CHANNEL_ID = String.valueOf(id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, title, importance);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The layout is applied both as the custom content view and through setContent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);

        return builder;
    }

    /**
     * values().remove drops one url entry whose id matches, so the mapping goes away along with
     * the posted notification.
     */
    public void cancel(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
            notificationIds.values().remove(String.valueOf(id));
        }
    }

    /**
     * Cancels only when the url has a recorded id, but always drops its stored file.
     */
    public void remove(String url) {
        if (notificationManager != null) {
            String id = notificationIds.get(url);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                notificationIds.remove(url);
            }
            files.remove(url);
        }
    }

    /**
     * progress is taken as a value out of 100.
     */
    public void updateProgress(int progress, String url) {
        if (notificationManager != null) {
            if (builder != null) {
                if (remoteViews != null) {
                    // In the custom layout the content text is hidden while the bar shows;
                    // complete reverses this.
                    remoteViews.setViewVisibility(R.id.notification_progress, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.notification_content, View.GONE);
                    remoteViews.setProgressBar(R.id.notification_progress, 100, progress, false);
                } else {
                    // The text is the progress number followed by a decoded suffix; at 100 or more
                    // it is replaced by another decoded text.
                    builder.setContentText(progress + StringDecoder2.decode(new byte[]{}, 210));
                    builder.setProgress(100, progress, false);
                    if (progress >= 100) {
                        builder.setContentText(StringDecoder.decode(new byte[]{}, 117));
                    }
                }

                // An unregistered url leads to no repost, though the builder has already been
                // changed.
                String id = notificationIds.get(url);
                if (!TextUtils.isEmpty(id))
                    notificationManager.notify(Integer.parseInt(id), builder.build());
            }
        }
    }

    public File getFile(String url) {
        return files.get(url);
    }

    public void complete(File file, String url) {
        if (notificationManager != null) {
            if (builder != null) {
                if (remoteViews != null) {
                    remoteViews.setViewVisibility(R.id.notification_progress, View.GONE);
                    remoteViews.setTextViewText(R.id.notification_title, StringDecoder.decode(new byte[]{}, 1));
                    remoteViews.setViewVisibility(R.id.notification_content, View.VISIBLE);
                    remoteViews.setProgressBar(R.id.notification_progress, 100, 100, false);
                } else {
                    builder.setContentText(StringDecoder.decode(new byte[]{}, 13));
                    builder.setProgress(100, 100, false);
                }

                // Fallback id for a url that is null, empty or not mapped; Integer.parseInt below
                // requires it to be a decimal number.
                String id = StringDecoder2.decode(new byte[]{}, 101);
                if (notificationIds != null)
                    if (!TextUtils.isEmpty(url))
                        if (notificationIds.containsKey(url))
                            id = notificationIds.get(url);

                if (!TextUtils.isEmpty(id))
                    notificationManager.notify(Integer.parseInt(id), builder.build());

                // Stored only when a builder exists, so getFile returns null for a url completed
                // before any show.
                files.put(url, file);
            }
        }
    }

    public void show(String title, String content, String url, int position, int STYLE) {
        // A null or empty url posts nothing.
        if (TextUtils.isEmpty(url)) return;
        int id = hashId(url);
        // Cancelling first removes any earlier notification and mapping for this id before the url
        // is registered again.
        cancel(id);
        notificationIds.put(url, String.valueOf(id));
        // style 2 uses the custom layout, style 3 keeps the current builder
        if (STYLE == 2) {
            builder = buildCustomNotification(context, id, title, content, url, smallIcon, position);
        } else if (STYLE != 3) {
            builder = buildNotification(context, id, title, content, url, smallIcon, position);
        }

        // The builder is built once into notification and posted under the url's hash id.
        notification = builder.build();
        notificationManager.notify(id, notification);
    }

}
