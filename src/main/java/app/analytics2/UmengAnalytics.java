/*
 * Wraps the Umeng analytics SDK: init starts it once, and the other methods send events to it.
 * init sets up the SDK, records the start time and registers a crash client. The event methods
 * build a parameter map, adding elapsed-time entries when duration is wanted, and pass it to
 * sendEvent. sendEvent merges in the shared base values and hands the result to MobclickAgent. The
 * duration-based helpers rely on startTime, so init should run before them.
 */
package app.analytics2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.boot.init.SdkManager;
import app.boot.init.StatsReporter;
import app.injector.ComponentRegistry;
import app.assets.loader.DeviceUtils;
import app.assets.loader.Logger;
import crash.report.CrashReportClient;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class UmengAnalytics {
    /**
     * Set at the start of init, before any SDK call, so later calls skip setup even if an earlier
     * attempt threw partway.
     */
    private static boolean initialized = false;
    public static final String TAG = StringDecoder.decode(new byte[0], 232);
    private static String lastEventValue = "";
    /**
     * Wall-clock milliseconds captured in init; buildDurationParams measures elapsed time from it.
     */
    private static long startTime;

    /**
     * Extra entries are put after the base values, so a caller key equal to a base key replaces
     * it. A null map yields only the base entries.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> extra) {
        HashMap params = new HashMap();
        params.put(StringDecoder2.decode(new byte[0], 17), Utils.getBaseValue());
        if (!TextUtils.isEmpty(Utils.getOptionalValue())) {
            params.put(StringDecoder2.decode(new byte[0], 222), Utils.getOptionalValue());
        }
        if (!TextUtils.isEmpty(Utils.getAppId())) {
            params.put(StringDecoder.decode(new byte[0], 145), Utils.getAppId());
        }
        params.put(StringDecoder2.decode(new byte[0], 235), Utils.getExtraValue());
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }
        return params;
    }

    // Registers the crash client with the crash SDK through reflection.
    private static void initCrashReporter() {
        try {
            CrashReportClient crashClient = new CrashReportClient();
            // The invoke target is null, so the looked-up method must be static and take a single
            // ICrashClient.
            Class.forName(StringDecoder2.decode(new byte[0], 155)).getMethod(StringDecoder.decode(new byte[0], 68), ICrashClient.class).invoke(null, crashClient);
            Logger.logInfo(StringDecoder2.decode(new byte[0], 96), StringDecoder2.decode(new byte[0], 132));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logInfo(StringDecoder2.decode(new byte[0], 4), StringDecoder.decode(new byte[0], 226) + e);
        }
    }

    /**
     * A seconds value of 0 makes buildDurationParams derive the duration from StatsReporter's
     * start time.
     */
    public static void reportEventWithDuration(String event, int seconds) {
        sendEvent(event, buildDurationParams(event, seconds));
    }

    /**
     * Same shape as buildEventParams but takes String values, with no extra entries when extra is
     * null.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> extra) {
        HashMap params = new HashMap();
        params.put(StringDecoder.decode(new byte[0], 241), Utils.getBaseValue());
        if (!TextUtils.isEmpty(Utils.getOptionalValue())) {
            params.put(StringDecoder2.decode(new byte[0], 65), Utils.getOptionalValue());
        }
        if (!TextUtils.isEmpty(Utils.getAppId())) {
            params.put(StringDecoder.decode(new byte[0], 40), Utils.getAppId());
        }
        params.put(StringDecoder.decode(new byte[0], 25), Utils.getExtraValue());
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }
        return params;
    }

    private static HashMap<String, Object> buildDurationParams(String event, int seconds) {
        HashMap params = buildBaseParams(null);
        // Milliseconds since init. A negative result, for example after a clock change, is clamped
        // to 0.
        int spendTime = (int) (System.currentTimeMillis() - startTime);
        if (spendTime < 0) {
            spendTime = 0;
        }
        params.put(StringDecoder.decode(new byte[0], 78), Integer.valueOf(spendTime));
        if (seconds == 0) {
            // Elapsed whole seconds since StatsReporter's start. For example, 12,500 ms becomes
            // 12.
            seconds = (int) (System.currentTimeMillis() - StatsReporter.getStartTimeMillis()) / 1000;
        }
        // Durations above 40 seconds are reported as 40 with an extra marker entry.
        if (seconds > 40) {
            // For example, seconds = 55 is stored as 40 in both number and string form, together
            // with a third marker entry.
            params.put(StringDecoder.decode(new byte[0], 92), 40);
            params.put(StringDecoder2.decode(new byte[0], 148), new StringBuilder().append("").append(40).toString());
            params.put(StringDecoder2.decode(new byte[0], 239), StringDecoder2.decode(new byte[0], 229));
        } else {
            // For example, seconds = 12 is stored as the integer 12 and as the string "12".
            params.put(StringDecoder2.decode(new byte[0], 220), seconds);
            params.put(StringDecoder2.decode(new byte[0], 38), "" + seconds);
        }
        return params;
    }

    // Keeps only the characters that match the decoded pattern; returns the input unchanged on failure.
    public static String filterNonMatchingChars(String str) {
        try {
            Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{-20, -115, -96, -38, -101, -74, -20, -36, -15, -56, -105, -53, -26, -70, -108, -56, -29, -66, -108}, 183));
            StringBuilder sb = new StringBuilder();
            // Each character is tested alone as a one-character string, so the pattern decides per
            // character. A null str throws here, is caught, and null is returned.
            for (char ch : str.toCharArray()) {
                if (pattern.matcher(String.valueOf(ch)).matches()) {
                    sb.append(ch);
                }
            }
            return sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(StringDecoder.decode(new byte[0], 178), StringDecoder2.decode(new byte[0], 234) + e);
            return str;
        }
    }

    public static void reportMessage(String message) {
        Log.d(StringDecoder2.decode(new byte[0], 150), StringDecoder.decode(new byte[0], 16) + message);
        // The message is always logged, but the event is recorded only when an ad bridge has been
        // registered.
        if (ComponentRegistry.adBridge != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[0], 163), message);
            params.put(StringDecoder.decode(new byte[0], 53), StringDecoder2.decode(new byte[0], 229));
            ComponentRegistry.adBridge.recordEvent(StringDecoder2.decode(new byte[0], 204), params);
        }
    }

    public static void sendEvent(String event, Map<String, Object> extra) {
        Log.i(StringDecoder.decode(new byte[0], 161), StringDecoder.decode(new byte[0], 255) + event + StringDecoder2.decode(new byte[0], 200) + extra);
        Context context = SdkManager.getSharedInstance().getContext();
        // With no context available, nothing is sent to the SDK.
        if (context != null) {
            if (extra != null) {
                // Base values are merged in again here, so maps from buildDurationParams pass
                // through both builders.
                MobclickAgent.onEventObject(context, event, buildEventParams(extra));
            } else {
                MobclickAgent.onEvent(context, event);
            }
        }
    }

    /**
     * Caller extras are added last and override any duration or base entry that has the same key.
     */
    public static void reportEventWithExtras(String event, Map<String, Object> extra) {
        HashMap<String, Object> params = buildDurationParams(event, 0);
        if (extra != null) {
            params.putAll(extra);
        }
        sendEvent(event, params);
    }

    public static void onPageEvent(String pageName) {
        // Only for the one page name that equals the decoded constant is the page event value
        // stored before the event is sent.
        if (StringDecoder.decode(new byte[0], 128).equals(pageName)) {
            lastEventValue = Utils.getPageEventValue();
        }
        sendEvent(pageName, buildDurationParams(pageName, 0));
    }

    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
            startTime = System.currentTimeMillis();
            UMGameAgent.init(context);
            String umengAppKey = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[0], 145));
            String umengPushSecret = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[0], 63));
            String channel = Utils.getChannel();
            Logger.logInfo(StringDecoder2.decode(new byte[0], 58), StringDecoder2.decode(new byte[0], 109) + channel);
            // The app key and push secret are read from manifest metadata. The channel comes from
            // Utils.
            UMConfigure.init(context, umengAppKey, channel, 1, umengPushSecret);
            boolean logEnabled = false;
            // Logging is enabled only when the log mode is exactly 1.
            if (Utils.getLogMode() == 1) {
                logEnabled = true;
            }
            Logger.logInfo(StringDecoder2.decode(new byte[0], 241), StringDecoder.decode(new byte[0], 112) + logEnabled);
            UMConfigure.setLogEnabled(logEnabled);
            UMConfigure.setProcessEvent(true);
            // Page tracking is set to manual mode, so pages are recorded only through explicit
            // calls.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            initCrashReporter();
        }
    }
}
