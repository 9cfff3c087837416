// Stand-in for the Kuaishou ad SDK, not part of this build: no SDK is present, so it reports no version.
package com.kwad.sdk.api;

public class KsAdSDK {

    public static String getSDKVersion() {
        return null;
    }
}
