/*
 * Static typed getters and setters over one lazily opened preferences file, shared with the Store
 * that getMMKV returns; reads fall back to the default on a type mismatch, and writes use apply.
 */
package app.assets.loader;

import android.content.Context;
import android.content.SharedPreferences;

import app.boot.init.SdkManager;

// The app's key-value store. No MMKV library is in the build: the values live in one
// SharedPreferences file of the application context (SdkManager's). As with MMKV, reading a key
// that holds a value of another type gives the default (SharedPreferences would throw).
public final class MmkvStore {
    /**
     * Changing this name starts from an empty store, since stored values stay in the file under
     * the old name.
     */
    private static final String FILE_NAME = "mmkv.default";
    /**
     * Made on first use and kept for the process; the static methods and Store callers all go
     * through this one instance.
     */
    private static Store store;

    private MmkvStore() {
    }

    // The store object, for callers that use it directly (putString/getString).
    public static synchronized Store getMMKV() {
        // The method is synchronized, so concurrent first calls open only one Store; SdkManager
        // must already hold a context at that point.
        if (store == null) {
            Context context = SdkManager.getSharedInstance().getContext();
            store = new Store(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
        }
        return store;
    }

    private static SharedPreferences prefs() {
        // Every static accessor goes through getMMKV, so whichever call comes first opens the
        // file.
        return getMMKV().prefs;
    }

    public static int getInt(String key, int defValue) {
        try {
            return prefs().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get that follows sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        try {
            return prefs().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        try {
            return prefs().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * A handle with string access only, reading and writing the same preferences as the static
     * methods.
     */
    public static final class Store {
        private final SharedPreferences prefs;

        Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void putString(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        public String getString(String key, String defValue) {
            try {
                return prefs.getString(key, defValue);
            } catch (ClassCastException e) {
                return defValue;
            }
        }
    }
}
