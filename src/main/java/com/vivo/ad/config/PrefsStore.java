/*
 * Wraps one SharedPreferences instance, either the caller's or the shared one from PrefsHolder,
 * and reads and writes a token, timestamps and interval settings under fixed keys. Reads fall back
 * to defaults when a key is absent. Writes go through apply, so they are queued rather than
 * written at once.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 配置的本地存储
 */
public class PrefsStore {
    @NonNull
    private SharedPreferences prefs;

    private PrefsStore(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * A null source selects the cached instance from PrefsHolder, so every store built that way
     * shares the same data.
     */
    public static PrefsStore create(Context context, @Nullable SharedPreferences source) {
        if (source == null) {
            source = PrefsHolder.getPrefs(context);
        }
        return new PrefsStore(source);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public long getRefreshInterval() {
        // The default is 4 * 60 * 60 = 14400; TokenProvider compares it with an age in seconds, so
        // this is four hours.
        return getPrefs().getLong(StringDecoder2.decryptNOSkip(new byte[]{}, 170), 4 * 60 * 60L);
    }

    public void setTimestamp(long timestamp) {
        getPrefs().edit().putLong(StringDecoder2.decryptNOSkip(new byte[]{}, 17), timestamp).apply();
    }

    public void saveTimes(long refresh, long save) {
        // If both values are non-positive, as with the -1 defaults from ConfigLoader, nothing is
        // written; otherwise only the positive ones are put, in a single edit.
        if (refresh <= 0 && save <= 0) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        if (refresh > 0) {
            editor.putLong(StringDecoder.decryptNOSkip(new byte[]{}, 25), refresh);
        }

        if (save > 0) {
            editor.putLong(StringDecoder2.decryptNOSkip(new byte[]{}, 243), save);
        }
        editor.apply();
    }

    public long getTimestamp() {
        return getPrefs().getLong(StringDecoder.decryptNOSkip(new byte[]{}, 204), 0);
    }

    public long getMaxAge() {
        // The default is 8 * 60 * 60 = 28800 seconds, twice the refresh default.
        return getPrefs().getLong(StringDecoder2.decryptNOSkip(new byte[]{}, 232), 8 * 60 * 60);
    }

    public void saveToken(String token, long now) {
        // Token and time go through one editor, so a single apply stores them together.
        getPrefs().edit().putString(StringDecoder.decryptNOSkip(new byte[]{}, 107), token).putLong(StringDecoder.decryptNOSkip(new byte[]{}, 20), now).apply();
    }

    @Nullable
    public String getToken() {
        // Returns null when no token is stored, and TokenProvider treats that like an empty token.
        return getPrefs().getString(StringDecoder.decryptNOSkip(new byte[]{}, 144), null);
    }
}
