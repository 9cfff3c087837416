// Stand-in for the Pangle (ByteDance) ad SDK, not part of this build: no SDK is present, so it reports no version.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    public static Manager getAdManager() {
        return new Manager();
    }

    public static class Manager {
        public String getSDKVersion() {
            return null;
        }
    }
}
