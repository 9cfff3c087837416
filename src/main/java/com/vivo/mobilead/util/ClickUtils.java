package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/** Whether a click on an ad's extra button or interaction area downloads its app straight away. */
public class ClickUtils {
    public static boolean isExtraAutoDownload(AdInfo adInfo) {
        return adInfo != null && adInfo.getBidInfo() != null && adInfo.getBidInfo().isAutoDownload();
    }

    /** Interactions download only for ads that carry an app. */
    public static boolean isInteractionAutoDownload(AdInfo adInfo) {
        return isExtraAutoDownload(adInfo) && adInfo.getDownloadInfo() != null;
    }
}
