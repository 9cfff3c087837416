package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/** Rules on the kind of an ad. */
public class AdRules {

    /** An ad for an app (download styles 2, 5, 6, 12) that carries the app's info. */
    public static boolean isAppTypeAd(AdInfo adInfo) {
        int style = adInfo.getStyleType();
        return (style == 2 || style == 5 || style == 6 || style == 12) && adInfo.getDownloadInfo() != null;
    }

    /** The app's name, version, size and permissions are shown only for app ads. */
    public static boolean shouldShowDownloadInfo(AdInfo adInfo) {
        return adInfo != null && isAppTypeAd(adInfo);
    }
}
