/*
 * Singleton keeping one long under the key "timestamp" in its own private preferences file, bound
 * to the application context, so any context may be passed in.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Time of the last pay hand-over that needed no login.
 */
public class TimestampStore {
    private static TimestampStore instance;
    private final SharedPreferences prefs;

    private TimestampStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_timestamp", Context.MODE_PRIVATE);
    }

    public static synchronized TimestampStore getInstance(Context context) {
        if (instance == null) {
            instance = new TimestampStore(context);
        }
        return instance;
    }

    /**
     * apply updates memory at once and writes to disk in the background.
     */
    public void saveTimestamp(long time) {
        prefs.edit().putLong("timestamp", time).apply();
    }
}
