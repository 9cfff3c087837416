/*
 * Static helpers that read display fields from an AdInfo and the bid-extension, interact-info,
 * native-info and download-info objects nested in it. They return a fallback ("", false or -1)
 * when the ad or the part they need is null. Several getters check the bid extension first and use
 * the interact info only when it is absent. An ad that carries a bid extension is therefore read
 * from it even when interact info is also present. No state is kept, so each method stands alone.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.DownloadConfig;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdInfoUtils {
    /**
     * True only when native info exists and its count is not zero, so a negative count also gives
     * true.
     */
    public static boolean hasExtraValue(AdInfo adInfo) {
        return (adInfo == null || adInfo.getNativeInfo() == null || adInfo.getNativeInfo().getCount() == 0) ? false : true;
    }

    public static String getDisplayName(AdInfo adInfo) {
        AppInfo downloadInfo;
        // Banner-style ads show the download info's package name and other ads show its app name;
        // the result is "" when either the ad or its download info is null.
        return (adInfo == null || (downloadInfo = adInfo.getDownloadInfo()) == null) ? "" : adInfo.isBannerStyle() ? downloadInfo.getPackageName() : downloadInfo.getAppName();
    }

    public static String getDescriptionText(AdInfo adInfo) {
        return AdDisplayUtils.getDescription(adInfo);
    }

    /**
     * Takes the bid extension's icon URL, or the interact info's name when there is no bid
     * extension. If a null value comes back from either getter, null is returned rather than "".
     */
    public static String getShortTitle(AdInfo adInfo) {
        String str = "";
        if (adInfo != null) {
            if (adInfo.getBidInfoExt() != null) {
                str = adInfo.getBidInfoExt().getIconUrl();
            } else if (adInfo.getInteractInfo() != null) {
                str = adInfo.getInteractInfo().getName();
            }
            // A value longer than 10 characters is cut to its first 10 and given a decoded suffix;
            // a 12-character value keeps 10 characters plus the suffix.
            if (!TextUtils.isEmpty(str) && str.length() > 10) {
                StringBuilder sb = new StringBuilder();
                sb.append(str.substring(0, 10));
                sb.append(StringDecoder2.decode(new byte[]{}, 113));
                return sb.toString();
            }
            return str;
        }
        return str;
    }

    /**
     * Returns 4 when the bid extension has a non-empty app description, 1 when the interact info
     * has more than two images, and otherwise 2 or 3 from the cover URL; -1 covers every remaining
     * case, including an empty image list.
     */
    public static int getMaterialType(AdInfo adInfo) {
        if (adInfo != null) {
            DownloadConfig extInfo = adInfo.getBidInfoExt();
            if (extInfo != null && !TextUtils.isEmpty(extInfo.getAppDesc())) {
                return 4;
            }
            if (adInfo.getInteractInfo() != null && adInfo.getInteractInfo().getImageUrls() != null && adInfo.getInteractInfo().getImageUrls().size() > 0) {
                if (adInfo.getInteractInfo().getImageUrls().size() > 2) {
                    return 1;
                }
                // The cover URL is split on a decoded delimiter, and its first piece is parsed as
                // a number only when it contains another decoded marker.
                if (!TextUtils.isEmpty(adInfo.getInteractInfo().getCoverUrl()) && adInfo.getInteractInfo().getCoverUrl().contains(StringDecoder.decode(new byte[]{}, 45))) {
                    String[] split = adInfo.getInteractInfo().getCoverUrl().split(StringDecoder.decode(new byte[]{}, 123));
                    // A first piece parsing to 300 gives 2; exactly 240 or less gives 3.
                    return ParseUtils.parseNumber(split[0]) > 240 ? 2 : 3;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Uses the same bid-extension test as getMaterialType: when it passes, the landing URL is
     * returned instead of an image from the list.
     */
    public static String getFirstImageUrl(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        DownloadConfig extInfo = adInfo.getBidInfoExt();
        if (extInfo != null && !TextUtils.isEmpty(extInfo.getAppDesc())) {
            return extInfo.getLandingUrl();
        }
        return (adInfo.getInteractInfo() == null || adInfo.getInteractInfo().getImageUrls() == null || adInfo.getInteractInfo().getImageUrls().isEmpty()) ? "" : adInfo.getInteractInfo().getImageUrls().get(0);
    }

    /**
     * A present bid extension wins even when its package name is null; the brand is used only
     * without one.
     */
    public static String getSourceName(AdInfo adInfo) {
        if (adInfo != null) {
            if (adInfo.getBidInfoExt() != null) {
                return adInfo.getBidInfoExt().getPackageName();
            }
            if (adInfo.getInteractInfo() != null) {
                return adInfo.getInteractInfo().getBrand();
            }
        }
        return "";
    }

    /**
     * Reads the same source as getShortTitle but returns the value untruncated.
     */
    public static String getSourceTag(AdInfo adInfo) {
        if (adInfo != null) {
            if (adInfo.getBidInfoExt() != null) {
                return adInfo.getBidInfoExt().getIconUrl();
            }
            if (adInfo.getInteractInfo() != null) {
                return adInfo.getInteractInfo().getName();
            }
        }
        return "";
    }

    /**
     * Uses the same bid-extension condition as getFirstImageUrl, but yields "" rather than an
     * image URL when the condition fails.
     */
    public static String getAppTitle(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        DownloadConfig extInfo = adInfo.getBidInfoExt();
        if (extInfo != null && !TextUtils.isEmpty(extInfo.getAppDesc())) {
            return extInfo.getLandingUrl();
        }
        return "";
    }

    public static boolean isSupportedType(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        int offset = adInfo.getOffset();
        // Only offsets 2, 3 and 4 are rejected, so 0, negative or any other value counts as
        // supported.
        return (offset == 2 || offset == 3 || offset == 4) ? false : true;
    }
}
