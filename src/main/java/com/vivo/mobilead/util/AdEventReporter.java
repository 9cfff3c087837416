/*
 * Builds and submits analytics reports for ad lifecycle actions, for SDK request outcomes and for
 * the exit-float ad list. Each public method first tests one bit of the report flags from
 * AdConfigManager and returns when it is clear. Otherwise it fills a String-to-String map whose
 * keys come from StringDecoder or StringDecoder2. It passes the map with a template string to
 * AdRequestInfo.replaceParams, wraps the result in an AdRequestInfo and hands that to
 * ReportManager's singleton. Ad-based methods also read the host package name through
 * EnvironmentInfo using AdManager2's context, and valueOrDefault keeps empty values from being
 * sent blank.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.strings.StringDecoder2;
import util.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.LabelCount;
import com.vivo.mobilead.data.AdRequestInfo;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItem;

/**
 * Stateless helper: every member is static and there are no fields, so calls share nothing but the
 * singletons they query. Gate bits in use: 5 for exposure, click, close, install, deep link and
 * reportAdEvent; 4 for download; 1 for the simple event; 2 for the eleven-argument detail event; 3
 * for the twelve-argument detail event and the exit-float report.
 */
public class AdEventReporter {
    // CHECKSTYLE:OFF
    public static void reportAdExposure(AdInfo adInfo, String source, String slotId) {
        // The flag check runs before the null check, so with bit 5 clear even a null adInfo
        // returns silently without touching any other singleton.
        if (!AppJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        // A null ad means nothing is reported; no exception reaches the caller.
        if (adInfo == null) {
            return;
        }
        // The extra-value check is turned into the string "1" or "0", so this parameter always
        // carries one of those two values.
        boolean hasExtra = AdInfoUtils.hasExtraValue(adInfo);
        String adExtra = String.valueOf(hasExtra ? 1 : 0);
        // The package name is that of the context held by AdManager2, read fresh on each call
        // rather than cached here.
        EnvironmentInfo environment = EnvironmentInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = environment.getPackageName();
        // This value is the config's id, not adInfo.getRequestId(). With no config it is "", which
        // valueOrDefault turns into "-10000" when it goes into the map.
        String requestId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getId());
        Map<String, String> paramMap = new HashMap<>();
        // The first entry pairs two decoder constants and carries no ad data, so it is the same
        // for every exposure report.
        paramMap.put(StringDecoder2.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 191));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 72), valueOrDefault(adInfo.getAppId()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 154), valueOrDefault(pkgName));
        // The style type is put twice, here and under the key decoded from argument 211. If both
        // keys decode to the same string, the later put replaces this one in the HashMap.
        paramMap.put(StringDecoder2.decode(new byte[]{}, 19), valueOrDefault(String.valueOf(adInfo.getStyleType())));
        paramMap.put(StringDecoder.decode(new byte[]{}, 150), valueOrDefault(adExtra));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 100), valueOrDefault(adInfo.getUrl()));
        // The caller's source and slotId go into the map, while the ad's own pos id is attached
        // separately below through setSlotId.
        paramMap.put(StringDecoder2.decode(new byte[]{}, 220), valueOrDefault(source));
        paramMap.put(StringDecoder.decode(new byte[]{}, 252), valueOrDefault(requestId));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 224), valueOrDefault(slotId));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 211), valueOrDefault(String.valueOf(adInfo.getStyleType())));

        // The template passed to replaceParams is itself a decoder constant, and each report
        // method selects its own template and second constructor argument.
        String replaceUrl = AdRequestInfo.replaceParams(StringDecoder2.decode(new byte[]{}, 115), paramMap);
        AdRequestInfo requestInfo = new AdRequestInfo(replaceUrl, StringDecoder.decode(new byte[]{}, 245));
        // setSlotId gets adInfo.getPosId(), not the slotId parameter, and setReportUrl gets
        // adInfo.getRequestId(). Both go through valueOrDefault, so an empty value becomes
        // "-10000".
        requestInfo.setSlotId(valueOrDefault(adInfo.getPosId()));
        requestInfo.setReportUrl(valueOrDefault(adInfo.getRequestId()));
        // Submission is delegated to ReportManager. Whether it sends now or later is decided
        // there, and this method returns nothing either way.
        ReportManager.getInstance().report(requestInfo);
    }

    /**
     * Same flow as reportAdExposure, gated on bit 5, but with no extra-value ("1"/"0") entry in
     * the map.
     */
    public static void reportAdClick(AdInfo adInfo, String source, String slotId) {
        if (!AppJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adInfo == null) {
            return;
        }

        EnvironmentInfo environment = EnvironmentInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = environment.getPackageName();
        // The config id is used again. A missing config gives "" here and "-10000" in the report.
        String requestId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getId());
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 80));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 45), valueOrDefault(adInfo.getAppId()));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 90), valueOrDefault(pkgName));
        // The style type is written under two decoder keys in this method as well, once here and
        // once at the end of the map.
        paramMap.put(StringDecoder.decode(new byte[]{}, 18), valueOrDefault(String.valueOf(adInfo.getStyleType())));
        paramMap.put(StringDecoder.decode(new byte[]{}, 112), valueOrDefault(adInfo.getUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 10), valueOrDefault(source));
        paramMap.put(StringDecoder.decode(new byte[]{}, 27), valueOrDefault(requestId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 61), valueOrDefault(slotId));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 77), valueOrDefault(String.valueOf(adInfo.getStyleType())));

        String replaceUrl = AdRequestInfo.replaceParams(StringDecoder2.decode(new byte[]{}, 122), paramMap);

        // Only the template, the constructor's second argument and the key constants differ from
        // the exposure path; the setters are the same.
        AdRequestInfo requestInfo = new AdRequestInfo(replaceUrl, StringDecoder2.decode(new byte[]{}, 34));
        requestInfo.setSlotId(valueOrDefault(adInfo.getPosId()));
        requestInfo.setReportUrl(valueOrDefault(adInfo.getRequestId()));
        ReportManager.getInstance().report(requestInfo);
    }

    /**
     * The only ad-event method gated on bit 4, so download reports can be switched on or off
     * independently of the bit-5 group.
     */
    public static void reportAdDownload(AdInfo adInfo, String source, String slotId) {
        if (!AppJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 4)) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        // As in exposure, the extra-value flag is sent as "1" or "0".
        boolean hasExtra = AdInfoUtils.hasExtraValue(adInfo);
        String adExtra = String.valueOf(hasExtra ? 1 : 0);
        EnvironmentInfo environment = EnvironmentInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = environment.getPackageName();
        String requestId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getId());
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 237));
        paramMap.put(StringDecoder.decode(new byte[]{}, 102), valueOrDefault(adInfo.getAppId()));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 164), valueOrDefault(pkgName));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 122), valueOrDefault(String.valueOf(adInfo.getStyleType())));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 201), valueOrDefault(adExtra));
        // adInfo.getUrl() is sent as is when non-empty; an empty or null url becomes "-10000".
        paramMap.put(StringDecoder2.decode(new byte[]{}, 197), valueOrDefault(adInfo.getUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 53), valueOrDefault(source));
        paramMap.put(StringDecoder.decode(new byte[]{}, 235), valueOrDefault(requestId));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 147), valueOrDefault(slotId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 107), valueOrDefault(String.valueOf(adInfo.getStyleType())));

        // This template and the second constructor argument come from StringDecoder, unlike the
        // exposure path, which uses StringDecoder2 for both.
        String replaceUrl = AdRequestInfo.replaceParams(StringDecoder.decode(new byte[]{}, 223), paramMap);

        AdRequestInfo requestInfo = new AdRequestInfo(replaceUrl, StringDecoder.decode(new byte[]{}, 38));
        requestInfo.setSlotId(valueOrDefault(adInfo.getPosId()));
        requestInfo.setReportUrl(valueOrDefault(adInfo.getRequestId()));
        ReportManager.getInstance().report(requestInfo);
    }

    /**
     * Close report, gated on bit 5, with the same eleven-step build as exposure, including the
     * extra-value flag.
     */
    public static void reportAdClose(AdInfo adInfo, String source, String slotId) {
        if (!AppJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        boolean hasExtra = AdInfoUtils.hasExtraValue(adInfo);
        String adExtra = String.valueOf(hasExtra ? 1 : 0);
        EnvironmentInfo environment = EnvironmentInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = environment.getPackageName();
        // A config whose id is 0 gives "0", which is not empty and is sent unchanged; only a
        // missing config yields "-10000".
        String requestId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getId());
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 92));
        paramMap.put(StringDecoder.decode(new byte[]{}, 240), valueOrDefault(adInfo.getAppId()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 154), valueOrDefault(pkgName));
        paramMap.put(StringDecoder.decode(new byte[]{}, 246), valueOrDefault(String.valueOf(adInfo.getStyleType())));
        paramMap.put(StringDecoder.decode(new byte[]{}, 96), valueOrDefault(adExtra));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 232), valueOrDefault(adInfo.getUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 2), valueOrDefault(source));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 251), valueOrDefault(requestId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 57), valueOrDefault(slotId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 162), valueOrDefault(String.valueOf(adInfo.getStyleType())));

        // StringDecoder.decode with the same arguments supplies the template here and in
        // reportAdInstall.
        String replaceUrl = AdRequestInfo.replaceParams(StringDecoder.decode(new byte[]{}, 81), paramMap);

        AdRequestInfo requestInfo = new AdRequestInfo(replaceUrl, StringDecoder2.decode(new byte[]{}, 237));
        requestInfo.setSlotId(valueOrDefault(adInfo.getPosId()));
        requestInfo.setReportUrl(valueOrDefault(adInfo.getRequestId()));
        ReportManager.getInstance().report(requestInfo);
    }

    /**
     * Install report, gated on bit 5. Like click and deep link, it carries no extra-value entry.
     */
    public static void reportAdInstall(AdInfo adInfo, String source, String slotId) {
        if (!AppJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        EnvironmentInfo environment = EnvironmentInfo.getInstance(AdManager2.getInstance().getContext());
        String pkg = environment.getPackageName();
        // The same config-id fallback applies: a null config gives "", then "-10000" in the map.
        String requestId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getId());
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 242));
        paramMap.put(StringDecoder.decode(new byte[]{}, 219), valueOrDefault(adInfo.getAppId()));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 229), valueOrDefault(pkg));
        paramMap.put(StringDecoder.decode(new byte[]{}, 95), valueOrDefault(String.valueOf(adInfo.getStyleType())));
        paramMap.put(StringDecoder.decode(new byte[]{}, 135), valueOrDefault(adInfo.getUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 64), valueOrDefault(source));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 71), valueOrDefault(requestId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 230), valueOrDefault(slotId));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 38), valueOrDefault(String.valueOf(adInfo.getStyleType())));

        String replaceUrl = AdRequestInfo.replaceParams(StringDecoder.decode(new byte[]{}, 81), paramMap);

        // The AdRequestInfo setters follow the shared pattern: the ad's pos id and request id,
        // each defaulted when empty.
        AdRequestInfo requestInfo = new AdRequestInfo(replaceUrl, StringDecoder.decode(new byte[]{}, 70));
        requestInfo.setSlotId(valueOrDefault(adInfo.getPosId()));
        requestInfo.setReportUrl(valueOrDefault(adInfo.getRequestId()));
        ReportManager.getInstance().report(requestInfo);
    }

    /**
     * Deep-link report, gated on bit 5, built from the same ad fields as click and install.
     */
    public static void reportAdDeepLink(AdInfo adInfo, String source, String slotId) {
        if (!AppJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        EnvironmentInfo environment = EnvironmentInfo.getInstance(AdManager2.getInstance().getContext());
        String pkg = environment.getPackageName();
        // The config id is read by a separate call each time rather than shared between methods.
        String requestId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getId());
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 8));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 181), valueOrDefault(adInfo.getAppId()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 190), valueOrDefault(pkg));
        paramMap.put(StringDecoder.decode(new byte[]{}, 209), valueOrDefault(String.valueOf(adInfo.getStyleType())));
        paramMap.put(StringDecoder.decode(new byte[]{}, 99), valueOrDefault(adInfo.getUrl()));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 73), valueOrDefault(source));
        paramMap.put(StringDecoder.decode(new byte[]{}, 65), valueOrDefault(requestId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 241), valueOrDefault(slotId));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 135), valueOrDefault(String.valueOf(adInfo.getStyleType())));

        String replaceUrl = AdRequestInfo.replaceParams(StringDecoder.decode(new byte[]{}, 10), paramMap);

        // The second constructor argument differs per method, so each report can be told apart
        // after it leaves this class.
        AdRequestInfo requestInfo = new AdRequestInfo(replaceUrl, StringDecoder2.decode(new byte[]{}, 132));
        requestInfo.setSlotId(valueOrDefault(adInfo.getPosId()));
        requestInfo.setReportUrl(valueOrDefault(adInfo.getRequestId()));
        ReportManager.getInstance().report(requestInfo);
    }

    /**
     * This overload forwards an empty msg. Because the seven-argument form does not pass msg
     * through valueOrDefault, that empty string is sent empty, not as "-10000".
     */
    public static void reportSimpleEvent(String requestId, String callType, String appId, String posId, String reqType,
                                         String code) {
        reportSimpleEvent(requestId, callType, appId, posId, reqType, code, "");
    }

    public static void reportSimpleEvent(String requestId, String callType, String appId, String posId, String reqType,
                                         String code, String msg) {
        // Gated on bit 1. There is no adInfo here and no package lookup: only caller strings are
        // reported.
        if (!AppJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 1)) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 68));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 250), valueOrDefault(callType));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 230), valueOrDefault(appId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 51), valueOrDefault(posId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 167), valueOrDefault(reqType));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 253), valueOrDefault(code));
        // msg goes through String.valueOf, not valueOrDefault. A null msg is sent as the text
        // "null", "" stays empty, and "timeout" stays "timeout".
        paramMap.put(StringDecoder2.decode(new byte[]{}, 77), String.valueOf(msg));

        String replaceUrl = AdRequestInfo.replaceParams(StringDecoder.decode(new byte[]{}, 45), paramMap);
        AdRequestInfo requestInfo = new AdRequestInfo(replaceUrl, StringDecoder2.decode(new byte[]{}, 64));
        // requestId is used only as the AdRequestInfo report URL and is not put into the map. No
        // slot id is set on this request.
        requestInfo.setReportUrl(valueOrDefault(requestId));
        ReportManager.getInstance().report(requestInfo);
    }

    /**
     * This overload forwards an empty msg, which valueOrDefault in the full form then sends as
     * "-10000". That differs from reportSimpleEvent, where an empty msg stays empty.
     */
    public static void reportDetailEvent(String requestId, String callType, String appId, String slotId, String posId,
                                         String reqType, String code, String adNum, String retryCount, String adCode) {
        reportDetailEvent(requestId, callType, appId, slotId, posId, reqType, code, adNum, retryCount, adCode, "");
    }

    public static void reportDetailEvent(String requestId, String callType, String appId, String slotId, String posId,
                                         String reqType, String code, String adNum, String retryCount, String adCode,
                                         String msg) {
        // Gated on bit 2, separate from the simple event's bit 1, so the two kinds of request
        // report can be enabled independently.
        if (!AppJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 2)) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 6));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 133), valueOrDefault(callType));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 170), valueOrDefault(appId));
        // slotId goes into the map, while posId is not in the map and is attached only through
        // setSlotId below.
        paramMap.put(StringDecoder2.decode(new byte[]{}, 224), valueOrDefault(slotId));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 57), valueOrDefault(reqType));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 250), valueOrDefault(code));
        paramMap.put(StringDecoder.decode(new byte[]{}, 203), valueOrDefault(adNum));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 79), valueOrDefault(retryCount));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 204), valueOrDefault(adCode));
        // Unlike reportSimpleEvent, msg is defaulted here, so a null or empty message is reported
        // as "-10000".
        paramMap.put(StringDecoder.decode(new byte[]{}, 192), valueOrDefault(msg));

        String replaceUrl = AdRequestInfo.replaceParams(StringDecoder2.decode(new byte[]{}, 239), paramMap);
        AdRequestInfo requestInfo = new AdRequestInfo(replaceUrl, StringDecoder2.decode(new byte[]{}, 55));
        requestInfo.setSlotId(valueOrDefault(posId));
        // requestId again becomes the report URL and is not added to the map.
        requestInfo.setReportUrl(valueOrDefault(requestId));
        ReportManager.getInstance().report(requestInfo);
    }

    /**
     * Twelve-argument variant gated on bit 3. Unlike the eleven-argument one, it also puts
     * requestId into the map and carries fill-rate, fill-count, ad-count and layer figures, all as
     * caller-formatted strings.
     */
    public static void reportDetailEvent(String requestId, String callType, String appId, String slotId,
                                         String positionId, String code, String adFillRate, String adFillCount,
                                         String retryCount, String adCount, String adLayer, String adCode) {
        if (!AppJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 3)) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 26));
        // requestId is sent twice, once here in the map and once as the report URL through
        // setReportUrl.
        paramMap.put(StringDecoder.decode(new byte[]{}, 206), valueOrDefault(requestId));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 133), valueOrDefault(callType));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 250), valueOrDefault(code));
        paramMap.put(StringDecoder.decode(new byte[]{}, 90), valueOrDefault(appId));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 13), valueOrDefault(slotId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 178), valueOrDefault(positionId));
        // No numeric parsing happens here: "0.5" is sent as "0.5", and only an empty or null value
        // is replaced by "-10000".
        paramMap.put(StringDecoder2.decode(new byte[]{}, 145), valueOrDefault(adFillRate));
        paramMap.put(StringDecoder.decode(new byte[]{}, 8), valueOrDefault(adFillCount));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 176), valueOrDefault(retryCount));
        paramMap.put(StringDecoder.decode(new byte[]{}, 43), valueOrDefault(adCount));
        paramMap.put(StringDecoder.decode(new byte[]{}, 118), valueOrDefault(adLayer));
        paramMap.put(StringDecoder.decode(new byte[]{}, 14), valueOrDefault(adCode));

        String replaceUrl = AdRequestInfo.replaceParams(StringDecoder2.decode(new byte[]{}, 235), paramMap);
        AdRequestInfo requestInfo = new AdRequestInfo(replaceUrl, StringDecoder.decode(new byte[]{}, 175));
        // positionId is both a map value and the slot id of the request.
        requestInfo.setSlotId(valueOrDefault(positionId));
        requestInfo.setReportUrl(valueOrDefault(requestId));
        ReportManager.getInstance().report(requestInfo);
    }

    /**
     * Gated on bit 3, so it is switched together with the twelve-argument detail event. It
     * serializes the shown ad list into a JSON array that travels as a single map value.
     */
    public static void reportExitFloat(List<ExitFloatItem> adList, String requestId, String page, String posId,
                                       String sceneType, String showType, String showStyle, String layout,
                                       String extra) {
        if (!AppJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 3)) {
            return;
        }
        // The array is built even when the list is null or empty, so the report is still sent with
        // an empty array.
        JSONArray jsonArray = new JSONArray();
        if (adList != null && adList.size() > 0) {
            for (ExitFloatItem adItem : adList) {
                // Null items and items without an AdInfo are skipped, so the array can hold fewer
                // entries than adList.
                if (adItem == null) {
                    continue;
                }
                AdInfo adInfo = adItem.getAdInfo();
                if (adInfo == null) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                // App id, pos id and url are added only when non-empty, so JSON entries, unlike
                // map values, omit missing fields rather than writing "-10000".
                if (!TextUtils.isEmpty(adInfo.getAppId())) {
                    JsonUtils.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, 2), adInfo.getAppId());
                }
                if (!TextUtils.isEmpty(adInfo.getPosId())) {
                    JsonUtils.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, 22), adInfo.getPosId());
                }
                String value = String.valueOf(adInfo.getStyleType());
                // The style type is written unconditionally because String.valueOf always yields a
                // non-empty string.
                JsonUtils.putJsonString(jsonObject, StringDecoder2.decode(new byte[]{}, 208), value);
                if (!TextUtils.isEmpty(adInfo.getUrl())) {
                    JsonUtils.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, 147), adInfo.getUrl());
                }
                LabelCount label = adInfo.getNativeInfo();
                // Sends "1" only when the native info exists and its count is exactly 1. A null
                // label, a count of 0 or a count of 2 all give "0".
                value = String.valueOf(label != null && 1 == label.getCount() ? 1 : 0);
                JsonUtils.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, 240), value);
                // An object is appended only if at least one field was written into it.
                if (jsonObject.length() > 0) {
                    jsonArray.put(jsonObject);
                }
            }
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 175));
        paramMap.put(StringDecoder.decode(new byte[]{}, 2), valueOrDefault(page));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 221), valueOrDefault(posId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 20), valueOrDefault(sceneType));
        paramMap.put(StringDecoder.decode(new byte[]{}, 229), valueOrDefault(showType));
        paramMap.put(StringDecoder.decode(new byte[]{}, 102), valueOrDefault(showStyle));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 245), valueOrDefault(layout));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 104), valueOrDefault(extra));
        // jsonArray.toString() is never empty (an empty array gives "[]"), so valueOrDefault never
        // replaces it. A null or empty list is reported as "[]".
        paramMap.put(StringDecoder.decode(new byte[]{}, 31), valueOrDefault(jsonArray.toString()));

        String replaceUrl = AdRequestInfo.replaceParams(StringDecoder.decode(new byte[]{}, 250), paramMap);
        AdRequestInfo requestInfo = new AdRequestInfo(replaceUrl, StringDecoder.decode(new byte[]{}, 113));
        // Only the report URL is set; this request gets no slot id, and posId travels only inside
        // the map.
        requestInfo.setReportUrl(valueOrDefault(requestId));
        ReportManager.getInstance().report(requestInfo);
    }

    /**
     * Generic ad event, gated on bit 5, with the same fields and setters as reportAdExposure but
     * its own key, template and constructor constants.
     */
    public static void reportAdEvent(AdInfo adInfo, String source, String slotId) {
        if (!AppJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        boolean hasExtra = AdInfoUtils.hasExtraValue(adInfo);
        // The ternary chooses between String.valueOf(1) and String.valueOf(0), giving the same
        // "1"/"0" as the other methods.
        String adExtra = hasExtra ? String.valueOf(1) : String.valueOf(0);
        EnvironmentInfo environment = EnvironmentInfo.getInstance(AdManager2.getInstance().getContext());
        String pkgName = environment.getPackageName();
        // The config id feeds the map. adInfo.getRequestId() is used only for setReportUrl at the
        // end.
        String requestId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getId());

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 157));
        paramMap.put(StringDecoder.decode(new byte[]{}, 111), valueOrDefault(adInfo.getAppId()));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 255), valueOrDefault(pkgName));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 190), valueOrDefault(String.valueOf(adInfo.getStyleType())));
        paramMap.put(StringDecoder.decode(new byte[]{}, 6), valueOrDefault(adExtra));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 134), valueOrDefault(adInfo.getUrl()));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 1), valueOrDefault(source));
        paramMap.put(StringDecoder.decode(new byte[]{}, 227), valueOrDefault(requestId));
        paramMap.put(StringDecoder2.decode(new byte[]{}, 4), valueOrDefault(slotId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 228), valueOrDefault(String.valueOf(adInfo.getStyleType())));
        // The template for this event comes from StringDecoder2.
        String replaceUrl = AdRequestInfo.replaceParams(StringDecoder2.decode(new byte[]{}, 99), paramMap);
        AdRequestInfo requestInfo = new AdRequestInfo(replaceUrl, StringDecoder2.decode(new byte[]{}, 206));
        requestInfo.setSlotId(valueOrDefault(adInfo.getPosId()));
        requestInfo.setReportUrl(valueOrDefault(adInfo.getRequestId()));
        ReportManager.getInstance().report(requestInfo);
    }

    // CHECKSTYLE:ON
    // Empty values are reported as -10000.
    private static String valueOrDefault(String str) {
        // TextUtils.isEmpty is true for null as well as for "", so both become "-10000". A
        // whitespace-only value such as " " is not empty and is returned unchanged.
        return TextUtils.isEmpty(str) ? String.valueOf(-10000) : str;
    }
}
