/*
 * Sends analytics events and payment-info reports through the SDK's report pipeline. reportEvent
 * turns an event name and positional parameters into a key/value map, and reportWithSession adds
 * the caller's plugin session details. Every reportWith* variant then ends in
 * ReportManager.report. reportPayInfo gathers device, app, order and channel fields and posts them
 * to SdkConstants.REPORT_URL with DataLoader. Its callbacks send the outcome back through
 * reportPayStatus, so each pay-info upload is followed by a status event built by reportEvent.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics report wrapper
 */
public class ReportHelper {
    /**
     * Public entry point that passes its arguments unchanged to reportAppStatus.
     */
    public static void reportPayStatus(Context context, boolean success, String msg) {
        reportAppStatus(context, success, msg);
    }

    /**
     * Builds four positional parameters (app version name, a success or failure marker, the
     * message and the connection type) and reports them under a decoded tag; reportEvent maps them
     * to keys ending in 1 to 4. Any exception, for example from the version lookup, is swallowed,
     * so a failed status report never reaches the caller.
     */
    private static void reportAppStatus(Context context, boolean success, String msg) {
        String reportTag = StringDecoder.decodeString(new byte[]{}, 29);
        try {
            String[] params = new String[4];
            params[0] = Helpers.getAppVersionName(context, context.getPackageName());
            // The success flag only chooses which of two decoded markers fills the second slot.
            if (success) {
                params[1] = StringDecoder.decodeString(new byte[]{}, 188);
            } else {
                params[1] = StringDecoder.decodeString(new byte[]{}, 154);
            }
            params[2] = msg;
            params[3] = NetworkUnit.getConnectionType(context);
            reportEvent(context, reportTag, params);
        } catch (Exception e) {
            // reporting failures are ignored
        }
    }

    public static void clearWebCookies(Context context) {
        ReportManager.getInstance(context);
    }

    /**
     * Does nothing when the event is null or empty or the context is null. Example: event "e" with
     * paras ("a", "b") gives a map of event key -> "e", prefix+"1" -> "a" and prefix+"2" -> "b".
     */
    public static void reportEvent(Context context, String event, String... paras) {
        if (!TextUtils.isEmpty(event) && context != null) {
            HashMap<String, String> items = new HashMap();
            items.put(StringDecoder2.decodeString(new byte[]{}, 251), event);
            // Keys count from 1, so the loop reads paras[i - 1]; with no paras only the event key
            // is sent.
            for (int i = 1; i <= paras.length; i++) {
                items.put(StringDecoder.decodeString(new byte[]{}, 13) + i, paras[i - 1]);
            }
            reportWithSession(items, context);
        }
    }

    public static void reportStub(Context context, String event) {
    }

    /**
     * The context must be non-null because getPackageName is called first. When no plugin is
     * registered for the package, the session key and source id stay null and are passed on as
     * null.
     */
    public static void reportWithSession(HashMap<String, String> items, Context context) {
        String callPkg = context.getPackageName();
        PluginParams2 session = PluginRegistry.getInstance().getPluginForPackage(callPkg);
        String source = null;
        String fallPkg = null;
        if (null != session) {
            source = session.getSourceId();
            fallPkg = session.getKey();
        }
        // Passes the app type from queryAppType as the code, the caller package in the sdkVersion
        // slot, the session key in the options slot and the source id as the tag, with
        // needCheckEmpty set to true.
        reportWithCodeTagFlag(items, context, UnionSdkManager.queryAppType(context, callPkg), callPkg, fallPkg, source, true);
    }

    /**
     * Shortcut that fixes needCheckEmpty to true and sends no tag.
     */
    public static void reportWithCode(HashMap<String, String> items, Context context, int sdkCode, String sdkVersion, String options) {
        reportWithCodeFlag(items, context, sdkCode, sdkVersion, options, true);
    }

    /**
     * Same as reportWithCode, but it forwards a tag.
     */
    public static void reportWithCodeAndTag(HashMap<String, String> items, Context context, int sdkCode, String sdkVersion, String options, String tag) {
        reportWithCodeTagFlag(items, context, sdkCode, sdkVersion, options, tag, true);
    }

    /**
     * Passes a null tag; that is its only difference from reportWithCodeTagFlag.
     */
    public static void reportWithCodeFlag(HashMap<String, String> localItems, Context context, int sdkCode, String sdkVersion, String options, boolean needCheckEmpty) {
        ReportManager.report(localItems, context, sdkCode, sdkVersion, options, null, needCheckEmpty);
    }

    public static void reportWithCodeTagFlag(HashMap<String, String> localItems, Context context, int sdkCode, String sdkVersion, String options, String tag, boolean needCheckEmpty) {
        ReportManager.report(localItems, context, sdkCode, sdkVersion, options, tag, needCheckEmpty);
    }

    /**
     * vivoPayInfo must be non-null because getAppId is read unconditionally. Both load callbacks
     * call reportPayStatus, so a success and a failure each produce a follow-up status event.
     */
    public static void reportPayInfo(final Context context, VivoPayInfo vivoPayInfo) {
        HashMap<String, String> items = new HashMap();
        ReportManager.addDeviceIds(items, context);
        String deviceName = Device.getProductName();
        items.put(StringDecoder.decodeString(new byte[]{}, 110), deviceName);
        items.put(StringDecoder2.decodeString(new byte[]{}, 40), StringDecoder2.decodeString(new byte[]{}, 242));
        String appId = vivoPayInfo.getAppId();
        items.put(StringDecoder.decodeString(new byte[]{}, 254), appId);
        // The transaction number and order number are added only when non-empty, so a missing
        // value means the key is absent rather than holding an empty value.
        if (!TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            items.put(StringDecoder2.decodeString(new byte[]{}, 232), vivoPayInfo.getTransNo());
        }
        if (!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            items.put(StringDecoder2.decodeString(new byte[]{}, 104), vivoPayInfo.getCpOrderNo());
        }
        String channel = ChannelInfoManager.getInstance().getChannel();
        items.put(StringDecoder.decodeString(new byte[]{}, 97), channel);
        items.put(StringDecoder2.decodeString(new byte[]{}, 17), StringDecoder2.decodeString(new byte[]{}, 26));
        DataLoader.loadData(SdkConstants.REPORT_URL, items, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse result) {
                // A null response or any code other than 200 counts as failure, and the reason
                // stays "" when the response is null. Example: code 500 with message "x" reports
                // failure with "x"; code 200 reports success with the current channel as the
                // message.
                if (result == null || result.getCode() != 200) {
                    String reason = "";
                    if (result != null) {
                        reason = (String) result.getMessage();
                    }
                    ReportHelper.reportPayStatus(context, false, reason);
                } else {
                    ReportHelper.reportPayStatus(context, true, ChannelInfoManager.getInstance().getChannel());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A load failure reports a failure status that carries the error's message.
                ReportHelper.reportPayStatus(context, false, error.getMessage());
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject data) throws JSONException {
                // A null JSON body yields a null response, which onDataLoadSucceeded treats as a
                // failure.
                if (data == null) {
                    return null;
                }
                // If the code field is absent, the code keeps DataResponse's default value, which
                // the listener then compares with 200.
                DataResponse response = new DataResponse();
                if (data.has(StringDecoder2.decodeString(new byte[]{}, 238))) {
                    response.setMessage(data.getString(StringDecoder2.decodeString(new byte[]{}, 123)));
                }
                if (data.has(StringDecoder2.decodeString(new byte[]{}, 16))) {
                    response.setCode(data.getInt(StringDecoder.decodeString(new byte[]{}, 68)));
                }
                return response;
            }
        });
    }
}
