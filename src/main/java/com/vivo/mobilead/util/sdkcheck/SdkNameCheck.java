/*
 * Returns true only when AdCallback.getValue() exactly equals a constant decoded by
 * StringDecoder2, compared case-sensitively.
 */
package com.vivo.mobilead.util.sdkcheck;

import thirdparty.ad.sdk.common.check.source.AdCallback;
import util.strings.StringDecoder2;

public class SdkNameCheck {
    public static boolean matchesName() {
        String encryptedA = AdCallback.getValue();
        String encryptedB = StringDecoder2.decode(new byte[]{}, 113);
        return encryptedB.equals(encryptedA);
    }
}
