// Stand-in for a third-party ad SDK's name probe, not part of this build: no SDK is present, so it has no value.
package thirdparty.ad.sdk.common.check.source;

public class AdCallback {

    public static String getValue() {
        return null;
    }
}
