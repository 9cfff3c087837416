package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/** Whether the feedback entry about the advertised app applies to an ad: only to app ads. */
public class AdCheckUtils {

    public static boolean isAllowed(AdInfo adInfo) {
        return AdRules.isAppTypeAd(adInfo);
    }
}
