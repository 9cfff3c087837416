package com.gdjxhs;

import app.boot.init.SdkManager;
import app.splash.promo.RemoteConfig;

// Reads a string setting of the loaded config (SdkManager.getRemoteConfig); "" when no config is
// loaded or it has no such setting. loadConfig and getValue are the same lookup.
public final class toubnk {
    private toubnk() {
    }

    public static String getConfigString(String key) {
        RemoteConfig config = SdkManager.getSharedInstance().getRemoteConfig();
        return config == null ? "" : config.getConfigString(key, "");
    }

    public static String loadConfig(String key) {
        return getConfigString(key);
    }

    public static String getValue(String key) {
        return getConfigString(key);
    }
}
