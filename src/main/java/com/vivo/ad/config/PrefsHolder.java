/*
 * Opens one private SharedPreferences file on first use and caches it in a static volatile field.
 * Double-checked locking on the class means concurrent first calls open it once, and the context
 * of that first call is the one used.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import util.strings.StringDecoder2;

/**
 * 拥有 SharedPreferences
 */
public class PrefsHolder {
    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(StringDecoder2.decryptNOSkip(new byte[]{}, 169), Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
