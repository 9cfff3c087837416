/*
 * Holds the app's SDK settings and decides whether the SDK should run. init stores the context,
 * app id and config, and enable marks the SDK enabled, starts the client through SdkInitializer
 * and reports it, so enable must follow init. shouldEnable reads a stored flag, forces false for
 * app id 2, then passes the answer through resolveEnabled. On devices where the Helpers device
 * check is false, resolveEnabled returns true once enable has been called.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.vivo.unionsdk.AppInfoStore;
import com.vivo.unionsdk.client.loader.SdkInitializer;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class SdkConfigManager {

    private Context appContext;
    private String appId;
    private VivoConfigInfo configInfo;

    /**
     * Set only by enable and never cleared.
     */
    private boolean enabled = false;

    public static SdkConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context, String appId, VivoConfigInfo configInfo) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.configInfo = configInfo;
    }

    public void enable() {
        this.enabled = true;

        LOG.d(StringDecoder.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 83));
        SdkInitializer.getInstance().initClient(this.appContext, this.appId, this.configInfo);

        HashMap<String, String> config = new HashMap<>();
        config.put(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 10));
        // Dereferences appContext, so enable must not run before init.
        ReportHelper.reportWithCode(config, this.appContext, 1, this.appContext.getPackageName(), null);
    }

    public boolean resolveEnabled(boolean enabled) {
        if (Helpers.isVivoMobile()) {
            // vivo手机，直接返回传入值
            return enabled;
        } else {
            // Example: after enable() an argument of false gives true; without enable() the
            // argument passes through unchanged.
            return this.enabled ? true : enabled;
        }
    }

    public boolean shouldEnable(Context context, int vivoAppId) {
        boolean enable;
        if (Helpers.isVivoMobile()) {
            // Where the device check holds, the stored key is read as an enable flag; elsewhere a
            // different key is read as a disable flag and inverted.
            enable = AppInfoStore.getInstance(context).getBoolean(StringDecoder2.decode(new byte[]{}, 219));
        } else {
            boolean disableSdk = AppInfoStore.getInstance(context).getBoolean(StringDecoder.decode(new byte[]{}, 35));
            enable = !disableSdk;
        }

        LOG.d(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 124) + Helpers.isVivoMobile()
                + StringDecoder.decode(new byte[]{}, 215) + enable);

        // Example: on a device failing the check, after enable(), app id 2 sets false here, yet
        // resolveEnabled still returns true.
        if (vivoAppId == 2) {
            enable = false;
        }

        // Goes through the singleton rather than this; both are the same instance.
        return getInstance().resolveEnabled(enable);
    }

    private SdkConfigManager() {
    }

    public static class InstanceHolder {
        public static SdkConfigManager instance = new SdkConfigManager();
    }
}
