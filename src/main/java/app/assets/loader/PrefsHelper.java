/*
 * Gives key access to any number of private SharedPreferences files, opening the file named by
 * each call afresh through whichever context is current then.
 */
package app.assets.loader;

import android.content.Context;
import android.content.SharedPreferences;

import app.boot.init.SdkManager;

// SharedPreferences by file name: every call takes (file name, key[, value]).
// The context is the one given to init, else SdkManager's application context.
public final class PrefsHelper {
    /**
     * Holds the application context from init; it stays null until init runs with a non-null
     * context.
     */
    private static Context appContext;

    private PrefsHelper() {
    }

    public static void init(Context context) {
        // A null context is ignored, and any context set earlier is kept.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    private static SharedPreferences prefs(String name) {
        // Before init, SdkManager must already hold a context, or this lookup has nothing to use.
        Context context = appContext != null ? appContext : SdkManager.getSharedInstance().getContext();
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean contains(String name, String key) {
        return prefs(name).contains(key);
    }

    public static int getInt(String name, String key, int defValue) {
        // Unlike MmkvStore, these getters do not catch ClassCastException, so reading a key stored
        // with another type throws.
        return prefs(name).getInt(key, defValue);
    }

    public static long getLong(String name, String key, long defValue) {
        return prefs(name).getLong(key, defValue);
    }

    public static String getString(String name, String key, String defValue) {
        return prefs(name).getString(key, defValue);
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return prefs(name).getBoolean(key, defValue);
    }

    public static void putInt(String name, String key, int value) {
        // apply makes the value visible to later gets at once; each file name is a separate file,
        // so a key put under one name is not seen under another.
        prefs(name).edit().putInt(key, value).apply();
    }

    public static void putLong(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static void putString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    public static void putBoolean(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).apply();
    }
}
