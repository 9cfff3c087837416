/*
 * Connects the app's analytics event layer to the SolarEngine SDK. init registers two callbacks on
 * AdInfo. The error callback, on an empty message or one specific message, pre-initializes
 * SolarEngine and runs initSdk, which sets channel and debug mode, may attach an attribution
 * listener, and starts the SDK. Events recorded before initialization succeeds are queued in
 * pendingEvents and replayed afterwards. recordEvent feeds both trackEvent2 (SolarEngine) and
 * dispatchEvent (the ReportProxy reporter, at most once per name via an MmkvStore flag).
 * saveAttribution persists accepted ad fields, reports to SdkManager and notifies the static
 * finish listener.
 */
package com.lordanor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import analytics.AdInfo;
import analytics.EventListener;
import app.device.report.ErrorCallback;
import app.device.report.TwoStringCallback;
import core.sdk.base.common.report.ReportProxy;
import core.sdk.base.common.report.listener.ActionListener;
import app.assets.loader.Constants;
import app.assets.loader.DeviceUtils;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.boot.init.SdkManager;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * The lifecycle, pay and event overrides are empty. Events enter through forwardRecord, which the
 * key/value callback registered in init calls.
 */
public class tolwee extends EventListener {

    public static final String TAG = null;
    /**
     * Set true only when SolarEngine reports code 0. While false, recordEvent queues events
     * instead of tracking them.
     */
    public boolean initialized;
    /**
     * Holds event names recorded before initialization. They are replayed in insertion order and
     * cleared on success; if initialization fails they stay queued.
     */
    private List<String> pendingEvents;
    /**
     * Static, so it is shared by every instance. It is notified when attribution handling ends:
     * after a save, when attribution is already stored, or on failure with no cached attribution.
     */
    private static ActionListener finishListener;

    public tolwee() {
        initialized = false;
        pendingEvents = new ArrayList<>();
    }

    @Override
    public void onCreate(Activity paramActivity) {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {


    }

    @Override
    public void onResume(Activity paramActivity) {

    }

    @Override
    public void onPause(Activity paramActivity) {

    }

    @Override
    public void onDestroy(Activity paramActivity) {

    }

    @Override
    public void event(Context paramContext, String paramString) {

    }

    @Override
    public void pay(double paramDouble1, double paramDouble2, int paramInt) {

    }

    @Override
    public void pay(double paramDouble1, String s, int i, double v, int i1) {

    }

    /**
     * These static forwarders let the anonymous callbacks, and other classes, reach the private
     * methods of a given instance.
     */
    public static void forwardRecord(tolwee paramTpEvent, String paramString) {
        paramTpEvent.recordEvent(paramString);
    }

    public static void forwardDispatch(tolwee paramTpEvent, String paramString) {
        paramTpEvent.dispatchEvent(paramString);
    }

    public static void forwardTrack(tolwee paramTpEvent, String paramString) {
        paramTpEvent.trackEvent2(paramString);
    }

    /**
     * Only registers listeners; SDK startup is deferred to the error callback, and init returns
     * true regardless of what follows.
     */
    @Override
    public boolean init(Context paramContext) {

        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 237), StringDecoder.decodeString(new byte[]{}, 82));
        Utils.flzOvqyVjBtMi(StringDecoder.decodeString(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 160));

        AdInfo.getInstance().addErrorListener(new ErrorCallback() {
            @Override
            public void onError(String message) {
                String content = StringDecoder.decodeString(new byte[]{}, 140) + message;
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 44), content);
                // Any non-empty message other than the one compared value ends the callback here.
                // Each qualifying callback runs preInit and initSdk again.
                if (!TextUtils.isEmpty(message) && !TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 196), message)) {
                    return;
                }
                // The manifest metadata value is passed both to preInit and, through forwardInit,
                // as the string initialize receives.
                String str1 = DeviceUtils.getMetaData(SdkManager.getSharedInstance().getContext(), StringDecoder2.decode(new byte[]{}, 245));
                SolarEngineManager.getInstance().preInit(paramContext, str1);
                String str2 = StringDecoder2.decode(new byte[]{}, 114) + str1;
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 208), str2);
                tolwee.forwardInit(tolwee.this, paramContext, str1);
            }
        });

        AdInfo adInfo = AdInfo.getInstance();
        TwoStringCallback twoStringCallback = new TwoStringCallback() {
            @Override
            public void onCallBack(String key, String value) {
                String message = StringDecoder.decodeString(new byte[]{}, 241) + key + StringDecoder2.decode(new byte[]{}, 118) + value;
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 109), message);

                // Only the one matching key turns its value into a recorded event; other pairs are
                // just logged.
                if (key.equals(StringDecoder2.decode(new byte[]{}, 85))) {

                    tolwee.forwardRecord(tolwee.this, value);

                }
            }
        };
        adInfo.processEvent(StringDecoder2.decode(new byte[]{}, 69), twoStringCallback);

        return true;
    }

    /**
     * Runs through forwardInit from the error callback in init.
     */
    private void initSdk(Context paramContext, String str) {

        String channel = Utils.KpdoPw();
        SolarEngineManager.getInstance().setChannel(channel);
        String channel_txt = StringDecoder2.decode(new byte[]{}, 186) + channel;
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 7), channel_txt);

        // Debug mode is on only when Utils.nQDYqX() returns exactly 1; any other value, such as 0
        // or 2, turns it off.
        boolean debug = Utils.nQDYqX()==1;
        String debug_txt = StringDecoder2.decode(new byte[]{}, 220) + debug;
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 230), debug_txt);

        SolarEngineConfig s = new SolarEngineConfig.Builder().logEnabled().enable2GReporting(true).isDebugModel(debug).build();

        // attribution is only requested until it has been stored once
        if (!MmkvStore.getBoolean(StringDecoder.decodeString(new byte[]{}, 59), false)) {
            // On success the JSON is saved directly. On failure the SDK's cached attribution is
            // tried before giving up, so a caller waiting on the finish listener is still
            // released.
            s.setOnAttributionListener(new OnAttributionListener() {

                @Override
                public void onAttributionSuccess(JSONObject paramJSONObject) {
                    String f = StringDecoder2.decode(new byte[]{}, 39) + paramJSONObject;
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 38), f);
                    tolwee.this.saveAttribution(paramJSONObject);
                }

                @Override
                public void onAttributionFail(int paramInt) {
                    String f = StringDecoder2.decode(new byte[]{}, 109) + paramInt;
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 160), f);

                    JSONObject attribution = SolarEngineManager.getInstance().getAttribution();

                    String content = StringDecoder2.decode(new byte[]{}, 6) + attribution;
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 145), content);

                    // A null cached attribution skips saveAttribution and goes straight to the
                    // finish listener.
                    if (attribution != null) {
                        tolwee.this.saveAttribution(attribution);
                    } else if (tolwee.getFinishListener() != null) {
                        tolwee.getFinishListener().onFinish();
                    }
                }
            });
        } else {
            // Attribution was already stored, so the finish listener fires synchronously here,
            // before initialize is even called.
            if (tolwee.getFinishListener() != null) {
                tolwee.getFinishListener().onFinish();
            }
        }


        SolarEngineManager.getInstance().initialize(paramContext, str, s, new OnInitializationCallback() {

            @Override
            public void onInitializationCompleted(int code) {

                // Code 0 is success: a fixed event is dispatched, initialized is set, then the
                // queue is drained.
                if (code == 0) {
                    tolwee.forwardDispatch(tolwee.this, StringDecoder2.decode(new byte[]{}, 41));
                    tolwee.this.initialized = true;
                    String distinctId = SolarEngineManager.getInstance().getDistinctId();
                    String formatStr = StringDecoder2.decode(new byte[]{}, 146) + code + StringDecoder.decodeString(new byte[]{}, 116) + distinctId;
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 183), formatStr);

                    // send the events that were queued before initialization finished
                    if (tolwee.getPendingEvents(tolwee.this) != null && tolwee.getPendingEvents(tolwee.this).size() > 0) {
                        for (String item : (List<String>) tolwee.getPendingEvents(tolwee.this)) {
                            // forwardTrack calls trackEvent2 directly, so replayed events are not
                            // dispatched a second time; dispatchEvent already ran when they were
                            // recorded.
                            tolwee.forwardTrack(tolwee.this, item);
                        }
                        // Cleared after the loop rather than per item, so an event added during
                        // the loop would be removed unsent.
                        tolwee.getPendingEvents(tolwee.this).clear();
                    }
                } else {
                    // Any nonzero code only logs, and initialized stays false, so later events
                    // keep queueing.
                    String str3 = StringDecoder2.decode(new byte[]{}, 24) + code;
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 16), str3);
                }

            }
        });


    }

    /**
     * Returns the live list, not a copy, as a raw List, which is why the caller above casts it.
     */
    public static List getPendingEvents(tolwee getPendingEvents) {
        return getPendingEvents.pendingEvents;
    }

    /**
     * Accepts a non-empty string in two ways. If it starts with the given prefix, everything after
     * the first character must match one pattern; otherwise the whole string must match another.
     * Only one character is removed before matching, whatever the prefix length.
     */
    private boolean isValidEventName(String str) {
        boolean z = false;
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith(StringDecoder2.decode(new byte[]{}, 9))) {
                // substring(1, length) drops exactly the first character, so a three-character
                // input is checked as its last two characters.
                if (str.substring(1, str.length()).matches(StringDecoder2.decode(new byte[]{}, 49))) {
                    z = true;
                }
            } else if (str.matches(StringDecoder.decodeString(new byte[]{}, 70))) {
                z = true;
            }
        }
        return z;
    }

    /**
     * One special event name is passed through at most once: if a stored int is nonzero it is
     * dropped. Otherwise it is renamed to str1 and a 1 is stored.
     */
    private void recordEvent(String paramString) {
        String str1 = StringDecoder2.decode(new byte[]{}, 24);
        if (paramString.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 22)))
        {
            if (MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 64), 0) != 0) {
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 220));
                return;
            } else {
                paramString = str1;
                MmkvStore.putInt(StringDecoder.decodeString(new byte[]{}, 220), 1);
            }
        }

        // events are queued until the SDK has finished initializing
        if (!this.initialized) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(paramString);
            }
        } else {
            trackEvent2(paramString);
        }
        // Dispatch runs whether the event was queued or tracked, so ReportProxy reporting does not
        // wait for SolarEngine initialization.
        dispatchEvent(paramString);
    }

    /**
     * Names are compared ignoring case. One name becomes a register event, another a purchase
     * event with amount 1.0 and quantity 1, and every other name a custom event. Throwables are
     * caught, so one failing event does not stop the replay loop in initSdk.
     */
    private void trackEvent2(String paramEventName) {
        String TAG = StringDecoder2.decode(new byte[]{}, 226);
        try {
            String logprint = StringDecoder.decodeString(new byte[]{}, 188) + paramEventName;
            Logger.logDebug(TAG, logprint);

           if (paramEventName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 219))) {
               SERegisterEventModel registerEventModel = new SERegisterEventModel(StringDecoder.decodeString(new byte[]{}, 243), StringDecoder.decodeString(new byte[]{}, 197), null);
               SolarEngineManager.getInstance().trackAppRegister(registerEventModel);
           } else if(paramEventName.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 179))) {//-----付费
                SEPurchaseEventModel purchaseEventModel = new SEPurchaseEventModel("", 1.0, StringDecoder.decodeString(new byte[]{}, 129), "", "", "", 1, 1, "", null);
                SolarEngineManager.getInstance().trackPurchase(purchaseEventModel);
            } else {
                //-----自定义事件
                SECustomEventModel customEventModel = new SECustomEventModel(paramEventName, null, null);
               SolarEngineManager.getInstance().track(customEventModel);
            }
        } catch (Throwable paramString1) {
            paramString1.printStackTrace();
        }
    }

    private void saveAttribution(JSONObject paramJSONObject) {
        String tag = StringDecoder2.decode(new byte[]{}, 39);
        try {
            String logStr = StringDecoder2.decode(new byte[]{}, 107) + paramJSONObject;
            Logger.logDebug(tag, logStr);
            // A null object returns early, without storing the flag or notifying the finish
            // listener.
            if (paramJSONObject == null) {
                return;
            }
            // Never changed, so onAttribution always receives 0 as the channel id.
            int channel_id = 0;
            // optString returns an empty string for missing keys, so the checks below see empty
            // strings rather than null.
            String attribution = paramJSONObject.optString(StringDecoder2.decode(new byte[]{}, 153));
            String plan_id = paramJSONObject.optString(StringDecoder2.decode(new byte[]{}, 60));
            String adgroup_name = paramJSONObject.optString(StringDecoder.decodeString(new byte[]{}, 146));
            String adgroup_id = paramJSONObject.optString(StringDecoder.decodeString(new byte[]{}, 239));
            String channel = paramJSONObject.optString(StringDecoder.decodeString(new byte[]{}, 7));

            // One specific channel value is replaced by another before it is reported.
            if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 51), channel)) {
                channel = StringDecoder2.decode(new byte[]{}, 207);
            }

            // Each ad field is stored only if isValidEventName accepts it. An empty or
            // non-matching value leaves any earlier stored value in place.
            if (isValidEventName(adgroup_name)) {
                MmkvStore.putString(Constants.ADGROUP_NAME, adgroup_name);
            }

            if (isValidEventName(adgroup_id)) {
                MmkvStore.putString(Constants.ADGROUP_ID, adgroup_id);
            }
            if (isValidEventName(plan_id)) {
                MmkvStore.putString(Constants.PLAN_ID, plan_id);
            }
            // Stores 1 under the same decode call (StringDecoder2, 60) that produced the plan-id
            // key above.
            MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 60), 1);
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 84));
            SdkManager.getSharedInstance().onAttribution(channel, attribution, channel_id);


            if (tolwee.getFinishListener() != null) {
                tolwee.getFinishListener().onFinish();
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 147));
            }


            // Written only after everything above completes; a throw skips it, leaving the stored
            // boolean unset.
            MmkvStore.putBoolean(StringDecoder.decodeString(new byte[]{}, 98), true);
        } catch (Throwable paramJSONObject2) {
            paramJSONObject2.printStackTrace();
            String logstr = StringDecoder2.decode(new byte[]{}, 120) + paramJSONObject2;
            Logger.logPlain(StringDecoder2.decode(new byte[]{}, 158), logstr);
        }
    }

    @Override
    public void event(Context paramContext, String paramString1, String paramString2) {

    }

    @Override
    public void event(Context paramContext, String paramString, HashMap<String, String> paramHashMap) {

    }

    /**
     * Four specific names are only logged. Any other name is reported once: a per-name flag
     * (prefix plus name) blocks repeats, and the report carries the name plus four Utils values.
     */
    private void dispatchEvent(String paramString) {
        if (!StringDecoder2.decode(new byte[]{}, 116).equals(paramString)) {
            if (StringDecoder2.decode(new byte[]{}, 176).equals(paramString) || StringDecoder.decodeString(new byte[]{}, 147).equals(paramString) || StringDecoder2.decode(new byte[]{}, 238).equals(paramString))
            {
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 57), StringDecoder.decodeString(new byte[]{}, 104));
                return;
            }

            // each event is reported only once
            String keyword = StringDecoder.decodeString(new byte[]{}, 211) + paramString;
            boolean keywordFlag = MmkvStore.getBoolean(keyword, false);
            if (keywordFlag) {
                String adBanner = paramString + StringDecoder2.decode(new byte[]{}, 234);
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 12), adBanner);
                return;
            }

            // With no reporter installed the flag stays unset, so the same name can still be
            // reported once a reporter exists.
            if (ReportProxy.reporter != null) {
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put(StringDecoder.decodeString(new byte[]{}, 227), paramString);

                String boolstr = Utils.HhIjPhJrhh();
                paramMap.put(StringDecoder.decodeString(new byte[]{}, 21), boolstr);

                boolstr = Utils.lljjFScbniOoWATWLPU();
                paramMap.put(StringDecoder.decodeString(new byte[]{}, 46), boolstr);

                String goods_major = Utils.cIAqkArDxS();
                paramMap.put(StringDecoder2.decode(new byte[]{}, 231), goods_major);

                String goods_minor = Utils.OYtEuocwiHuKAoNOHmoY();
                paramMap.put(StringDecoder.decodeString(new byte[]{}, 250), goods_minor);

                ReportProxy.reporter.reportEvent(SdkManager.getSharedInstance().getContext(), StringDecoder2.decode(new byte[]{}, 227), paramMap);
                // Set after reportEvent returns, so an exception from reportEvent leaves the name
                // reportable again.
                MmkvStore.putBoolean(keyword, true);
            }
        } else {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 57), StringDecoder.decodeString(new byte[]{}, 104));
        }
    }

    /**
     * Must be set before attribution finishes; the already-stored branch in initSdk notifies
     * synchronously, and a listener set later misses it.
     */
    public static void setFinishListener(ActionListener paramActionListener) {
        finishListener = paramActionListener;
    }

    public static ActionListener getFinishListener() {
        return finishListener;
    }

    /**
     * Lets callers outside this instance push an attribution object through the same save path the
     * SDK listener uses.
     */
    public static void forwardAttribution(tolwee paramTpEvent, JSONObject paramJSONObject) {
        paramTpEvent.saveAttribution(paramJSONObject);
    }

    public static void forwardInit(tolwee paramTpEvent, Context paramContext, String paramString) {
        paramTpEvent.initSdk(paramContext, paramString);
    }


}
