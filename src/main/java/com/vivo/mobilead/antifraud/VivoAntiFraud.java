/*
 * create() is the entry point. It stores the application context, fills the app name and version
 * into the option, and publishes the option in a static field. It then sets up the identifier
 * store with the organization and key and requests the device id. Each result goes to whatever
 * callback is registered when it arrives, and results that arrive while none is set are dropped.
 */
package com.vivo.mobilead.antifraud;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.device.DeviceRootChecker;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.IdentifierManager;
import com.vivo.mobilead.antifraud.report.ContextHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * Anti-fraud device id: keeps the options, prepares the id stores and asks for the device id; the id (from the
 * server when its address is set, else made on the device) is handed to the registered callback.
 */
public class VivoAntiFraud {
    /**
     * Set by create(), and null until then.
     */
    public static VivoOption option;
    /**
     * Read again for each result, so replacing it redirects later results.
     */
    private static IServerSmidCallback serverIdCallback;

    public interface IServerSmidCallback {
        void onSuccess(String id);

        void onError(int code);
    }

    public static class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        /**
         * Starts as an empty set; setNotCollect replaces it with the caller's set as given.
         */
        private Set<String> notCollect = new HashSet<>();
        private String appName;
        private String appVersion;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public String getOrganization() {
            return organization;
        }

        public String getAppId() {
            return appId;
        }

        /** The key the server knows the app by. */
        public String getAppKey() {
            // Holds the value passed to setPublicKey; create() hands it to IdentifierManager as
            // the key.
            return publicKey;
        }

        public String getUrl() {
            return url;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public Set<String> getExcludedItems() {
            return notCollect;
        }

        /** The server id is asked for only when the server address is known. */
        public boolean isServerIdEnabled() {
            return !TextUtils.isEmpty(url);
        }

        public boolean isEmulatorMode() {
            // Asks DeviceRootChecker on every call; nothing is cached.
            return DeviceRootChecker.isEmulatorBuild();
        }
    }

    public static boolean create(Application application, VivoOption vivoOption) {
        // Null arguments return false before any static state is touched.
        if (application == null || vivoOption == null) {
            return false;
        }
        ContextHolder.context = application;
        try {
            // Any exception here is swallowed, and a field not yet assigned keeps its old value
            // (null for a new option); create() carries on regardless.
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            vivoOption.appVersion = info.versionName;
            vivoOption.appName = String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
        } catch (Exception ignored) {
        }
        // Replaces any option stored by an earlier create() call.
        option = vivoOption;
        IdentifierManager.getInstance().init(vivoOption.getOrganization(), vivoOption.getAppKey());
        DeviceIdManager.getInstance().requestDeviceId(new IServerSmidCallback() {
            @Override
            public void onSuccess(String id) {
                // Copied to a local, so a concurrent registerServerIdCallback(null) between the
                // check and the call cannot cause a NullPointerException.
                IServerSmidCallback cb = serverIdCallback;
                if (cb != null) {
                    cb.onSuccess(id);
                }
            }

            @Override
            public void onError(int code) {
                IServerSmidCallback cb = serverIdCallback;
                if (cb != null) {
                    cb.onError(code);
                }
            }
        }, false);
        // true does not mean an id was obtained; the outcome is reported through the callback.
        return true;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        // Replaces any earlier callback; passing null stops delivery.
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }
}
