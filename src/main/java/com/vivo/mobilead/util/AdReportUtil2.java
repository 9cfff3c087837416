package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.data.AdRequestInfo;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdUrlConfig;

/**
 * Event reports of ad actions (clicks, jumps, intents, downloads, installs, material caching): each event becomes
 * a GET to the report server with the event name and its values as query parameters, queued through ReportManager
 * like AdEventReporter's reports.
 */
public class AdReportUtil2 {

    static void report(String event, AdInfo adInfo, Object... keyValues) {
        Uri.Builder builder = Uri.parse(AdUrlConfig.REPORT_URL).buildUpon().appendQueryParameter("event", event);
        String requestId = "";
        String posId = "";
        if (adInfo != null) {
            requestId = adInfo.getRequestId();
            posId = adInfo.getPosId();
            builder.appendQueryParameter("requestId", requestId).appendQueryParameter("posId", posId);
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.appendQueryParameter(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        AdRequestInfo info = new AdRequestInfo(builder.build().toString(), requestId);
        info.setPosId(posId);
        ReportManager.getInstance().report(info);
    }

    public static long parseTimestamp(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void reportSimpleEvent(String appId, String posId, String token, String extra) {
        report("dns", null, "appId", appId, "posId", posId, "token", token, "extra", extra);
    }

    public static void reportAdAction(AdInfo adInfo, int action, int result, String message, String reportKey) {
        report("action", adInfo, "action", action, "result", result, "message", message, "key", reportKey);
    }

    public static void reportAdEventAsync(AdInfo adInfo, int result, int code, String message, String reportKey,
                                          int resultCode, int extraCode, String extraMsg) {
        report("click", adInfo, "result", result, "code", code, "message", message, "key", reportKey,
                "resultCode", resultCode, "extraCode", extraCode, "extraMsg", extraMsg);
    }

    public static void reportAdEventAsync2(AdInfo adInfo, int result, int code, String message, String reportKey,
                                           int resultCode, int extraCode, String extraMsg) {
        report("launch", adInfo, "result", result, "code", code, "message", message, "key", reportKey,
                "resultCode", resultCode, "extraCode", extraCode, "extraMsg", extraMsg);
    }

    public static void reportAdClick(AdInfo adInfo, int result, String message) {
        report("jump", adInfo, "result", result, "message", message);
    }

    public static void reportIntentResult(AdInfo adInfo, int result, String reportKey, int resultCode, int extraCode,
                                          String extraMsg) {
        report("intent", adInfo, "result", result, "key", reportKey, "resultCode", resultCode,
                "extraCode", extraCode, "extraMsg", extraMsg);
    }

    public static void reportAdDetail(AdInfo adInfo, int position, String notice, String result, String posType) {
        report("detail", adInfo, "position", position, "notice", notice, "result", result, "posType", posType);
    }

    public static void reportStart(AdInfo adInfo, long retryInterval, int maxRetry, String deviceId) {
        report("downloadStart", adInfo, "interval", retryInterval, "maxRetry", maxRetry, "deviceId", deviceId);
    }

    public static void reportResume(AdInfo adInfo, long retryInterval, String deviceId) {
        report("downloadResume", adInfo, "interval", retryInterval, "deviceId", deviceId);
    }

    public static void reportResult(AdInfo adInfo, int result, int progress, String deviceId) {
        report("downloadResult", adInfo, "result", result, "progress", progress, "deviceId", deviceId);
    }

    public static void reportStatus(AdInfo adInfo, String deviceId) {
        report("downloadStatus", adInfo, "deviceId", deviceId);
    }

    public static void reportInstallStart(AdInfo adInfo) {
        report("installStart", adInfo);
    }

    public static void reportInstallResult(AdInfo adInfo, int result) {
        report("installResult", adInfo, "result", result);
    }

    public static void reportMaterialCache(AdInfo adInfo, String sceneId, String requestId, String sourceAppend,
                                           int result, String materialUrl, String positionId, String extra,
                                           String reason) {
        report("materialCache", adInfo, "sceneId", sceneId, "request", requestId, "sourceAppend", sourceAppend,
                "result", result, "url", materialUrl, "position", positionId, "extra", extra, "reason", reason);
    }
}
