/*
 * Builds report parameter maps and sends them. report has fillReportParams write device, time,
 * package, key and environment entries into the caller's map, then passes that map to
 * DataLoader.request. fillReportParams ends with addDeviceIds, which may add device identifiers,
 * depending on entries already in the map, the API level and a shared preference flag. One
 * ReportManager is created lazily from the application context. It caches the device id and owns a
 * background HandlerThread, whose Handler callers can use to post work.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.AppInfoStore;
import com.vivo.unionsdk.account.SdkInitManager;
import com.vivo.unionsdk.cache.OaidIdInfo;
import com.vivo.unionsdk.cache.PrefStore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ReportManager {
    /**
     * Values that, when held by the entry addDeviceIds checks first, stop it from adding any
     * identifiers. It holds twelve values and is built once, at class load.
     */
    private static final List<String> blockedKeys = new ArrayList<String>() {
        {
            add(StringDecoder2.decode(new byte[]{}, 10));
            add(StringDecoder2.decode(new byte[]{}, 50));
            add(StringDecoder2.decode(new byte[]{}, 167));
            add(StringDecoder.decodeString(new byte[]{}, 191));
            add(StringDecoder.decodeString(new byte[]{}, 119));
            add(StringDecoder2.decode(new byte[]{}, 16));
            add(StringDecoder2.decode(new byte[]{}, 232));
            add(StringDecoder2.decode(new byte[]{}, 181));
            add(StringDecoder2.decode(new byte[]{}, 221));
            add(StringDecoder2.decode(new byte[]{}, 100));
            add(StringDecoder.decodeString(new byte[]{}, 255));
            add(StringDecoder.decodeString(new byte[]{}, 42));
        }
    };
    /**
     * Created on the first getInstance call and reused by every later call, including the one
     * inside fillReportParams.
     */
    private static ReportManager instance;
    private String deviceId;
    private Context appContext;
    private Handler reportHandler;

    /**
     * The thread is started before getLooper is called, because a HandlerThread has a Looper only
     * once it is running.
     */
    private ReportManager(Context context) {
        this.appContext = context;
        HandlerThread reportThread = new HandlerThread(StringDecoder.decodeString(new byte[]{}, 116));
        reportThread.start();
        this.reportHandler = new Handler(reportThread.getLooper());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The application
     * context is stored instead of the one passed in, so an Activity given here is not kept alive
     * by the singleton.
     */
    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getReportHandler() {
        return this.reportHandler;
    }

    /**
     * The map must be mutable, since fillReportParams writes into it in place. The request target
     * depends on code: one value is used for code 0 and another for any other code.
     */
    public static void report(HashMap<String, String> params, Context context, int code, String packageName, String key, String extra, boolean includeChannel) {
        fillReportParams(params, context, code, packageName, key, extra, includeChannel);
        DataLoader.request(code == 0 ? StringDecoder2.decode(new byte[]{}, 69) : StringDecoder2.decode(new byte[]{}, 92), params, null, null);
    }

    /**
     * Lookup order: the cached field, then the id saved in AppInfoStore, then a new random UUID. A
     * new UUID is written back to AppInfoStore, so later lookups there return the same id.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = AppInfoStore.getInstance(this.appContext).getDeviceId();
            if (TextUtils.isEmpty(this.deviceId)) {
                this.deviceId = UUID.randomUUID().toString();
                AppInfoStore.getInstance(this.appContext).setDeviceId(this.deviceId);
            }
        }
        return this.deviceId;
    }

    /**
     * Key and extra are resolved in this order. An explicit key is used with the caller's extra.
     * Otherwise the plugin registered for packageName supplies both values. Failing that, the
     * registry's default key is used with the caller's extra.
     */
    private static void fillReportParams(HashMap<String, String> params, Context context, int code, String packageName, String key, String extra, boolean includeChannel) {
        HashMap<String, String> reportParams;
        if (params == null) {
            reportParams = new HashMap<>();
        } else {
            reportParams = params;
        }
        String appKey;
        String appExtra;
        if (TextUtils.isEmpty(key)) {
            // no key given: take it from the plugin registered for the package
            PluginParams2 plugin = PluginRegistry.getInstance().getPluginForPackage(packageName);
            if (plugin != null) {
                appKey = plugin.getKey();
                appExtra = plugin.getExtra();
            } else {
                // There is neither a caller key nor a registered plugin, so the default key is
                // paired with the caller's extra, not with a plugin's.
                appKey = PluginRegistry.getInstance().getDefaultKey();
                appExtra = extra;
            }
        } else {
            appKey = key;
            appExtra = extra;
        }
        String productName = Device.getProductName();
        reportParams.put(StringDecoder.decodeString(new byte[]{}, 7), productName);
        // The first report creates the singleton here, so getInstance must be able to take the
        // context passed to report.
        String id = getInstance(context).getDeviceId();
        reportParams.put(StringDecoder2.decode(new byte[]{}, 247), id);
        String timestamp = String.valueOf(System.currentTimeMillis());
        reportParams.put(StringDecoder2.decode(new byte[]{}, 69), timestamp);
        String dateKey = StringDecoder.decodeString(new byte[]{}, 96);
        // If building the date entry fails, the error is only logged, so the remaining entries are
        // still filled and the report still goes out.
        try {
            reportParams.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            String message = e.toString();
            LOG.i(StringDecoder.decodeString(new byte[]{}, 247), message);
        }
        String packageVersion = Helpers.formatPackageVersion(context);
        reportParams.put(StringDecoder2.decode(new byte[]{}, 251), packageVersion);
        String codeValue = String.valueOf(code);
        reportParams.put(StringDecoder2.decode(new byte[]{}, 228), codeValue);
        reportParams.put(StringDecoder.decodeString(new byte[]{}, 54), packageName);
        reportParams.put(StringDecoder.decodeString(new byte[]{}, 171), StringDecoder.decodeString(new byte[]{}, 148));
        reportParams.put(StringDecoder.decodeString(new byte[]{}, 163), appKey);
        reportParams.put(StringDecoder.decodeString(new byte[]{}, 206), appExtra);
        // The app version code entry is added only while SdkInitManager reports itself enabled.
        // Otherwise the key stays absent, or keeps any value the caller already put.
        if (SdkInitManager.getInstance().isEnabled()) {
            String appVersionCode = "" + Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 143));
            reportParams.put(StringDecoder2.decode(new byte[]{}, 34), appVersionCode);
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        reportParams.put(StringDecoder.decodeString(new byte[]{}, 216), sdkInt);
        String clientInfo = StringDecoder.decodeString(new byte[]{}, 120) + DynamicClientInfo.getInstance().getInfo();
        reportParams.put(StringDecoder2.decode(new byte[]{}, 7), clientInfo);
        // The channel is added only when the caller asks for it.
        if (includeChannel) {
            String channel = ChannelInfoManager.getInstance().getChannel();
            reportParams.put(StringDecoder2.decode(new byte[]{}, 194), channel);
        }
        // This runs last because addDeviceIds reads entries back from this same map to decide
        // whether to add identifiers.
        addDeviceIds(reportParams, context);
    }

    /**
     * Works in three cases. If the first checked entry is non-empty and listed in blockedKeys,
     * nothing is added. If that entry equals either of two specific values and the second entry is
     * empty, only a log line is written. In every other case, identifiers are added according to
     * the API level and a preference flag.
     */
    public static void addDeviceIds(HashMap<String, String> hashMap, Context context) {
        String oaid;
        String checkValue = hashMap.get(StringDecoder2.decode(new byte[]{}, 24));
        if (!TextUtils.isEmpty(checkValue) && blockedKeys.contains(checkValue)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decodeString(new byte[]{}, 212));
            return;
        }
        String extraValue = hashMap.get(StringDecoder.decodeString(new byte[]{}, 200));
        // Proceeds unless the checked entry matches one of the two values while the second entry
        // is empty. For example, a null checked entry fails both equality tests, so identifiers
        // are added.
        if ((!TextUtils.equals(checkValue, StringDecoder2.decode(new byte[]{}, 103)) && !TextUtils.equals(checkValue, StringDecoder.decodeString(new byte[]{}, 107))) || !TextUtils.isEmpty(extraValue)) {
            // SDK_INT is read once and reused by both the API 28 gate and the API 29 gate below.
            int i = Build.VERSION.SDK_INT;
            // Below API 28 this block is skipped, and no id entries are added.
            if (i >= 28) {
                IdInfo avalidIds = Device.getDeviceAvalidIds(context);
                if (avalidIds != null) {
                    String vaid = avalidIds.getVaid();
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 99), vaid);
                    // Only an OaidIdInfo carries the second id. Any other IdInfo starts from an
                    // empty string.
                    if (avalidIds instanceof OaidIdInfo) {
                        oaid = ((OaidIdInfo) avalidIds).getOaid();
                    } else {
                        oaid = "";
                    }
                    // An empty second id falls back to the value saved in PrefStore, defaulting to
                    // an empty string.
                    if (TextUtils.isEmpty(oaid)) {
                        oaid = new PrefStore(context).getString(StringDecoder2.decode(new byte[]{}, 171), "");
                    }
                    hashMap.put(StringDecoder2.decode(new byte[]{}, 54), oaid);
                } else {
                    // When no id info is available, these two entries are still written, as empty
                    // strings.
                    hashMap.put(StringDecoder.decodeString(new byte[]{}, 126), "");
                    hashMap.put(StringDecoder2.decode(new byte[]{}, 96), "");
                }
            }
            // This value is added only with a non-null context, the default preference flag set to
            // true, and an API level below 29.
            if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decodeString(new byte[]{}, 48), false) && i < 29) {
                hashMap.put(StringDecoder.decodeString(new byte[]{}, 77), Device.getImei(context));
            }
            return;
        }
        LOG.i(StringDecoder.decodeString(new byte[]{}, 191), StringDecoder.decodeString(new byte[]{}, 2));
    }
}
