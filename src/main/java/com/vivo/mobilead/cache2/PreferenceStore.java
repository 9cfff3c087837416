/*
 * Keeps one lazily created wrapper around a private SharedPreferences file, opened from the
 * context held by AdManager2, for storing and reading strings. The preferences handle is taken
 * only in the constructor, so if that context is still null on the first getInstance call, every
 * later put, get and clear on the singleton does nothing or returns an empty string.
 */
package com.vivo.mobilead.cache2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * SharedPreferences 存储
 */
public class PreferenceStore {
    private static volatile PreferenceStore instance;
    private SharedPreferences prefs;

    private PreferenceStore() {
        if (AdManager2.getInstance().getContext() != null) {
            // Mode 0 is Context.MODE_PRIVATE; the file name comes from a decoded string.
            prefs = AdManager2.getInstance().getContext().getSharedPreferences(StringDecoder2.decodeString(new byte[]{}, 3), 0);
        }
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                // Second check under the class lock, together with the volatile field, ensures
                // that racing threads create only one instance.
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    /**
     * 存储
     */
    public void putString(String key, String value) {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            // commit writes synchronously, so the calling thread blocks until the value is stored.
            sharedPreferences.edit().putString(key, value).commit();
        }
    }

    /**
     * 获取缓存数据
     */
    public String getString(String key) {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, "");
        }
        return "";
    }

    /**
     * 清除
     */
    public void clearStoredValue() {
        SharedPreferences sharedPreferences = this.prefs;
        // Writes only when the decoded key read here holds a non-empty value; otherwise the store
        // is left untouched.
        if (sharedPreferences != null && !TextUtils.isEmpty(sharedPreferences.getString(StringDecoder2.decodeString(new byte[]{}, 34), ""))) {
            this.prefs.edit().putString(StringDecoder.decodeString(new byte[]{}, 191), "").commit();
        }
    }
}
