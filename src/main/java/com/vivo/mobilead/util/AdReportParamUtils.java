/*
 * Builds string-keyed maps of parameters for reporting ad data. createParamMap holds two test
 * values. putLocationParams adds location fields to a given or new map. buildReportParams collects
 * click, timing, naming, order and placement fields from an AdInfo and then merges in
 * createParamMap's entries. Every value is stored as text, and the GPS string and placement id are
 * Base64-encoded without line breaks.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdDownloadConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.parser.ConfigConstants;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdReportParamUtils {

    /**
     * 设置广告数据上报的参数
     */
    public static Map<String, String> createParamMap(String adTestLinkUrl, int testReportTag) {
        // Each call returns a new mutable HashMap; a null adTestLinkUrl is stored as a null value.
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decodeString(new byte[]{},43), adTestLinkUrl);
        map.put(StringDecoder2.decodeString(new byte[]{},28), String.valueOf(testReportTag));

        return map;
    }


    /**
     * 设置广告数据上报的位置参数
     */
    public static Map<String, String> putLocationParams(double latitude, double longitude, double timestamp, String gps, Map<String, String> reportParams) {
        // A null map is replaced by a new one; otherwise the caller's map is changed in place and
        // returned.
        if(reportParams == null) {
            reportParams = new HashMap<>();
        }

        // Doubles become text by string concatenation, so a timestamp of 1000 is stored as
        // "1000.0".
        reportParams.put(StringDecoder2.decodeString(new byte[]{},180), timestamp + "");
        reportParams.put(StringDecoder2.decodeString(new byte[]{},6), latitude + "");
        reportParams.put(StringDecoder2.decodeString(new byte[]{},199), longitude + "");
        if (!TextUtils.isEmpty(gps)) {
            // The bytes use the platform default charset; a null or empty gps adds no key at all.
            gps = Base64.encodeToString(gps.getBytes(), Base64.NO_WRAP);
            reportParams.put(StringDecoder.decodeString(new byte[]{},230), gps);
        }
        return reportParams;
    }

    /**
     * 获取广告数据上报的参数
     */
    public static Map<String, String> buildReportParams(AdInfo adInfo, int posId, int clickCount, String configInfo, int reportNo, String placementId) {
        // Expects a non-null adInfo, because its fields are read without a check.
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(StringDecoder.decodeString(new byte[]{},249), adInfo.getClickUrl());
        reportParams.put(StringDecoder2.decodeString(new byte[]{},245), adInfo.getFinishUrl());
        reportParams.put(StringDecoder.decodeString(new byte[]{},128), String.valueOf(clickCount));

        reportParams.put(StringDecoder.decodeString(new byte[]{},62), adInfo.getRequestId());
        reportParams.put(StringDecoder2.decodeString(new byte[]{},32), String.valueOf(adInfo.getCountDown()));

        String adName = "";
        AdDownloadConfig downloadConfig = adInfo.getDownloadConfig();
        // At most one name key is set: the download config's app name under one key, or else the
        // interaction brand under another; neither is set when both parts are missing.
        if (downloadConfig != null) {
            adName = downloadConfig.getAppName();
            reportParams.put(StringDecoder2.decodeString(new byte[]{},198), adName);
        } else {
            if (adInfo.getInteractInfo() != null) {
                adName = adInfo.getInteractInfo().getBrand();
                reportParams.put(StringDecoder.decodeString(new byte[]{},135), adName);
            }
        }

        // -1 marks a missing app order.
        int appOrder = -1;
        if (adInfo.getAppOrder() != null) {
            appOrder = adInfo.getAppOrder().getValue();
        }
        reportParams.put(StringDecoder2.decodeString(new byte[]{},212), String.valueOf(appOrder));

        reportParams.put(StringDecoder2.decodeString(new byte[]{},211), ConfigConstants.AdConfig.defaultButtonStyle + "");

        reportParams.put(StringDecoder.decodeString(new byte[]{},30), 1 + "");
        reportParams.put(StringDecoder.decodeString(new byte[]{},96), posId + "");

        reportParams.put(StringDecoder.decodeString(new byte[]{},22), adInfo.getShowIndex() + "");

        // 两个时间间隔使用同一个当前时间
        long currentTimeMillis = System.currentTimeMillis();
        // Both intervals use the same current time. Example: now 10000 and a parsed show time of
        // 7000 give 3000.
        long clickIntervalTime = currentTimeMillis - AdReportUtil2.parseTimestamp(adInfo.getShowTime());
        reportParams.put(StringDecoder.decodeString(new byte[]{},113), String.valueOf(clickIntervalTime));

        reportParams.put(StringDecoder2.decodeString(new byte[]{},94), String.valueOf(currentTimeMillis - adInfo.getLoadTime()));

        if (!TextUtils.isEmpty(placementId)) {
            reportParams.put(StringDecoder.decodeString(new byte[]{},245), Base64.encodeToString(placementId.getBytes(), Base64.NO_WRAP));
        }
        // The test entries are merged after the others, so they replace any earlier entry with the
        // same key. The fixed entry below is added last and wins in the same way.
        Map<String, String> mapTest = AdReportParamUtils.createParamMap(configInfo, reportNo);
        reportParams.putAll(mapTest);
        reportParams.put(StringDecoder2.decodeString(new byte[]{},244), StringDecoder2.decodeString(new byte[]{},82));
        return reportParams;
    }
}
