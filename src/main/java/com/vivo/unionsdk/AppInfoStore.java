/*
 * Singleton over a private preferences file that holds the SDK's own small values: boolean flags
 * under any key the caller chooses, plus fixed keys for a channel, an int result code, a device
 * id, a last config time and a stored package name. The instance is built from the application
 * context on the first getInstance call, and every later call returns that instance whatever
 * context is passed. Writes use apply, so a read straight after a write already sees the new value
 * before it reaches disk.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own small values (flags, channel, device id, config time) in private preferences.
 */
public class AppInfoStore {
    private static final String PREFS = "union_app_info";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_RESULT_CODE = "channel_result";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_CONFIG_TIME = "config_time";
    private static final String KEY_STORED_PACKAGE = "stored_package";
    private static AppInfoStore instance;

    private final SharedPreferences prefs;

    private AppInfoStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoStore(context);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Works like getBoolean but with the caller's default, so checkFlag(k, true) returns true for
     * a key never written.
     */
    public boolean checkFlag(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public String getChannel() {
        return prefs.getString(KEY_CHANNEL, null);
    }

    public void saveChannel(String channel) {
        prefs.edit().putString(KEY_CHANNEL, channel).apply();
    }

    public int getResultCode() {
        return prefs.getInt(KEY_RESULT_CODE, 0);
    }

    public void setResultCode(int code) {
        prefs.edit().putInt(KEY_RESULT_CODE, code).apply();
    }

    public String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, null);
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public long getLastConfigTime() {
        return prefs.getLong(KEY_CONFIG_TIME, 0L);
    }

    public void setLastConfigTime(long time) {
        prefs.edit().putLong(KEY_CONFIG_TIME, time).apply();
    }

    /**
     * Defaults to an empty string, not to null as the channel and device id getters do.
     */
    public String getStoredPackage() {
        return prefs.getString(KEY_STORED_PACKAGE, "");
    }
}
