/*
 * Turns each ad event into one queued report request. Every public method picks an event name and
 * passes its values to report as alternating key and value arguments. report appends them as query
 * parameters to the report URL, adds the ad's request id and position id when an ad is given, and
 * hands the result to ReportManager. Some event names are shared by several methods (click,
 * downloadStart) with different parameter sets. parseTimestamp stands apart and only reads a
 * number from text.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.data.AdRequestInfo;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdUrlConfig;

/**
 * Event reports of ad actions (clicks, jumps, intents, downloads, installs, material caching): each event becomes
 * a GET to the report server with the event name and its values as query parameters, queued through ReportManager
 * like AdEventReporter's reports.
 */
public class AdReportUtil2 {

    /**
     * Builds and queues one report. keyValues alternates key and value, and each item is turned
     * into text with String.valueOf, so a null value is sent as "null" and numbers and booleans as
     * their usual text. With a null adInfo, no requestId or posId parameter is added and the
     * request info gets the empty ids.
     */
    static void report(String event, AdInfo adInfo, Object... keyValues) {
        Uri.Builder builder = Uri.parse(AdUrlConfig.REPORT_URL).buildUpon().appendQueryParameter("event", event);
        String requestId = "";
        String posId = "";
        if (adInfo != null) {
            requestId = adInfo.getRequestId();
            posId = adInfo.getPosId();
            // Added before the caller's pairs, so these two always come right after the event name
            // in the query.
            builder.appendQueryParameter("requestId", requestId).appendQueryParameter("posId", posId);
        }
        // i + 1 < length keeps each read inside the array: for five items, the pairs at 0 and 2
        // are sent and the odd item at 4 is dropped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.appendQueryParameter(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        // The full URL is the request itself; the request id and position id are also stored on
        // the request info beside it.
        AdRequestInfo info = new AdRequestInfo(builder.build().toString(), requestId);
        info.setPosId(posId);
        ReportManager.getInstance().report(info);
    }

    /**
     * null, empty or non-numeric text such as "12a" or "1.5" yields 0 instead of an exception, so
     * a result of 0 stands for both no value and an unreadable one.
     */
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
        // Sent without an ad, so the query carries only the event name and these four values, with
        // no requestId or posId.
        report("dns", null, "appId", appId, "posId", posId, "token", token, "extra", extra);
    }

    public static void reportAdAction(AdInfo adInfo, int action, int result, String message, String reportKey) {
        report("action", adInfo, "action", action, "result", result, "message", message, "key", reportKey);
    }

    public static void reportAdEventAsync(AdInfo adInfo, int result, int code, String message, String reportKey,
                                          int resultCode, int extraCode, String extraMsg) {
        // Uses the event name "click", like reportClick, but carries result codes and a message
        // instead of touch coordinates.
        report("click", adInfo, "result", result, "code", code, "message", message, "key", reportKey,
                "resultCode", resultCode, "extraCode", extraCode, "extraMsg", extraMsg);
    }

    public static void reportAdEventAsync2(AdInfo adInfo, int result, int code, String message, String reportKey,
                                           int resultCode, int extraCode, String extraMsg) {
        // Same values as reportAdEventAsync, sent under the event name "launch".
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

    public static void reportAdDetail(AdInfo adInfo, String position, String notice, String result, String posType) {
        report("detail", adInfo, "position", position, "notice", notice, "result", result, "posType", posType);
    }

    public static void reportStart(AdInfo adInfo, long retryInterval, int maxRetry, String deviceId) {
        // Shares the event name "downloadStart" with reportDownloadStart, which sends position and
        // auto instead of retry values.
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
        // Carries only the event name plus the ad's request and position ids.
        report("installStart", adInfo);
    }

    public static void reportInstallResult(AdInfo adInfo, int result) {
        report("installResult", adInfo, "result", result);
    }

    public static void reportMaterialCache(AdInfo adInfo, String sceneId, String requestId, String sourceAppend,
                                           int result, String materialUrl, String positionId, String extra,
                                           String reason) {
        // The requestId argument goes out as "request", in addition to the ad's own requestId
        // parameter when adInfo is non-null.
        report("materialCache", adInfo, "sceneId", sceneId, "request", requestId, "sourceAppend", sourceAppend,
                "result", result, "url", materialUrl, "position", positionId, "extra", extra, "reason", reason);
    }

    public static void reportShow(AdInfo adInfo, String sourceAppend, String defaultUrl, String sdkVersion, int reportType,
                                  String clickParam, int playState) {
        report("show", adInfo, "sourceAppend", sourceAppend, "defaultUrl", defaultUrl, "sdk", sdkVersion,
                "reportType", reportType, "clickParam", clickParam, "playState", playState);
    }

    public static void reportExposureStart(AdInfo adInfo, String sourceAppend, String defaultUrl, String sdkVersion,
                                           int reportType, String clickParam) {
        report("exposureStart", adInfo, "sourceAppend", sourceAppend, "defaultUrl", defaultUrl, "sdk", sdkVersion,
                "reportType", reportType, "clickParam", clickParam);
    }

    public static void reportExposure(AdInfo adInfo, String sourceAppend, String defaultUrl, String sdkVersion,
                                      int reportType, String clickParam, int position) {
        report("exposure", adInfo, "sourceAppend", sourceAppend, "defaultUrl", defaultUrl, "sdk", sdkVersion,
                "reportType", reportType, "clickParam", clickParam, "position", position);
    }

    public static void reportAdShow(AdInfo adInfo, int actionCode, AdClickInfo clickInfo, String clickScene,
                                    boolean autoClick, String actionType) {
        // A null clickInfo is sent as -999 for both x and y, so the report still has both keys;
        // autoClick is sent as 1 or 0.
        report("adShow", adInfo, "action", actionCode, "x", clickInfo == null ? -999 : clickInfo.x,
                "y", clickInfo == null ? -999 : clickInfo.y, "scene", clickScene, "auto", autoClick ? 1 : 0,
                "actionType", actionType);
    }

    public static void reportClick(AdInfo adInfo, AdClickInfo clickInfo, String actionParam, String sdkVersion,
                                   String extra, int type, String clickParam) {
        // clickInfo is read field by field with no null check, so callers must pass one, unlike
        // reportAdShow.
        report("click", adInfo, "rawX", clickInfo.rawX, "rawY", clickInfo.rawY, "x", clickInfo.x, "y", clickInfo.y,
                "sourceType", clickInfo.sourceType, "action", actionParam, "sdk", sdkVersion, "extra", extra,
                "type", type, "clickParam", clickParam);
    }

    public static void reportClickResult(AdInfo adInfo, int result, AdClickInfo clickInfo, String sdkVersion,
                                         boolean cardClick, String response, int code) {
        // Same precondition on clickInfo as reportClick; cardClick is sent as 1 or 0.
        report("clickResult", adInfo, "result", result, "x", clickInfo.x, "y", clickInfo.y,
                "sourceType", clickInfo.sourceType, "sdk", sdkVersion, "card", cardClick ? 1 : 0,
                "response", response, "code", code);
    }

    public static void reportClose(AdInfo adInfo, String sourceAppend, String defaultUrl, int result, int position,
                                   int closeType) {
        // A close without a reason: empty reason, code -1, and a null extra that reaches the query
        // as the text "null".
        reportCloseWithReason(adInfo, sourceAppend, defaultUrl, result, position, closeType, "", -1, null);
    }

    public static void reportCloseWithReason(AdInfo adInfo, String sourceAppend, String defaultUrl, int result,
                                             int position, int closeType, String reason, int code, String extra) {
        report("close", adInfo, "sourceAppend", sourceAppend, "defaultUrl", defaultUrl, "result", result,
                "position", position, "closeType", closeType, "reason", reason, "code", code, "extra", extra);
    }

    public static void reportEndPageClose(AdInfo adInfo, String sourceAppend) {
        report("endPageClose", adInfo, "sourceAppend", sourceAppend);
    }

    public static void reportEvent(AdInfo adInfo, String event, String sourceAppend, String extra) {
        // The event name comes from the caller, so any event can be sent with just sourceAppend
        // and extra.
        report(event, adInfo, "sourceAppend", sourceAppend, "extra", extra);
    }

    public static void reportFeedbackClick(AdInfo adInfo, String sourceAppend) {
        report("feedbackClick", adInfo, "sourceAppend", sourceAppend);
    }

    public static void reportPlayProgress(AdInfo adInfo, int position, int duration, int reportType,
                                          String sourceAppend, String defaultUrl) {
        report("playProgress", adInfo, "position", position, "duration", duration, "reportType", reportType,
                "sourceAppend", sourceAppend, "defaultUrl", defaultUrl);
    }

    public static void reportShakeValues(AdInfo adInfo, String sourceAppend, double stopValue, double startValue,
                                         double touchValue) {
        // The double values are sent in Java's text form, so 9.8 becomes "9.8" and 10 becomes
        // "10.0".
        report("shake", adInfo, "sourceAppend", sourceAppend, "stop", stopValue, "start", startValue,
                "touch", touchValue);
    }

    public static void reportVideoStart(AdInfo adInfo, String sourceAppend, String defaultUrl, String sdkVersion) {
        report("videoStart", adInfo, "sourceAppend", sourceAppend, "defaultUrl", defaultUrl, "sdk", sdkVersion);
    }

    public static void reportVideoLoaded(AdInfo adInfo, String sourceAppend, String defaultUrl, String sdkVersion,
                                         long loadDuration, String guideText) {
        report("videoLoaded", adInfo, "sourceAppend", sourceAppend, "defaultUrl", defaultUrl, "sdk", sdkVersion,
                "duration", loadDuration, "guide", guideText);
    }

    public static void reportVideoError(AdInfo adInfo, int reportType, String sourceAppend, String defaultUrl) {
        report("videoError", adInfo, "reportType", reportType, "sourceAppend", sourceAppend, "defaultUrl", defaultUrl);
    }

    public static void reportDownloadStart(AdInfo adInfo, String positionId, int auto) {
        report("downloadStart", adInfo, "position", positionId, "auto", auto);
    }

    public static void reportJsEvent(AdInfo adInfo, String eventType, String extras) {
        report("js", adInfo, "type", eventType, "extra", extras);
    }

    public static void reportAdEventWithCode(AdInfo adInfo, String pageTag, int code) {
        report("page", adInfo, "tag", pageTag, "code", code);
    }

    public static void reportAdEventWithParam(AdInfo adInfo, String option, String slotId) {
        report("feedback", adInfo, "option", option, "slot", slotId);
    }
}
