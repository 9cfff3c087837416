package com.vivo.mobilead.manager;

import android.content.Context;

/**
 * State of the ad SDK set by VivoAdManager.init: the application context, the media id, the privacy mode and
 * whether personal data may be used, and which third-party ad SDKs may serve.
 */
public class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    private Context context;
    private String appId;
    private int mode;
    private boolean enabled = true;
    private final Config config = new Config();

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, int mode, boolean enabled) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.mode = mode;
        this.enabled = enabled;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    /** Privacy mode; 1 is the restricted mode. */
    public int getMode() {
        return mode;
    }

    /** Whether personal data may be used (personalised ads). */
    public boolean isEnabled() {
        return enabled;
    }

    public Config getConfig() {
        return config;
    }

    /** Which third-party ad SDKs may serve; none unless turned on. */
    public static class Config {
        private boolean gdt;
        private boolean ks;
        private boolean tt;

        public boolean isGdt() {
            return gdt;
        }

        public boolean isKs() {
            return ks;
        }

        public boolean isTt() {
            return tt;
        }

        public boolean isThird() {
            return gdt || ks || tt;
        }
    }
}
