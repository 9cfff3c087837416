/*
 * Singleton over its own private preferences file, built from the application context on the first
 * getInstance call; any later context argument is ignored. It reports a fixed version number as
 * text, keeps a random client id for each install, an account key, and the last saved assist view
 * x and y.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * SDK version, this install's client id, the signed-in account key and the assist view position.
 */
public class SdkConfig {
    /**
     * getSdkVersion returns this as the string "4771"; CommandClient keeps its own constant with
     * the same value.
     */
    private static final int SDK_VERSION = 4771;
    private static final String PREFS = "union_sdk_config";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_ACCOUNT = "account_key";
    private static final String KEY_ASSIST_X = "assist_x";
    private static final String KEY_ASSIST_Y = "assist_y";
    private static SdkConfig instance;

    private final SharedPreferences prefs;

    private SdkConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SdkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SdkConfig(context);
        }
        return instance;
    }

    public String getSdkVersion() {
        return String.valueOf(SDK_VERSION);
    }

    /**
     * Makes a random UUID on the first call and stores it, so later calls return the same id until
     * the app's data is cleared.
     */
    public String getClientId() {
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    public void saveKey(String key) {
        prefs.edit().putString(KEY_ACCOUNT, key).apply();
    }

    /**
     * Writes the same key as saveKey, so the two are interchangeable.
     */
    public void setAccountKey(String key) {
        saveKey(key);
    }

    /**
     * Returns a new two-element array {x, y}; each reads 0 until setAssistViewPosition has run.
     */
    public int[] getAssistViewPosition() {
        return new int[]{prefs.getInt(KEY_ASSIST_X, 0), prefs.getInt(KEY_ASSIST_Y, 0)};
    }

    public void setAssistViewPosition(int x, int y) {
        // Both coordinates go through one editor, so they are written together.
        prefs.edit().putInt(KEY_ASSIST_X, x).putInt(KEY_ASSIST_Y, y).apply();
    }
}
