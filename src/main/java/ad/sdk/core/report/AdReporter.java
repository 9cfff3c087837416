/*
 * Sends ad telemetry in the background. reportAd and reportEvent first check a cached config flag
 * through isReportEnabled. reportAd then sends through ReportHelper after a one-second delay, and
 * reportEvent sends through ComponentRegistry.adBridge on a new thread. reportRates skips the flag
 * check and tracks two booleans with MediationAdapter's rate values through adBridge. The shared
 * static reportCount is added to the next reportAd payload when nonzero and reset once reportData
 * returns.
 */
package ad.sdk.core.report;

import android.text.TextUtils;

import app.injector.ComponentRegistry;
import app.injector.hooks.AdBridge;
import app.assets.loader.Logger;
import app.assets.loader.ReportHelper;
import app.assets.loader.ThreadUtils2;
import app.boot.init.SdkManager;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;
import com.ads.mediation.MediationAdapter;
import com.gdjxhs.toubnk;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter {


    public static HashMap<String, String> extraParams = new HashMap<>();

    /**
     * Added to the next reportAd payload when nonzero. It is reset only after reportData returns,
     * so a send that throws leaves the count in place; nothing in this class writes it except that
     * reset.
     */
    public static int reportCount = 0;

    /**
     * adInfo's getters are read when the delayed task runs, not at call time. The method returns
     * at once when reporting is disabled.
     */
    public static void reportAd(final b adInfo) {
        if (!isReportEnabled()) {
            return;
        }

        // 延迟1秒后上报广告信息
        Runnable sendReportRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap map = new HashMap<>();
                    map.put(StringDecoder2.decode(new byte[]{}, 192), adInfo.L());
                    map.put(StringDecoder2.decode(new byte[]{}, 243), "" + adInfo.n());
                    map.put(StringDecoder.decodeString(new byte[]{}, 45), "" + adInfo.l());
                    map.put(StringDecoder2.decode(new byte[]{}, 116), (adInfo.e0() ? StringDecoder2.decode(new byte[]{}, 201) : StringDecoder2.decode(new byte[]{}, 69)));
                    // Optional fields get their own try. An exception here, such as unparsable
                    // text from detail.u(), drops the fields not yet added, but the four base
                    // entries are still sent.
                    try {

                        if (adInfo.J() != null) {
                            w detail = adInfo.J();
                            JSONObject object = new JSONObject(detail.u());

                            // optString yields an empty string rather than throwing when the key
                            // is absent.
                            map.put(StringDecoder.decodeString(new byte[]{}, 248), object.optString(StringDecoder2.decode(new byte[]{}, 74)));
                        }
                        if (adInfo.g() != null) {
                            map.put(StringDecoder.decodeString(new byte[]{}, 244), adInfo.g().e());
                        }

                        if (adInfo.f() != null) {
                            map.put(StringDecoder2.decode(new byte[]{}, 68), adInfo.f().toString());
                        }

                    } catch (Exception e) {

                    }
                    // A zero count is left out of the payload rather than sent as 0.
                    if (reportCount != 0) {
                        map.put(StringDecoder.decodeString(new byte[]{}, 5), "" + reportCount);
                    }
                    ReportHelper.reportData(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 47), map);
                    reportCount = 0;
                } catch (Exception e) {
                    // Any failure while building or sending is only logged, and reportCount keeps
                    // its value.
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 141));
                }
            }
        };
        // Delay is 1000 ms.
        ThreadUtils2.runDelayed(sendReportRunnable, 1000);
    }

    /**
     * 判断是否开启上报
     *
     * @return true：开启   false：不开启
     */
    private static boolean isReportEnabled() {
        // 读取缓存的配置
        String data = toubnk.loadConfig(StringDecoder.decodeString(new byte[]{}, 149));

        // TextUtils.isEmpty also covers null, so a missing cached config disables reporting.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);

                // The has() check and getInt() use separately decoded keys. If getInt finds no
                // numeric value, JSONException is caught and the method returns false.
                if (dataObj.has(StringDecoder.decodeString(new byte[]{}, 171))) {
                    int enabledFlag = dataObj.getInt(StringDecoder2.decode(new byte[]{}, 97));
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 49) + enabledFlag);

                    // Only exactly 1 enables reporting; 0, 2 or any other number disables it.
                    return enabledFlag == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 14));
        }

        // Reached for empty config, unparsable JSON or a missing key, so the default is disabled.
        return false;
    }

    /**
     * Not gated by isReportEnabled. The work runs on a fresh thread and does nothing there when
     * adBridge is null. The debug log after start() runs regardless and may come before the
     * tracking call.
     */
    public static void reportRates(final boolean x5, final boolean x6) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ComponentRegistry.adBridge != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put(StringDecoder.decodeString(new byte[]{}, 115), x5 ? StringDecoder.decodeString(new byte[]{}, 143) : StringDecoder.decodeString(new byte[]{}, 242));
                    map.put(StringDecoder.decodeString(new byte[]{}, 8), x6 ? StringDecoder2.decode(new byte[]{}, 48) : StringDecoder.decodeString(new byte[]{}, 234));
                    // Both rates are read when the thread runs, not when reportRates is called.
                    map.put(StringDecoder.decodeString(new byte[]{}, 14), MediationAdapter.x5_rate + "");
                    map.put(StringDecoder.decodeString(new byte[]{}, 182), MediationAdapter.x6_rate + "");
                    ComponentRegistry.adBridge.trackEvent(SdkManager.getSharedInstance().getApplication(), StringDecoder.decodeString(new byte[]{}, 250), map);
                }
            }
        }).start();
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 203), StringDecoder.decodeString(new byte[]{}, 211) + x5 + StringDecoder.decodeString(new byte[]{}, 25) + x6);
    }

    /**
     * params is handed as-is to trackEvent on another thread, which reads it later. Changing it
     * after the call can alter what is sent.
     */
    public static void reportEvent(final HashMap params) {
        if (!isReportEnabled()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdBridge store = ComponentRegistry.adBridge;
                if (store != null) {
                    store.trackEvent(SdkManager.getSharedInstance().getApplication(), StringDecoder2.decode(new byte[]{}, 136), params);
                }
            }
        }).start();
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 62) + params.toString());
    }

}
