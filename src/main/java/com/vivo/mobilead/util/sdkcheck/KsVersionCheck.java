/*
 * Returns true only when the version string KsAdSDK reports at runtime exactly equals a constant
 * decoded by StringDecoder.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

import util.strings.StringDecoder;

public class KsVersionCheck {

    public static boolean matchesVersion() {
        String runtimeVersion = KsAdSDK.getSDKVersion();
        String expectedVersion = StringDecoder.decodeString(new byte[]{}, 172);
        return expectedVersion.equals(runtimeVersion);
    }
}
