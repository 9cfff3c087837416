/*
 * Holds the SDK's enabled state, status code and source type, and runs startup. start forces
 * enabled, decides through SdkConfigManager whether to report a success event or a status event,
 * refreshes the account when not enabled, then calls init. init starts a config refresh whose
 * callback stores a device flag, and requests a plugin update when the cached config allows it.
 * setEnabled and setStatusCode change the state that start later reports.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.AppInfoStore;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.m.config.load.PluginLoader;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class SdkInitManager {

    /**
     * Starts true; start sets it true again, and setStatusCode ignores calls while it is true.
     */
    private boolean enabled;
    private int statusCode;
    /**
     * Once set to -1 it can no longer change, because setEnabled only overwrites values other than
     * -1.
     */
    private int sourceType;

    public SdkInitManager() {
        this.enabled = true;
        this.statusCode = 1;
        this.sourceType = 1;
    }

    public static SdkInitManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class creates the instance on first use of getInstance, with class initialization
     * making that creation thread safe.
     */
    public static class InstanceHolder {
        public static final SdkInitManager instance = new SdkInitManager();
    }


    /**
     * The cache key depends on whether the device is identified as vivo; the same key is read from
     * the refreshed config and used to store the resulting boolean.
     */
    private void checkVivoDevice(final Context context) {
        final String key;
        if (Helpers.isVivoMobile()) {
            key = StringDecoder2.decode(new byte[]{}, 62);
        } else {
            key = StringDecoder.decodeString(new byte[]{}, 194);
        }
        ConfigCache.getInstance().refresh(context.getPackageName(), new ConfigCache.RefreshCallback() {
            @Override
            public void onRefreshed() {
                String cloudIps = ConfigCache.getInstance().getString(key, "");
                // An empty or missing value gives false; otherwise the flag is true if the value
                // contains a fixed token or this device's product name.
                boolean isVivoDevice = !TextUtils.isEmpty(cloudIps) && (cloudIps.contains(StringDecoder.decodeString(new byte[]{}, 185)) ||
                        cloudIps.contains(Device.getProductName()));
                AppInfoStore.getInstance(context).putBoolean(key, isVivoDevice);
            }
        });
    }



    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Example: setEnabled(false, -1) stores -1, and a later setEnabled(true, 3) updates enabled
     * but keeps sourceType at -1.
     */
    public void setEnabled(boolean enabled, int sourceType) {
        this.enabled = enabled;
        if (this.sourceType != -1) {
            this.sourceType = sourceType;
        }
    }

    /**
     * A null context only logs an error and returns, so no refresh or plugin check happens.
     */
    public void init(Context context) {
        if (context == null) {
            String error = StringDecoder2.decode(new byte[]{}, 31);
            LOG.e(error, StringDecoder.decodeString(new byte[]{}, 43));
            return;
        }
        checkVivoDevice(context);
        // These values are read from the cache directly at call time, not inside the refresh
        // callback started just above.
        String pluginEnable = ConfigCache.getInstance().getString(StringDecoder.decodeString(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 250));
        boolean toLoadPlugin = TextUtils.equals(pluginEnable, StringDecoder2.decode(new byte[]{}, 73));
        // 23 is both the default config string and the fallback passed to the parser.
        int cloudMinSDK = Helpers.stringToInt(ConfigCache.getInstance().getString(StringDecoder.decodeString(new byte[]{}, 107), String.valueOf(23)), 23);
        // All four conditions must hold: a third-party app, the plugin config matching the
        // enabling value, an API level at or above the configured minimum, and a device not
        // identified as vivo.
        if (Helpers.isThirdApp() && toLoadPlugin && Build.VERSION.SDK_INT >= cloudMinSDK
                && !Helpers.isVivoMobile()) {
            PluginLoader.requestUpdate(context);
        }

        String str = StringDecoder2.decode(new byte[]{}, 2) + Helpers.isVivoMobile();
        LOG.d(StringDecoder.decodeString(new byte[]{}, 37), str);
    }


    /**
     * Sets enabled before anything else, so setStatusCode calls made after this are ignored until
     * enabled is turned off again.
     */
    public void start(Context context) {
        enabled = true;
        Context applicationContext = context.getApplicationContext();
        // On enable the report uses a current timestamp and a fixed source type of 1 with the
        // application context; otherwise it carries statusCode and the stored sourceType.
        if (SdkConfigManager.getInstance().shouldEnable(context, sourceType)) {
            HashMap<String, String> pkgs = new HashMap<>();
            pkgs.put(StringDecoder.decodeString(new byte[]{}, 224), String.valueOf(System.currentTimeMillis()));
            pkgs.put(StringDecoder.decodeString(new byte[]{}, 251), StringDecoder.decodeString(new byte[]{}, 55));
            pkgs.put(StringDecoder.decodeString(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 237));
            ReportHelper.reportWithCode(pkgs, applicationContext, 1, applicationContext.getPackageName(), null);
        } else {
            HashMap<String, String> pkgs = new HashMap<>();
            pkgs.put(StringDecoder.decodeString(new byte[]{}, 70), StringDecoder.decodeString(new byte[]{}, 155));
            pkgs.put(StringDecoder.decodeString(new byte[]{}, 91), String.valueOf(statusCode));
            ReportHelper.reportWithCode(pkgs, context, sourceType, context.getPackageName(), null);
        }

        // shouldEnable is evaluated a second time here rather than reusing the first result.
        if (!SdkConfigManager.getInstance().shouldEnable(context, sourceType)) {
            UnionSdkManager.getInstance().refreshAccount();
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 20));
        // Runs after the reports, so the config refresh and plugin check begin only once the start
        // event has been sent.
        init(context);
    }

    public void setStatusCode(int statusCode) {
        if (enabled) {
            return;
        }
        this.statusCode = statusCode;
    }

}
