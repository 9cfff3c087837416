package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/** Whether an ad has been on screen for its minimum show time since its show was reported. */
public class AdExposureUtils {
    public static boolean hasExposedEnough(AdInfo adInfo) {
        if (adInfo == null || adInfo.getReportTime() <= 0) {
            return false;
        }
        int minSeconds = adInfo.getBidInfo() == null ? 0 : adInfo.getBidInfo().getMinShowTime();
        return System.currentTimeMillis() - adInfo.getReportTime() >= minSeconds * 1000L;
    }
}
