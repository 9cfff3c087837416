/*
 * Reads and writes the SDK's stored settings through one SharedPreferences file, which init must
 * open first. Until then preferences is null, every getter returns its default and every put is
 * dropped. Calls made before init therefore fail quietly, but their writes are lost.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad SDK's settings, kept in its SharedPreferences; opened by VivoAdManager.init. */
public class AdConfigManager {

    private static final String PREFS = "vivo_mobilead_config";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_HTTP_DNS = "http_dns_switch";
    private static final String KEY_REPORT_FLAGS = "report_flags";
    private static final String KEY_LAST_REQUEST = "last_request_time";
    private static final String KEY_REQUEST_DELAY = "request_delay";
    private static final String KEY_NOTIFY_ID = "notify_id";
    private static final String KEY_EXPOSURE_TIME = "exposure_time";
    private static final String KEY_PERMISSION = "permission";

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private SharedPreferences preferences;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null before init, and a caller using the file directly skips the null checks that
     * the helper methods make.
     */
    public static SharedPreferences getPreferences() {
        return INSTANCE.preferences;
    }

    /**
     * Taking the application context means the file does not depend on whichever activity or
     * service passed the context in.
     */
    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return preferences == null ? def : preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        if (preferences != null) {
            // apply updates the in-memory value at once and writes to disk in the background, so
            // callers never wait on storage.
            preferences.edit().putInt(key, value).apply();
        }
    }

    private long getLong(String key, long def) {
        return preferences == null ? def : preferences.getLong(key, def);
    }

    private void putLong(String key, long value) {
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public String getImei() {
        return preferences == null ? "" : preferences.getString(KEY_IMEI, "");
    }

    /** 1 when requests may resolve hosts through HTTP-DNS. */
    public int getHttpDnsSwitch() {
        return getInt(KEY_HTTP_DNS, 0);
    }

    /** One bit per kind of event report (bit n = AppJumpUtils.isBitSet(flags, n)); all on by default. */
    public int getReportFlags() {
        // The default -1 has all 32 bits set in two's complement, so every flag reads as on until
        // a value is stored.
        return getInt(KEY_REPORT_FLAGS, -1);
    }

    public void saveLastRequestTime(long time) {
        putLong(KEY_LAST_REQUEST, time);
    }

    public long loadLastRequestTime() {
        return getLong(KEY_LAST_REQUEST, 0);
    }

    public void setRequestDelay(long delay) {
        putLong(KEY_REQUEST_DELAY, delay);
    }

    public void reportNotify(int notifyId) {
        putInt(KEY_NOTIFY_ID, notifyId);
    }

    public void reportExposure(int exposureTime) {
        putInt(KEY_EXPOSURE_TIME, exposureTime);
    }

    public boolean hasPermission() {
        // A missing key defaults to 1, so the permission counts as granted until 0 or another
        // value is stored.
        return getInt(KEY_PERMISSION, 1) == 1;
    }
}
