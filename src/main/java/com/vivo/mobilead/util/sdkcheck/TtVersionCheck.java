/*
 * Returns true only when the SDK version from TTAdSdk's ad manager exactly equals a constant
 * decoded by StringDecoder2.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import util.strings.StringDecoder2;

public class TtVersionCheck {
    public static boolean matchesVersion() {
        String runtimeVersion = TTAdSdk.getAdManager().getSDKVersion();
        String expectedVersion = StringDecoder2.decode(new byte[]{}, 119);
        return expectedVersion.equals(runtimeVersion);
    }
}
