/*
 * Connects a Unity game to a native AdManager, and most public methods here pass the game's
 * arguments straight to AdManager.getInstance(). Some make the call directly and some wrap it in a
 * Runnable handed to ThreadUtils2.runOnMainThread. Results come back as EventArgs, TaskRecord or
 * String events on the default EventBus; the login, user-info and WeChat-customer callbacks in
 * this class post such EventArgs themselves. The MAIN-thread @Subscribe handlers dispatch those
 * events to the *CallUnity methods, which join the values with decoded separator strings and
 * deliver them through UnityPlayer.UnitySendMessage. The activity also passes its lifecycle, key,
 * touch, permission and intent callbacks to a LifecycleDelegate and AdManager, keeps three
 * in-memory payment lists that the game polls and clears, and adds a small invisible tap area that
 * invokes a class found by reflection. onCreate must register with EventBus and run init() before
 * gameManager is used, and onDestroy unregisters.
 */
package com.dorvebex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.api.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.launcher.ActivityLauncher;
import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.assets.loader.PayloadEncoder;
import app.event.bridge.AdManager;
import app.event.bridge.EventArgs;
import app.event.bridge.LifecycleDelegate;
import app.event.bridge.TaskRecord;
import app.injector.ComponentRegistry;
import app.secure.SecureStringHelper;
import app.splash.promo.SplashPromoManager;
import app.util.toast.DensityUtil2;
import app.event.common.core.ui.box.BoxCallback;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Satisfies LifecycleOwner by returning the lifecycle owned by gameLifecycle, which lets init()
 * add AdManager as an observer of this activity's lifecycle.
 */
public class DorveBexActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Built in the field initializer, before any callback runs, so getLifecycle() and every
     * gameLifecycle.on* forwarding call below can rely on it being non-null, even in the earliest
     * part of onCreate.
     */
    public LifecycleDelegate gameLifecycle = new LifecycleDelegate(this);

    /**
     * Decoded once for each instance and then used as the log tag for most Logger calls in this
     * class; a few methods pass their own decoded tags instead.
     */
    private String TAG = StringDecoder2.decodeString(new byte[]{}, 111);

    /**
     * Set only in init(), to the object that AdManager.getInstance() returns. onKeyDown, onKeyUp,
     * onPause, onResume and isExistModule read this field instead of calling getInstance(), so
     * they depend on onCreate having already run init().
     */
    public AdManager gameManager;

    /**
     * Time in milliseconds of the first tap in the current burst on the overlay that test() adds.
     * Zero means no burst is open, so the next tap always starts a new one.
     */
    private long clickStartTime;
    /**
     * Number of taps counted in the current burst. The overlay listener resets it to 1 when a
     * burst starts and to 0 after the fifth tap triggers the reflective call.
     */
    private int clickTime;

    /**
     * Static, so it can be reached without an activity instance; it goes straight to the AdManager
     * singleton and does not touch this activity's state.
     */
    public static void contentLayoutMoveUp() {
        AdManager.getInstance().contentLayoutMoveUp();
    }

    /**
     * Reports a permission result to Unity as JSON. The caller passes type 3 for any request code
     * other than 1, and 0, 1 or 2 for request code 1 as chosen in onRequestPermissionsResult.
     * grantResults is indexed with the same i as permissions, so both arrays must have at least
     * permissions.length entries.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int type) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                String permission = StringDecoder.decodeString(new byte[]{}, 48);
                String granted = StringDecoder.decodeString(new byte[]{}, 61);
                String end = StringDecoder2.decodeString(new byte[]{}, 138);
                // Each entry is built as text, with decoded fragments around the permission name
                // and its grant value, and then parsed by JSONObject. The permission string
                // therefore becomes part of the JSON source, and text that does not parse throws
                // JSONException, which the catch below absorbs.
                JSONObject j = new JSONObject(permission + permissions[i] + granted + grantResults[i] + end);
                jsonArray.put(j);
            }
            // The top-level object carries the request code, the type code and the array of
            // entries, each under its own decoded key, so Unity receives one message for the whole
            // result.
            jsonObject.put(StringDecoder2.decodeString(new byte[]{}, 184), requestCode);
            jsonObject.put(StringDecoder2.decodeString(new byte[]{}, 137), type);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 109), jsonArray);

            Logger.logPlain(TAG, StringDecoder2.decodeString(new byte[]{}, 233) + jsonObject.toString());
            UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 209), StringDecoder.decodeString(new byte[]{}, 177), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Called by adevent when a TaskRecord reports page 0. The ad id is passed to Unity unchanged,
     * with no extra fields.
     */
    public void AdClickedCall(String adid) {
        String key = StringDecoder.decodeString(new byte[]{}, 148);
        String fn = StringDecoder.decodeString(new byte[]{}, 56);
        UnityPlayer.UnitySendMessage(key, fn, adid);
    }

    /**
     * Sends two messages for one ad result. The first is a decoded format template filled, in
     * order, with id, success flag, version, title, source, summary, extra and enabled. The second
     * goes to a separate decoded target and carries record.toString(). adevent passes true only
     * when the record's level is 0.
     */
    public void AdResultCall(boolean isSuccess, TaskRecord record) {
        String template = StringDecoder2.decodeString(new byte[]{}, 25);
        String message = String.format(template,
                record.getId(),
                isSuccess,
                record.getVersion(),
                record.getTitle(),
                record.getSource(),
                record.getSummary(),
                record.getExtra(),
                record.getEnabled()
        );

        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 47), StringDecoder.decodeString(new byte[]{}, 51), message);
        String taskKey = StringDecoder2.decodeString(new byte[]{}, 165);
        String taskRes = StringDecoder.decodeString(new byte[]{}, 229);
        UnityPlayer.UnitySendMessage(taskKey, taskRes, record.toString());
    }

    public boolean CDKeyIsSupport() {
        return AdManager.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first entry equal to fee, then stops, which also avoids skipping an element
     * after remove() shifts the list. Each matching payment adds one entry, so duplicates need one
     * call each. Example: [6, 30, 6] with fee 6 becomes [30, 6].
     */
    public void ClearPayList(int fee) {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i).intValue() == fee) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Matches with contains(), so the first entry whose text includes orderID is removed, and at
     * most one entry goes per call. Entries have the form tradeNo, separator, fee, so a trade
     * number also matches any longer entry that contains it. An empty orderID matches the first
     * entry, because every string contains the empty string.
     */
    public void ClearTradeIdList(String orderID) {
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(orderID)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Same first-match rule as ClearTradeIdList. Entries here also hold the fee and the jsonCustom
     * text, so orderID can match text inside the custom payload as well as the trade number.
     */
    public void ClearTradeInfoList(String orderID) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(orderID)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Fees for payments whose type equals the first decoded value in PayResultCallUnity. A fee is
     * added only when it parses as an int, so this list can be shorter than tradeList.
     */
    public ArrayList<Integer> payList = new ArrayList<>();

    /**
     * One entry for each matching payment: the trade number and the fee joined by a decoded
     * separator. Filled by PayResultCallUnity, read by GetLostTradeIdList and trimmed by
     * ClearTradeIdList.
     */
    public ArrayList<String> tradeList = new ArrayList<>();

    /**
     * Like tradeList but with the jsonCustom text appended, so that the game can recover the
     * custom data of a payment it has not yet processed.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Copies the current list into a new array, logging each entry, so later changes to tradeList
     * do not affect what the caller holds. An empty list gives a zero-length array, not null.
     */
    public String[] GetLostTradeIdList() {
        String[] backInfo = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Logger.logPlain(TAG, StringDecoder2.decodeString(new byte[]{}, 146) + tradeList.get(i));
            backInfo[i] = tradeList.get(i);
        }
        return backInfo;
    }

    /**
     * Plain snapshot of tradeInfoList with no logging; an empty list gives a zero-length array.
     */
    public String[] GetLostTradeInfoList() {
        String[] backInfo = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            backInfo[i] = tradeInfoList.get(i);
        }
        return backInfo;
    }

    /**
     * Unboxes each Integer into a new int array snapshot of payList, keeping list order, which is
     * the order the payments were reported.
     */
    public int[] GetPayList() {
        int[] backInfo = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            backInfo[i] = payList.get(i).intValue();
        }
        return backInfo;
    }

    public void OpenWebGLGame(String gameJson) {
        AdManager.getInstance().OpenWebGLGame(gameJson);
    }

    /**
     * Reached from event code 11. type is compared with three decoded values, and only the first
     * adds the payment to the three lists. Example: fee "600" adds 600 to payList and tradeNo with
     * separator and "600" to tradeList. A null type throws NullPointerException at the first
     * equals.
     */
    public void PayResultCallUnity(String type, String fee, String jsonCustom, String tradeNo) {
        String payMsg = "";
        if (type.equals(StringDecoder2.decodeString(new byte[]{}, 122))){
            try {
                int feeInt = Integer.parseInt(fee);
                payList.add(feeInt);
            } catch (NumberFormatException e) {
                Logger.logPlain(TAG, StringDecoder2.decodeString(new byte[]{}, 194) + fee);
            }
            tradeList.add(tradeNo + StringDecoder2.decodeString(new byte[]{}, 15) + fee);
            tradeInfoList.add(tradeNo + StringDecoder.decodeString(new byte[]{}, 91) + fee + StringDecoder.decodeString(new byte[]{}, 219) + jsonCustom);

            Logger.logPlain(TAG, StringDecoder2.decodeString(new byte[]{}, 26) + tradeNo + StringDecoder.decodeString(new byte[]{}, 94) + fee + StringDecoder.decodeString(new byte[]{}, 225) + jsonCustom);
            // Each recognized type joins fee and jsonCustom with its own decoded separator. A type
            // matching none of the three leaves payMsg empty, so only the trade-number suffix
            // below is sent.
            payMsg = fee + StringDecoder2.decodeString(new byte[]{}, 46) + jsonCustom;
        } else if (type.equals(StringDecoder2.decodeString(new byte[]{}, 21))){
            payMsg = fee + StringDecoder2.decodeString(new byte[]{}, 183) + jsonCustom;
        }else if (type.equals(StringDecoder.decodeString(new byte[]{}, 126))){
            payMsg = fee + StringDecoder.decodeString(new byte[]{}, 27) + jsonCustom;
        }
        // Appended in every branch, so Unity always receives the trade number, even for an
        // unrecognized type.
        payMsg += StringDecoder2.decodeString(new byte[]{}, 66) + tradeNo;
        String payCallbackTip = StringDecoder.decodeString(new byte[]{}, 176);
        Logger.logPlain(TAG, payCallbackTip + payMsg);

        String tip = StringDecoder.decodeString(new byte[]{}, 100);
        String fn = StringDecoder.decodeString(new byte[]{}, 56);
        UnityPlayer.UnitySendMessage(tip, fn, payMsg);
    }

    public void TJBonus(double bonus, int pay) {
        AdManager.getInstance().bonus(bonus, pay);
    }

    public void TJBuy(String category, int count, double price) {
        AdManager.getInstance().buy(category, count, price);
    }

    public void TJChargeResult(String odid) {
        AdManager.getInstance().TJChargeResult(odid);
    }

    public void TJCustomEvent(String ev) {
        AdManager.getInstance().TJCustomEvent(ev);
    }

    public void TJEventValue(String ev, HashMap<String, String> value, int sum) {
        AdManager.getInstance().TJEventValue(ev, value, sum);
    }

    public void TJPay(double pay, double coin, int source) {
        AdManager.getInstance().TJPay(pay, coin, source);
    }

    public void TJPayAndBuy(double pay, String category, int count, double price, int source) {
        AdManager.getInstance().TJPayAndBuy(pay, category, count, price, source);
    }

    /**
     * The pay type is not a parameter; it is read from AdManager.getDefaultPayType() at the moment
     * of the call and passed with the order id, amount and source.
     */
    public void TJPayCharge(String odid, int pay, int source) {
        AdManager.getInstance().reportPayResult(odid, AdManager.getInstance().getDefaultPayType(), pay, source);
    }

    public void TJProfileSignIn(String uid, String name) {
        AdManager.getInstance().profileSignIn(uid, name);
    }

    public void TJProfileSignOff() {
        AdManager.getInstance().profileSignOff();
    }

    public void TJUse(String caregory, int count, double price) {
        AdManager.getInstance().use(caregory, count, price);
    }

    /**
     * Reached from event code 30. When mapStr equals a decoded marker value, nothing goes to Unity
     * and the config is requested again through ohayooGetAbConfig with a decoded argument. Any
     * other text is passed to Unity as-is. A null mapStr throws NullPointerException at equals.
     */
    public void abConfigCallUnity(String mapStr) {
        Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 63) + mapStr);
        if (mapStr.equals(StringDecoder2.decodeString(new byte[]{}, 191))) {

            Logger.logDebug(TAG, StringDecoder2.decodeString(new byte[]{}, 55));

            ohayooGetAbConfig(StringDecoder2.decodeString(new byte[]{}, 56));
        } else {
            String tip = StringDecoder2.decodeString(new byte[]{}, 180);
            String res = StringDecoder.decodeString(new byte[]{}, 205);

            UnityPlayer.UnitySendMessage(tip, res, mapStr);
        }
    }

    /**
     * Reached from event codes 28 and 29. "" + level turns a null level into the text "null"
     * rather than failing.
     */
    public void accountLevelUnity(String level) {
        String text = StringDecoder.decodeString(new byte[]{}, 117) + level;
        Logger.logInfo(TAG, text);

        String tpl = StringDecoder2.decodeString(new byte[]{}, 71);
        String fn = StringDecoder2.decodeString(new byte[]{}, 7);

        UnityPlayer.UnitySendMessage(tpl, fn, "" + level);
    }

    /**
     * Runs on the main thread through EventBus. A null record is ignored. Page 0 means a click and
     * goes to AdClickedCall. Page 3 sends a result, unless the record's type equals a decoded
     * value. Every other page value is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(TaskRecord tr) {
        if (tr == null) {
            return;
        }

        String taskId = tr.getId();
        String sceneType = tr.getType();
        int eventType = tr.getLevel();
        Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 41), StringDecoder.decodeString(new byte[]{}, 82) + tr.getPages() + StringDecoder2.decodeString(new byte[]{}, 196) + taskId);

        if (tr.getPages() == 0) {
            AdClickedCall(taskId);
        } else if (tr.getPages() == 3 && !sceneType.equals(StringDecoder.decodeString(new byte[]{}, 227))) {
            Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 21), StringDecoder2.decodeString(new byte[]{}, 189) + eventType);
            // Level 0 counts as success and any other level as failure. Example: page 3 with level
            // 2 calls AdResultCall(false, tr).
            if (eventType == 0) {
                AdResultCall(true, tr);
            } else {
                AdResultCall(false, tr);
            }
        }
    }

    /**
     * The exit request goes through ThreadUtils2.runOnMainThread, so this method returns before
     * AdManager's exit handling has necessarily finished.
     */
    public void applicationExit() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().applicationExit();
            }
        });
    }

    /**
     * Reached from event code 24. Unity always receives code, original message and age. code
     * starts at 1 and age at 0, and each changes only when the matching JSON field parses.
     */
    public void authCertifyCallUnity(String msg) {
        Logger.logInfo(TAG, msg);

        // Null or empty input is reported right away between two decoded fragments, without
        // parsing and without code or age.
        if (TextUtils.isEmpty(msg)) {
            String tag = StringDecoder.decodeString(new byte[]{}, 85);
            String fn = StringDecoder2.decodeString(new byte[]{}, 27);
            UnityPlayer.UnitySendMessage(tag, fn, StringDecoder.decodeString(new byte[]{}, 254) + msg + StringDecoder2.decodeString(new byte[]{}, 188));
            return;
        }

        int code = 1;
        int age = 0;
        boolean parseFailed = false;
        try {
            try {
                JSONObject json = new JSONObject(msg);
                // The presence check and the read use separately decoded key names. getInt throws
                // JSONException when its key is missing or not numeric, and the handler below
                // turns that into the failure path.
                if (json.has(StringDecoder2.decodeString(new byte[]{}, 253))) {
                    code = json.getInt(StringDecoder2.decodeString(new byte[]{}, 137));
                    // The nested payload is examined only when code is 0, so for any other code
                    // age stays at 0.
                    if (code == 0) {
                        if (json.has(StringDecoder.decodeString(new byte[]{}, 150))) {
                            String encodedData = json.getString(StringDecoder.decodeString(new byte[]{}, 84));
                            // The payload field is run through PayloadEncoder.decodePayload first,
                            // and the result must itself be JSON text, or the JSONException path
                            // is taken.
                            String data = PayloadEncoder.decodePayload(encodedData);
                            JSONObject dataJson = new JSONObject(data);
                            if (dataJson.has(StringDecoder.decodeString(new byte[]{}, 216))) {
                                age = dataJson.getInt(StringDecoder2.decodeString(new byte[]{}, 63));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Values read before the failure are kept. Example: code parsed as 0 and then a
                // payload that does not parse sends code 0 and age 0 through the failure target.
                parseFailed = true;
                Logger.logInfo(TAG, StringDecoder2.decodeString(new byte[]{}, 242));
            }
        } catch (RuntimeException | Error e) {
            // the result is still reported before the failure propagates
            String tag = StringDecoder2.decodeString(new byte[]{}, 132);
            String fn = StringDecoder.decodeString(new byte[]{}, 199);
            UnityPlayer.UnitySendMessage(tag, fn, code + StringDecoder2.decodeString(new byte[]{}, 86) + msg + StringDecoder.decodeString(new byte[]{}, 39) + age);
            // Rethrowing the caught object keeps its original type. Only unchecked types are
            // caught, so the method needs no throws clause, and the caller still sees the failure
            // after Unity has been told.
            throw e;
        }
        if (parseFailed) {
            // The parse-failure report uses its own decoded target, method and separators, so the
            // game can tell it apart from the success report below.
            String tag = StringDecoder.decodeString(new byte[]{}, 131);
            String fn = StringDecoder.decodeString(new byte[]{}, 44);
            UnityPlayer.UnitySendMessage(tag, fn, code + StringDecoder2.decodeString(new byte[]{}, 207) + msg + StringDecoder2.decodeString(new byte[]{}, 151) + age);
            return;
        }
        String tag = StringDecoder2.decodeString(new byte[]{}, 130);
        String fn = StringDecoder2.decodeString(new byte[]{}, 96);
        // Success example: a message with code 0 whose payload holds age 18 is sent as 0, the
        // separator, the original message, the separator and 18.
        UnityPlayer.UnitySendMessage(tag, fn, code + StringDecoder2.decodeString(new byte[]{}, 13) + msg + StringDecoder.decodeString(new byte[]{}, 62) + age);
    }

    public int authState() {
        return AdManager.getInstance().authState();
    }

    /**
     * Reached from event code 32. The index and data are logged separately, then sent as one
     * string: index, decoded separator, data.
     */
    public void boxCallUnity(final int index, final String data) {
        Logger.logDebug(TAG, StringDecoder2.decodeString(new byte[]{}, 100) + index);
        Logger.logDebug(TAG, StringDecoder2.decodeString(new byte[]{}, 198) + data);

        String tag = StringDecoder.decodeString(new byte[]{}, 42);
        String fn = StringDecoder2.decodeString(new byte[]{}, 238);
        UnityPlayer.UnitySendMessage(tag, fn, index + StringDecoder2.decodeString(new byte[]{}, 53) + data);
    }

    public void cashMoney(final int index, final String token, final String productId, final float amount, final int channel) {
        AdManager.getInstance().cashMoney(index, token, productId, amount, channel);
    }

    public void certification(String name, String identity) {
        AdManager.getInstance().certification(name, identity);
    }

    public void checkAndShowDialogIfBlacklist() {
        AdManager.getInstance().checkAndShowDialogIfBlacklist();
    }

    /**
     * Reflection exceptions that AdManager.checkHasCutout declares are passed on unchanged, so
     * callers must handle them.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return AdManager.getInstance().checkHasCutout();
    }

    public void checkOrderId(String orderID) {
        AdManager.getInstance().checkOrderId(orderID);
    }

    public void closeAccount() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAccount();
            }
        });
    }

    public void closeAd(final String pos) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAd(pos);
            }
        });
    }

    public void closeAutoPos(String pos) {
        AdManager.getInstance().closeAutoPos(pos);
    }

    public void closeMSGAD(String pos) {
        AdManager.getInstance().closeMSGAD(pos);
    }

    /**
     * Returns AdManager's result synchronously, unlike the Runnable-based methods, which cannot
     * return a value.
     */
    public String consumePayOrder(final String orderId) {
        return AdManager.getInstance().consumePayOrder(orderId);
    }

    /**
     * Reached from event code 25. The log line and the Unity payload use different decoded
     * separators between type and message.
     */
    public void coolSplashCallUnity(String type, String message) {
        String msg = StringDecoder2.decodeString(new byte[]{}, 94) + type + StringDecoder2.decodeString(new byte[]{}, 190) + message;
        Logger.logInfo(TAG, msg);

        String tag = StringDecoder.decodeString(new byte[]{}, 0);
        String fn = StringDecoder2.decodeString(new byte[]{}, 61);

        UnityPlayer.UnitySendMessage(tag, fn, type + StringDecoder.decodeString(new byte[]{}, 203) + message);
    }

    public void d(String tab, String key) {
        AdManager.getInstance().d(tab, key);
    }

    /**
     * Every touch is offered to AdManager first, and its result is ignored. The value from super
     * is returned, so normal dispatch to the Unity view goes on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AdManager.getInstance().dispatchTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    public void downloadApp(String packageName) {
        AdManager.getInstance().downloadApp(packageName);
    }

    /**
     * Central main-thread dispatcher for EventArgs. Arguments are cast by position, so an event
     * whose args have the wrong types or are too few throws ClassCastException or
     * ArrayIndexOutOfBoundsException. Codes not listed, such as 10 and 19, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventArgs ea) {
        if (ea == null) {
            return;
        }
        Object[] args = ea.getArgs();
        switch (ea.getCode()) {
            // login
            case 0:
                loginResultCallUnity((Boolean) args[0]);
                break;

            // getUserInfo
            case 1:
            // Codes 1 and 2 share one handler: getUserInfo posts code 1 and loginAndGetUserInfo
            // posts code 2, each with result and info.
            case 2:
                getUserInfoResultCallUnity((Boolean) args[0], (String) args[1]);
                break;

            // requestPushInfo
            case 3:
                requestPushInfoCallUnity((Boolean) args[0]);
                break;

            // requestGameParam
            case 4:
                requestGameParamCallUnity((String) args[0], (Integer) args[1]);
                break;

            // requestCashInfo
            case 5:
                requestCashInfoCallUnity((Integer) args[0], (Integer) args[1], (String) args[2]);
                break;

            // requestIntegralData
            case 6:
                requestIntegralDataCallUnity((String) args[0], (String) args[1]);
                break;

            // requestNetCashInfo
            case 7:
                requestNetCashInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                break;

            // requestInviteInfo
            case 8:
                requestInviteInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                break;

            // requestGetSceneName
            case 9:
                requestGetSceneNameCallUnity();
                break;

            // orderPay
            case 11:
                // Code 11 is the only path in this class that adds to payList, tradeList and
                // tradeInfoList.
                PayResultCallUnity((String) args[0], (String) args[1], (String) args[2],
                        (String) args[3]);
                break;

            // requestHbGroupInfo
            case 12:
                requestHbGroupInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                break;

            // requestQuestion
            case 13:
                requestQuestionCallUnity((String) args[0], (String) args[1]);
                break;

            // requestCDKey
            case 14:
                requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
                break;

            // requestPvpInfo
            case 15:
                requestPvpInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                break;

            // requestSurvey
            case 16:
                requestSurveyCallUnity((String) args[0], (String) args[1]);
                break;

            // requestApkUpdate
            case 17:
                requestApkUpdateCallUnity((String) args[0]);
                break;

            // requestGetNodeInfo
            case 18:
                requestGetNodeInfoCallUnity();
                break;

            // onAdStart
            case 20:
                onAdStart((Boolean) args[0], (String) args[1]);
                break;

            // msgAdResult
            case 21:
                msgAdResultCall((String) args[0]);
                break;

            // openWxCustomer
            case 22:
                openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
                break;

            // reportUserData
            case 23:
                reportUserDataCallUnity((String) args[0], (Integer) args[1], (String) args[2]);
                break;

            // authCertify
            case 24:
                authCertifyCallUnity((String) args[0]);
                break;

            // coolSplash
            case 25:
                coolSplashCallUnity((String) args[0], (String) args[1]);
                break;

            // unshipped
            case 26:
                unshippedCallUnity((String) args[0], (String) args[1]);
                break;

            // questionnaire
            case 27:
                questionnaireUnity((Boolean) args[0]);
                break;

            // Codes 28 and 29 reach the same handler with the same single argument.
            case 28:
                accountLevelUnity((String) args[0]);
                break;

            case 29:
                accountLevelUnity((String) args[0]);
                break;

            case 30:
                abConfigCallUnity((String) args[0]);
                break;

            // The status picks how many arguments are read. The first pair of decoded statuses and
            // every unmatched status forward all five. The second pair forwards only the first
            // three and pads with empty strings, so those events may carry just three arguments.
            // return and break have the same effect here, since nothing follows the switch.
            case 31:
                String status = (String) args[0];
                if (status.equals(StringDecoder2.decodeString(new byte[]{}, 239)) ||
                        status.equals(StringDecoder2.decodeString(new byte[]{}, 184))) {
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
                    return;
                }
                if (status.equals(StringDecoder.decodeString(new byte[]{}, 234)) ||
                        status.equals(StringDecoder2.decodeString(new byte[]{}, 28))) {
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], "", "");
                    return;
                }
                ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
                break;

            case 32:
                boxCallUnity((Integer) args[0], (String) args[1]);
                break;

            case 33:
                requestAliyunOSSCallUnity((String) args[0], (Boolean) args[1]);
                break;
        }
     }

    public void exposure(final String taskId, final String sceneType) {
        AdManager.getInstance().exposure(taskId, sceneType);
    }

    /**
     * levelId and levelDetail are not declared final but are never reassigned, so the anonymous
     * Runnable can capture them as effectively final values.
     */
    public void failLevel(String levelId, String levelDetail) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().failLevel(levelId, levelDetail);
            }
        });
    }

    public void finishLevel(String levelId, String levelDetail) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().finishLevel(levelId, levelDetail);
            }
        });
    }


    public void gameHolidays() {
        AdManager.getInstance().gameHolidays();
    }

    public void gameSystemBind(String name, String psw, String tel, String streamInfo, String token, int registerType) {
        AdManager.getInstance().gameSystemBind(name, psw, tel, streamInfo, token, registerType);
    }

    /**
     * All game-system account calls go through AdManager.gameSystemLogin with a numeric request
     * code as the first argument. Login passes 1001 and the phone number, and gameSystemQuery
     * passes 1002 with the same fields.
     */
    public void gameSystemLogin(String phoneNum, String taskId, String name, String token, int platform, int zoneId, int gameZoneId, int reportType, HashMap<String, String> hashmap, String json, String sessionId, String sessionSign) {
        AdManager.getInstance().gameSystemLogin(1001, phoneNum, taskId, name, token, platform, zoneId, gameZoneId, reportType, hashmap, json, sessionId, sessionSign);
    }

    public void gameSystemQuery(String phoneNum, String taskId, String name, String token, int platform, int zoneId, int gameZoneId, int reportType, HashMap<String, String> hashmap, String json, String sessionId, String sessionSign) {
        AdManager.getInstance().gameSystemLogin(1002, phoneNum, taskId, name, token, platform, zoneId, gameZoneId, reportType, hashmap, json, sessionId, sessionSign);
    }

    /**
     * Reuses request code 1001 with an empty phone number. loginType is placed where the login
     * methods put reportType, and param and type take the places of hashmap and json.
     */
    public void gameSystemRegister(String name, String taskId, String token, int platform, int zoneId, int gameZoneId, int loginType, HashMap<String, String> param, String type, String sessionId, String sessionSign) {
        AdManager.getInstance().gameSystemLogin(1001, "", taskId, name, token, platform, zoneId, gameZoneId, loginType, param, type, sessionId, sessionSign);
    }

    /**
     * Uses gameSystemReport with request code 2001 and has no session-signature argument, unlike
     * the overload near the end of the class.
     */
    public void gameSystemReport(String name, int platform, int zoneId, int gameZoneId, HashMap<String, String> hashmap, String json, String sessionId) {
        AdManager.getInstance().gameSystemReport(2001, name, platform, zoneId, gameZoneId, hashmap, json, sessionId);
    }

    public void getAccountInfo() {
        AdManager.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        AdManager.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String param1, String param2) {
        return AdManager.getInstance().getAdPositionParam(param1, param2);
    }

    public String getAndroidId() {
        return AdManager.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return AdManager.getInstance().getAppKey();
    }

    public String getAppName() {
        return AdManager.getInstance().getAppName();
    }

    public String getAppid() {
        return AdManager.getInstance().getAppid();
    }

    public String getAssetsFileData(String fileName) {
        return AdManager.getInstance().getAssetsFileData(fileName);
    }

    public boolean getAuditSwitch() {
        return AdManager.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return AdManager.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String pos) {
        return AdManager.getInstance().getBannerHeight(pos);
    }

    public void getBlackConfig(String maxStr) {
        AdManager.getInstance().getBlackConfig(maxStr);
    }

    public int getButtonType(int type) {
        return AdManager.getInstance().getButtonType(type);
    }

    public String getBuyChannel() {
        return AdManager.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return AdManager.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return AdManager.getInstance().getCLsn();
    }

    public void getCashConfig() {
        AdManager.getInstance().getCashConfig();
    }

    public String getChannel() {
        return AdManager.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return AdManager.getInstance().getChargeStatus();
    }

    public void getChatList() {
        AdManager.getInstance().getChatList();
    }

    public String getCity() {
        return AdManager.getInstance().getCity();
    }

    public String getConfigValue(String pName) {
        return AdManager.getInstance().getConfigValue(pName);
    }

    public String getConfigVigameValue(String pName) {
        return AdManager.getInstance().getConfigVigameValue(pName);
    }

    public boolean getConsumeOrderSwitch() {
        return AdManager.getInstance().getConsumeOrderSwitch();
    }

    public String getCountry() {
        return AdManager.getInstance().getCountry();
    }

    public int getCurBatteryLev() {
        return AdManager.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String str) {
        return AdManager.getInstance().getCustomSwitch(str);
    }

    public String getDefaultFeeInfo() {
        return AdManager.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int fee) {
        return AdManager.getInstance().getDefaultFeeItem(fee);
    }

    public int getDefaultPayType() {
        return AdManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String key) {
        AdManager.getInstance().getDhmInfo(key);
    }

    public String getDnid() {
        return AdManager.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return AdManager.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        return AdManager.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int type, int fee) {
        return AdManager.getInstance().getFeeItemByTypeAndId(type, fee);
    }

    public void getGameNoticeConfig() {
        AdManager.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int type) {
        return AdManager.getInstance().getGiftCtrlFlagUse(type);
    }

    public void getHbGroupMsg(int ip, String imei) {
        AdManager.getInstance().getHbGroupMsg(ip, imei);
    }

    public int getHideAdFlag() {
        return AdManager.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String host, String typeInfo) {
        return AdManager.getInstance().getHostUrl(host, typeInfo);
    }

    public String getImei() {
        return AdManager.getInstance().getImei();
    }

    public String getImsi() {
        return AdManager.getInstance().getImsi();
    }

    public void getIntegralData() {
        AdManager.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int offset, int limit) {
        AdManager.getInstance().getInviteDevoteList(offset, limit);
    }

    public void getInviteDrawList(int offset, int limit) {
        AdManager.getInstance().getInviteDrawList(offset, limit);
    }

    public void getInviteInfo() {
        AdManager.getInstance().getInviteInfo();
    }

    public String getIp() {
        return AdManager.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return AdManager.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return AdManager.getInstance().getKeyEnable();
    }

    public String getLanguage() {
        return AdManager.getInstance().getLanguage();
    }

    public String getLaunchOption() {
        return AdManager.getInstance().getLaunchOption();
    }

    /**
     * Hands out gameLifecycle's lifecycle, so observers added through this activity, such as
     * AdManager in init(), follow the states gameLifecycle reports.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return this.gameLifecycle.getLifecycle();
    }

    public void getLoginNoticeConfig() {
        AdManager.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        AdManager.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        AdManager.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return AdManager.getInstance().getLsn();
    }

    public void getMailConfig(String maxStr) {
        AdManager.getInstance().getMailConfig(maxStr);
    }

    public int getMarketType() {
        return AdManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return AdManager.getInstance().getMusicVolume();
    }

    public String getNativeData(String str) {
        return AdManager.getInstance().getNativeData(str);
    }

    public int getNetState() {
        return AdManager.getInstance().getNetState();
    }

    public String getOaid() {
        return AdManager.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return AdManager.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String info) {
        AdManager.getInstance().getOrderData(info);
    }

    public void getOrderDataV3(String userName) {
        AdManager.getInstance().getOrderDataV3(userName);
    }

    public String getPkgName() {
        return AdManager.getInstance().getPkgName();
    }

    public String getPrjid() {
        return AdManager.getInstance().getPrjid();
    }

    public void getProdouctData() {
        AdManager.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        AdManager.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return AdManager.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        AdManager.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return AdManager.getInstance().getRedPacketSwitch();
    }

    public String getRemoteUrl(String host, String typeInfo) {
        return AdManager.getInstance().getRemoteUrl(host, typeInfo);
    }

    public void getReportUserData() {
        AdManager.getInstance().getReportUserData();
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return AdManager.getInstance().getScreenSafeRect();
    }

    public String getSignature() {
        return AdManager.getInstance().getSignature();
    }

    public String getSubChannel() {
        return AdManager.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return AdManager.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        AdManager.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        AdManager.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return AdManager.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return AdManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        AdManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return AdManager.getInstance().getUpdateInfo();
    }

    /**
     * The callback does not call Unity itself. It posts EventArgs code 1, so the result reaches
     * getUserInfoResultCallUnity through the MAIN-thread subscriber, whatever thread onResult runs
     * on.
     */
    public void getUserInfo(int time) {
        AdManager.getInstance().getUserInfo(time, new AdManager.LoginCallback() {
            @Override
            public void onResult(boolean result, String info) {
                EventBus.getDefault().post(new EventArgs(1, result, info));
            }
        });
    }

    /**
     * Appends one of two decoded suffixes according to result. String concatenation turns a null
     * info into "null" plus the suffix rather than failing.
     */
    public void getUserInfoResultCallUnity(boolean result, String info) {
        String name = info;
        if (result) {
            name += StringDecoder.decodeString(new byte[]{}, 242);
        } else {
            name += StringDecoder.decodeString(new byte[]{}, 58);
        }
        String mark = StringDecoder.decodeString(new byte[]{}, 90);
        String msg = StringDecoder2.decodeString(new byte[]{}, 185) + name;
        Logger.logInfo(mark, msg);

        String tag = StringDecoder2.decodeString(new byte[]{}, 93);
        String fn = StringDecoder.decodeString(new byte[]{}, 169);
        UnityPlayer.UnitySendMessage(tag, fn, name);
    }

    public void getUserSysInfo(String filePath) {
        AdManager.getInstance().getUserSysInfo(filePath);
    }

    public String getUuid() {
        return AdManager.getInstance().getUuid();
    }

    public void getVerForNet() {
        AdManager.getInstance().getVerForNet();
    }

    public String getVerName() {
        return AdManager.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return AdManager.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int id) {
        AdManager.getInstance().getWeChatInfo(id);
    }

    public String getWifiSSID() {
        return AdManager.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return AdManager.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String permission) {
        return AdManager.getInstance().grantedPermission(permission);
    }

    public void hideUpdateWin() {
        AdManager.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String card) {
        return AdManager.getInstance().identityCardVerification(card);
    }

    /**
     * Order matters. ActivityLauncher gets this activity first, gameManager is assigned before
     * initContext so later members can read it, and AdManager is added as a lifecycle observer
     * only after it has a context. onCreate calls this after super.onCreate and before
     * gameLifecycle.onCreate.
     */
    public void init() {
        ActivityLauncher.getInstance().setActivity(this);

        //GameManager初始化
        gameManager = AdManager.getInstance();
        gameManager.initContext(this);
        this.getLifecycle().addObserver(gameManager);
    }

    public void initGameConfig(int fee) {
        AdManager.getInstance().initGameConfig(fee);
    }

    public void inviteADReport(int rewardType) {
        AdManager.getInstance().inviteADReport(rewardType);
    }

    public void inviteBindWX(String token, String sessionId, String sessionSign, String deviceId) {
        AdManager.getInstance().inviteBindWX(token, sessionId, sessionSign, deviceId);
    }

    public void inviteGetRankInfo() {
        AdManager.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        AdManager.getInstance().inviteLogin();
    }

    public void invitePassReport(int rewardType) {
        AdManager.getInstance().invitePassReport(rewardType);
    }

    public void inviteShare() {
        AdManager.getInstance().inviteShare();
    }

    public void inviteVisit() {
        AdManager.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int numerator, float exchangeFactor) {
        AdManager.getInstance().inviteWithDraw(numerator, exchangeFactor);
    }

    public boolean isAdBeOpenInLevel(String adId, int adtype) {
        return AdManager.getInstance().isAdBeOpenInLevel(adId, adtype);
    }

    public boolean isAdReady(String pos) {
        return AdManager.getInstance().isAdReady(pos);
    }

    public boolean isAdTypeExist(String pos) {
        return AdManager.getInstance().isAdTypeExist(pos);
    }

    public boolean isBillingPointExist(String id) {
        return AdManager.getInstance().isBillingPointExist(id);
    }

    /**
     * Uses the gameManager field, so it throws NullPointerException if called before init(); the
     * other query methods call AdManager.getInstance() instead.
     */
    public boolean isExistModule(String nodeName) {
        return gameManager.isExistModule(nodeName);
    }

    public boolean isMoreGameBtn() {
        return AdManager.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return AdManager.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return AdManager.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return AdManager.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int idx) {
        return AdManager.getInstance().isSupportSocialAgent(idx);
    }

    public void kafkaReport(int key, String baseUrl) {
        AdManager.getInstance().kafkaReport(key, baseUrl);
    }

    /**
     * The login callback's info string is dropped; only the boolean goes out, as event code 0, and
     * loginResultCallUnity then maps it to one of two decoded strings.
     */
    public void login(int waitTime) {
        AdManager.getInstance().login(waitTime, new AdManager.LoginCallback() {
            @Override
            public void onResult(boolean result, String info) {
                EventBus.getDefault().post(new EventArgs(0, result));
            }
        });
    }

    /**
     * Same pattern as login but posts code 2 with info, so the result goes through
     * getUserInfoResultCallUnity instead of loginResultCallUnity.
     */
    public void loginAndGetUserInfo(int key) {
        AdManager.getInstance().loginAndGetUserInfo(key, new AdManager.LoginCallback() {
            @Override
            public void onResult(boolean result, String info) {
                EventBus.getDefault().post(new EventArgs(2, result, info));
            }
        });
    }

    public void loginResultCallUnity(boolean result) {
        String tag = StringDecoder2.decodeString(new byte[]{}, 146);
        String fn = StringDecoder.decodeString(new byte[]{}, 161);
        // Unity receives one of two fixed decoded strings rather than the boolean's text.
        String status = result ? StringDecoder2.decodeString(new byte[]{}, 166) : StringDecoder.decodeString(new byte[]{}, 159);
        UnityPlayer.UnitySendMessage(tag, fn, status);
    }

    /**
     * Reached from event code 21; the position string is logged under its own decoded tag and
     * passed through unchanged.
     */
    public void msgAdResultCall(String pos) {
        Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 60), StringDecoder.decodeString(new byte[]{}, 141) + pos);

        String na = StringDecoder.decodeString(new byte[]{}, 19);
        String fn = StringDecoder.decodeString(new byte[]{}, 74);
        UnityPlayer.UnitySendMessage(na, fn, pos);
    }


    public String nativeGetConfigString() {
        return AdManager.getInstance().nativeGetConfigString();
    }

    public void netCashAliWithDraw(String alid, String name, String realName, float fee, String gameArea, String gameServer, String clusterId) {
        AdManager.getInstance().netCashAliWithDraw(alid, name, realName, fee, gameArea, gameServer, clusterId);
    }

    public void netCashAwardCoins(int accountBalance) {
        AdManager.getInstance().netCashAwardCoins(accountBalance);
    }

    public void netCashBindAL(String roleId) {
        AdManager.getInstance().netCashBindAL(roleId);
    }

    public void netCashBindWX(String code, String nikName, String headTpl, String expand) {
        AdManager.getInstance().netCashBindWX(code, nikName, headTpl, expand);
    }

    public void netCashCustomWithDraw(String roleName, float fee) {
        AdManager.getInstance().netCashCustomWithDraw(roleName, fee);
    }

    public void netCashEnterWallet() {
        AdManager.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        AdManager.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String current, String url, float callback) {
        AdManager.getInstance().netCashGetNewWithDraw(current, url, callback);
    }

    public void netCashGetPiggly() {
        AdManager.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        AdManager.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String roleName) {
        AdManager.getInstance().netCashGetRecordRequire(roleName);
    }

    public void netCashGetRequireWithDraw(String roleName, String typeNamelevel, int offset) {
        AdManager.getInstance().netCashGetRequireWithDraw(roleName, typeNamelevel, offset);
    }

    public void netCashGetUserInfo(String cashOrderId, String nickeName) {
        AdManager.getInstance().netCashGetUserInfo(cashOrderId, nickeName);
    }

    public void netCashGetWithDrawConfig() {
        AdManager.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * Supplies a fixed decoded string as the first argument of AdManager's three-argument
     * netCashLimitWithdraw, the same call the (String, int, float) overload makes with a
     * caller-given order id.
     */
    public void netCashLimitWithdraw(int status, float callback) {
        AdManager.getInstance().netCashLimitWithdraw(StringDecoder.decodeString(new byte[]{},
                241), status, callback);
    }

    public void netCashLogin() {
        AdManager.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int errMsg, String tid, int size) {
        AdManager.getInstance().netCashQuickAward(errMsg, tid, size);
    }

    public void netCashWXLogin(String ids, String wxConfig, String allValues, String callback) {
        AdManager.getInstance().netCashWXLogin(ids, wxConfig, allValues, callback);
    }

    public void netCashWithDrawCoins(String odid, int cash, float callId) {
        AdManager.getInstance().netCashWithDrawCoins(odid, cash, callId);
    }

    /**
     * Same pattern as netCashLimitWithdraw above: a fixed decoded first argument stands in for the
     * caller-given order id.
     */
    public void netCashWithdraw(int listId, float loadAdder) {
        AdManager.getInstance().netCashWithdraw(StringDecoder2.decodeString(new byte[]{},
                131), listId, loadAdder);
    }

    public void notifyNotification(final int id, final String clazz, final long mark, final int type, final HashMap<String, String> map) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().notifyNotification(id, clazz, mark, type, map);
            }
        });
    }

    public void ohayooGetAbConfig(String versionName) {
        AdManager.getInstance().ohayooGetAbConfig(versionName);
    }

    /**
     * Matches the status string by hashCode first and confirms with equals. A status whose hash
     * matches a case but whose text differs breaks out to the default report at the end. Two
     * branches forward all five values to AdManager.ohayooSetInitCallback, and two send to Unity.
     * A null status throws NullPointerException at hashCode().
     */
    public void ohayooInitCallBack(String status, String initCode, String initInfo, String initExtra, String initInfo2) {
        Logger.logDebug(TAG, StringDecoder2.decodeString(new byte[]{}, 239) + status);
        String state = status;
        switch (state.hashCode()) {
            case -1580857465:
                if (state.equals(StringDecoder2.decodeString(new byte[]{}, 24))) {
                    Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 154));
                    Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 96) + initCode);
                    Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 132) + initInfo);
                    Logger.logDebug(TAG, StringDecoder2.decodeString(new byte[]{}, 58) + initInfo);
                    Logger.logDebug(TAG, StringDecoder2.decodeString(new byte[]{}, 226) + initInfo);
                    AdManager.getInstance().ohayooSetInitCallback(status, initCode, initInfo, initExtra, initInfo2);
                    return;
                }
                break;
            case 48:
                if (state.equals(StringDecoder2.decodeString(new byte[]{}, 217))) {
                    Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 128));
                    // This branch sends only initCode and initInfo, joined by a decoded separator;
                    // initExtra and initInfo2 are not used.
                    UnityPlayer.UnitySendMessage(StringDecoder2.decodeString(new byte[]{}, 217), StringDecoder2.decodeString(new byte[]{}, 130), initCode + StringDecoder2.decodeString(new byte[]{}, 111) + initInfo);
                    return;
                }
                break;
            case 49:
                if (state.equals(StringDecoder.decodeString(new byte[]{}, 227))) {
                    Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 152));
                    // This branch sends all four values, each pair joined by its own decoded
                    // separator, to a different Unity target from the branch above.
                    UnityPlayer.UnitySendMessage(StringDecoder2.decodeString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 92), initCode + StringDecoder.decodeString(new byte[]{}, 30) + initInfo + StringDecoder.decodeString(new byte[]{}, 58) + initExtra + StringDecoder.decodeString(new byte[]{}, 73) + initInfo2);
                    return;
                }
                break;
            case 1180292602:
                if (state.equals(StringDecoder.decodeString(new byte[]{}, 119))) {
                    Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 146));
                    Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 34) + initCode);
                    Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 9) + initInfo);
                    AdManager.getInstance().ohayooSetInitCallback(status, initCode, initInfo, initExtra, initInfo2);
                    return;
                }
                break;
        }
        // Reached by any status that matched no case; Unity receives only the bare status text.
        Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 17));
        UnityPlayer.UnitySendMessage(StringDecoder2.decodeString(new byte[]{}, 186), StringDecoder.decodeString(new byte[]{}, 23), status);
    }

    /**
     * Passes five empty strings, unlike ohayooInitCallBack, which forwards real values.
     */
    public void ohayooSetInitCallback() {
        AdManager.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }


    /**
     * super runs first, then the delegate sees the same request code, result code and intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Reached from event code 20. The success flag's text and the position are joined by a decoded
     * separator, and the same string is logged and sent.
     */
    public void onAdStart(boolean isSuccess, String pos) {
        String opt = Boolean.toString(isSuccess) + StringDecoder.decodeString(new byte[]{}, 105) + pos;
        String mark = StringDecoder.decodeString(new byte[]{}, 46);
        String msg = StringDecoder2.decodeString(new byte[]{}, 115) + opt;
        Logger.logPlain(mark, msg);

        String tpl = StringDecoder2.decodeString(new byte[]{}, 195);
        String fn = StringDecoder.decodeString(new byte[]{}, 141);
        UnityPlayer.UnitySendMessage(tpl, fn, opt);
    }

    /**
     * super.onBackPressed() is not called, so the default back handling does not run here;
     * gameLifecycle.onRelease() alone decides what the back key does.
     */
    @Override
    public void onBackPressed() {
        this.gameLifecycle.onRelease();
    }

    /**
     * Both registry hooks are read from static fields and checked for null on every change, so
     * configuration changes before they are set are skipped safely.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (ComponentRegistry.uiRouter != null) {
            ComponentRegistry.uiRouter.onConfigChanged();
        }
        if (ComponentRegistry.userStore != null) {
            ComponentRegistry.userStore.handleChange();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, and any exception is ignored, so a
        // failure leaves the manifest or default orientation in place.
        try {
            setRequestedOrientation(SplashPromoManager.getInstance().getScreenOrientation());
        } catch (Exception e) {
        }

        // Resets the tap-burst counters in case the activity instance is recreated while the
        // process keeps the old values.
        clickStartTime = 0;
        clickTime = 0;

        super.onCreate(savedInstanceState);

        //向EventBus注册
        EventBus.getDefault().register(this);

        init();
        // Runs after super.onCreate, so the overlay from test() is added on top of whatever
        // content super set.
        test();

        // The delegate's onCreate runs after init(), when AdManager already has its context and
        // observes this lifecycle.
        gameLifecycle.onCreate(savedInstanceState, this);

        try {
            // Splash settings may hide the update window or turn on force update. Exceptions are
            // swallowed, so these settings are optional for startup.
            if (SplashPromoManager.getInstance().isAutoPlay()) {
                hideUpdateWin();
            }
            boolean useForceUpdate = SplashPromoManager.getInstance().isHideWhenRunning();
            if (useForceUpdate) {
                AdManager.getInstance().setForceUpdate(useForceUpdate);
            }
        } catch (Exception e) {
        }

        //GameExitCallBack设置
        AdManager.getInstance().setExitCallBack(new AdManager.ExitCallback() {
            @Override
            public void onExit() {
                // On exit, AdManager's callback logs and destroys the inherited mUnityPlayer; this
                // activity does not call finish itself.
                Logger.logPlain(TAG, StringDecoder.decodeString(new byte[]{}, 130));
                // 移除 Unity 逻辑
                mUnityPlayer.destroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering right after super.onDestroy stops the subscribers from receiving later
        // events; the delegate's onDestroy runs last.
        super.onDestroy();
        //逆注册
        EventBus.getDefault().unregister(this); //取消注册
        gameLifecycle.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While keys are disabled, the event is reported as not handled and super is skipped, so
        // the Unity player does not see the key.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // super runs first, then the delegate receives the new intent.
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    public void onPageEnd(final String pageName) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void onPageStart(final String pageName) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageStart(pageName);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are turned off as soon as the activity pauses, passing 0 as the second argument;
        // onResume turns them back on according to isKey().
        gameManager.setKeyEnable(false, 0);

        gameLifecycle.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code other than 1 is reported as type 3 and returns early, so
        // super.onRequestPermissionsResult is called only for code 1.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // Runtime permissions and shouldShowRequestPermissionRationale exist from API 23. Below
        // that, code 1 reports nothing and goes straight to super.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
            boolean flag = false;
            for (int i = 0; i < permissions.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED, so the flag is set if any permission in
                // the batch was denied.
                if (grantResults[i] == -1)
                    flag = true;
            }
            // No denial gives type 0. Otherwise rationale is checked for permissions[0] only.
            // Example: results [0, -1] with no rationale shown for the first permission gives type
            // 1, and with rationale gives type 2. An empty array gives type 0.
            if (!flag) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
            } else {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keys are turned back on according to AdManager's isKey(), passing 600 as the second
        // argument where onPause passes 0.
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);
        // Calls the focus handler directly, so showAdIfAllowed(true) runs on every resume, in
        // addition to any real window focus changes.
        onWindowFocusChanged(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The delegate gets every focus change, including the synthetic one from onResume, and
        // decides whether an ad may be shown.
        gameLifecycle.showAdIfAllowed(hasFocus);

        String tarText = StringDecoder2.decodeString(new byte[]{}, 185);
        Logger.logPlain(TAG, tarText);
    }

    public void openActivityNotice() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(final String url, final String type) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityWeb(url, type);
            }
        });
    }

    /**
     * The single-argument openAd. The five-argument overload near the end of the class also passes
     * position and size.
     */
    public void openAd(final String arg) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(arg);
            }
        });
    }

    public void openAppraise() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        AdManager.getInstance().openAuth();
    }

    public void openAutoPos(String pos) {
        AdManager.getInstance().openAutoPos(pos);
    }

    public void openClientCenter(String key, String key2, boolean hidetitle) {
        AdManager.getInstance().openClientCenter(key, key2, hidetitle);
    }

    public void openDB() {
        AdManager.getInstance().openDB();
    }

    /**
     * Returns AdManager's integer result directly; openZfbDp uses the same call with text read
     * from an asset.
     */
    public int openDeepLink(String url) {
        return AdManager.getInstance().openDeepLink(url);
    }

    public void openDialogWeb(final String url, final String type) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openDialogWeb(url, type);
            }
        });
    }

    public void openExitGame() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(final String url) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity() {
        AdManager.getInstance().openIntegralActivity();
    }

    public void openMarket(final String name) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarket(name);
            }
        });
    }

    public void openMarketPlus(final String url, final String noticeType) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarketPlus(url, noticeType);
            }
        });
    }

    public void openMiniProgram(final String url, final String url2) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMiniProgram(url, url2);
            }
        });
    }

    public void openMoreGame() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String json) {
        AdManager.getInstance().openNewIntegralActivity(json);
    }

    public void openNewIntegralActivityV3(String json) {
        AdManager.getInstance().openNewIntegralActivityV3(json);
    }

    public boolean openNotificationSettings() {
        return AdManager.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(final String json) {
        AdManager.getInstance().openQuestionH5(json);
    }

    public void openQuestionnaire(final String json) {
        AdManager.getInstance().openQuestionnaire(json);
    }

    public void openRank() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(final String json) {
        AdManager.getInstance().openSurveyH5(json);
    }

    public void openUrl(final String url) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUrl(url);
            }
        });
    }

    public void openUserAgreement() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * The callback parses wxCode and bizChannel from info. If the second getString fails, wxCode
     * keeps the value already read and bizChannel stays empty. Event code 22 is posted in every
     * case, so Unity always gets a reply.
     */
    public void openWxCustomer(String corpId, String objectClass) {
        AdManager.getInstance().openWxCustomer(corpId, objectClass, new AdManager.LoginCallback() {
            @Override
            public void onResult(boolean result, String info) {
                String wxCode = "";
                String bizChannel = "";
                try {
                    JSONObject json = new JSONObject(info);
                    wxCode = json.getString(StringDecoder.decodeString(new byte[]{}, 190));
                    bizChannel = json.getString(StringDecoder2.decodeString(new byte[]{}, 197));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventArgs(22, wxCode, bizChannel));
            }
        });
    }

    /**
     * Reached from event code 22. Both values are joined by a decoded separator, logged under a
     * decoded tag and sent unchanged.
     */
    public void openWxCustomerResultCallUnity(String wxCode, String bizChannel) {
        String msg = wxCode + StringDecoder.decodeString(new byte[]{}, 86) + bizChannel;
        String tag = StringDecoder2.decodeString(new byte[]{}, 128);
        String sub = StringDecoder.decodeString(new byte[]{}, 234);
        Logger.logDebug(tag, sub + msg);

        String name = StringDecoder.decodeString(new byte[]{}, 226);
        String fn = StringDecoder2.decodeString(new byte[]{}, 253);
        UnityPlayer.UnitySendMessage(name, fn, msg);
    }

    public void openYsAd(final String pos, final int x, final int y, final int h, final int width) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAd(pos, x, y, h, width);
            }
        });
    }

    /**
     * Reads an asset file named by a decoded path through getAssetsFileData and uses its whole
     * contents as the deep link for AdManager.openDeepLink.
     */
    public int openZfbDp() {
        String path = StringDecoder2.decodeString(new byte[]{}, 189);
        String content = getAssetsFileData(path);
        return AdManager.getInstance().openDeepLink(content);
    }

    public void orderPay(final int c) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(c);
            }
        });
    }

    /**
     * This int overload goes through the main-thread Runnable, while orderPayWithType(String, int,
     * int, String) near the end calls AdManager directly on the caller's thread.
     */
    public void orderPayWithType(final int t, final int c, final int i, final String str) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPayWithType(t, c, i, str);
            }
        });
    }

    public void pullLaunchAppList(final String extra) {
        AdManager.getInstance().pullLaunchAppList(extra);
    }

    public void pvpAdReport(int rewardType) {
        AdManager.getInstance().pvpAdReport(rewardType);
    }

    public void pvpBindWX(String token, String sessionId, String sessionSign) {
        AdManager.getInstance().pvpBindWX(token, sessionId, sessionSign);
    }

    public void pvpGameStart(String userId) {
        AdManager.getInstance().pvpGameStart(userId);
    }

    public void pvpLogin(String token, String userId, String sessionId) {
        AdManager.getInstance().pvpLogin(token, userId, sessionId);
    }

    public void pvpReceiveAward(String id) {
        AdManager.getInstance().pvpReceiveAward(id);
    }

    public void pvpTicketReport(int num, int ticketId) {
        AdManager.getInstance().pvpTicketReport(num, ticketId);
    }

    public void pvpWithDraw(String id) {
        AdManager.getInstance().pvpWithDraw(id);
    }

    public void pvpWithDrawList(int offset, int limit) {
        AdManager.getInstance().pvpWithDrawList(offset, limit);
    }

    /**
     * Reached from event code 27. The boolean is sent as "true" or "false" text.
     */
    public void questionnaireUnity(boolean result) {
        Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 183) + result);

        String tag = StringDecoder.decodeString(new byte[]{}, 239);
        String fn = StringDecoder.decodeString(new byte[]{}, 144);
        UnityPlayer.UnitySendMessage(tag, fn, "" + result);
    }


    public boolean redeemEnable() {
        return AdManager.getInstance().redeemEnable();
    }

    public void registerBoxCallback(BoxCallback data) {
        AdManager.getInstance().registerBoxCallback(data);
    }

    public void replenishmentPayOrder() {
        AdManager.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String strRank) {
        AdManager.getInstance().reportAbTestAction(strRank);
    }

    public void reportBalance(int systemId, int networkId) {
        AdManager.getInstance().reportBalance(systemId, networkId);
    }

    public void reportIntegral(String objid) {
        AdManager.getInstance().reportIntegral(objid);
    }

    public void reportUserData(String s) {
        AdManager.getInstance().reportUserData(s);
    }

    /**
     * Reached from event code 23. errMsg 0 selects the first decoded status and any other value
     * the second. Example: id "a", errMsg 3 and s "x" send a, #, the second status, #, x.
     */
    public void reportUserDataCallUnity(String id, int errMsg, String s) {
        Logger.logInfo(TAG, s);

        String status = StringDecoder2.decodeString(new byte[]{}, 178);
        if (errMsg != 0) {
            status = StringDecoder2.decodeString(new byte[]{}, 80);
        }

        String opName = StringDecoder.decodeString(new byte[]{}, 45);
        String fn = StringDecoder.decodeString(new byte[]{}, 254);
        UnityPlayer.UnitySendMessage(opName, fn, id + "#" + status + "#" + s);
    }

    public void reportUserGameInfo(String s, String msg, int i, String s1, String s2, String s3, int id, int i1, String s4) {
        AdManager.getInstance().reportUserGameInfo(s, msg, i, s1, s2, s3, id, i1, s4);
    }

    /**
     * Reached from event code 33. The success flag's text comes first, then a decoded separator
     * and the path.
     */
    public void requestAliyunOSSCallUnity(String path, boolean success) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decodeString(new byte[]{}, 31),
                StringDecoder.decodeString(new byte[]{}, 237),
                success + StringDecoder2.decodeString(new byte[]{}, 214) + path);
    }

    /**
     * Reached from event code 17. The message is passed through with no extra fields.
     */
    public void requestApkUpdateCallUnity(String msg) {
        String mark = StringDecoder2.decodeString(new byte[]{}, 19);
        String fn = StringDecoder.decodeString(new byte[]{}, 88);
        UnityPlayer.UnitySendMessage(mark, fn, msg);
    }

    /**
     * Reached from event code 14. The three strings keep their argument order, joined by two
     * different decoded separators.
     */
    public void requestCDKeyCallUnity(String msg, String errMsg, String s) {
        String mark = StringDecoder2.decodeString(new byte[]{}, 120);
        String fn = StringDecoder.decodeString(new byte[]{}, 110);
        UnityPlayer.UnitySendMessage(mark, fn, msg + StringDecoder2.decodeString(new byte[]{}, 157) + errMsg + StringDecoder.decodeString(new byte[]{}, 91) + s);
    }

    /**
     * Reached from event code 5. Note the order: msg comes first, then errMsg, then code, which
     * differs from the parameter order.
     */
    public void requestCashInfoCallUnity(int errMsg, int code, String msg) {
        String mark = StringDecoder2.decodeString(new byte[]{}, 201);
        String fn = StringDecoder2.decodeString(new byte[]{}, 230);
        UnityPlayer.UnitySendMessage(mark, fn, msg + StringDecoder.decodeString(new byte[]{}, 189) + errMsg + StringDecoder.decodeString(new byte[]{}, 51) + code);
    }

    /**
     * Reached from event code 4. The value and the code are joined by a literal "#".
     */
    public void requestGameParamCallUnity(String value, int code) {
        String mark = StringDecoder2.decodeString(new byte[]{}, 246);
        String fn = StringDecoder.decodeString(new byte[]{}, 155);
        UnityPlayer.UnitySendMessage(mark, fn, value + "#" + code);
    }

    /**
     * Reached from event code 18. Unity receives an empty payload, so the call itself is the
     * signal.
     */
    public void requestGetNodeInfoCallUnity() {
        String msg = StringDecoder.decodeString(new byte[]{}, 21);
        Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 32), msg);

        String mark = StringDecoder.decodeString(new byte[]{}, 228);
        String fn = StringDecoder2.decodeString(new byte[]{}, 194);
        UnityPlayer.UnitySendMessage(mark, fn, "");
    }

    /**
     * Reached from event code 9. Like requestGetNodeInfoCallUnity, it sends an empty payload.
     */
    public void requestGetSceneNameCallUnity() {
        String mark = StringDecoder.decodeString(new byte[]{}, 180);
        String fn = StringDecoder2.decodeString(new byte[]{}, 104);
        UnityPlayer.UnitySendMessage(mark, fn, "");
    }

    /**
     * Reached from event code 12. code, groupId and s are joined with two different decoded
     * separators.
     */
    public void requestHbGroupInfoCallUnity(int code, String groupId, String s) {
        String mark = StringDecoder.decodeString(new byte[]{}, 200);
        String fn = StringDecoder.decodeString(new byte[]{}, 207);
        UnityPlayer.UnitySendMessage(mark, fn, code + StringDecoder.decodeString(new byte[]{}, 104)
                + groupId + StringDecoder2.decodeString(new byte[]{}, 183) + s);
    }

    /**
     * Reached from event code 6. Two strings joined by one decoded separator.
     */
    public void requestIntegralDataCallUnity(String msg, String s) {
        String mark = StringDecoder2.decodeString(new byte[]{}, 250);
        String fn = StringDecoder2.decodeString(new byte[]{}, 240);
        UnityPlayer.UnitySendMessage(mark, fn, msg + StringDecoder.decodeString(new byte[]{}, 8) + s);
    }

    /**
     * Reached from event code 8. Same three-field layout as the group-info report, but with its
     * own target and separators.
     */
    public void requestInviteInfoCallUnity(int code, String groupId, String s) {
        String mark = StringDecoder.decodeString(new byte[]{}, 133);
        String fn = StringDecoder2.decodeString(new byte[]{}, 55);
        UnityPlayer.UnitySendMessage(mark, fn, code +
                StringDecoder.decodeString(new byte[]{}, 46) + groupId +
                StringDecoder2.decodeString(new byte[]{}, 233) + s);
    }

    /**
     * Reached from event code 7. code, msg and s in argument order.
     */
    public void requestNetCashInfoCallUnity(int code, String msg, String s) {

        String mark = StringDecoder.decodeString(new byte[]{}, 105);
        String fn = StringDecoder2.decodeString(new byte[]{}, 33);
        UnityPlayer.UnitySendMessage(mark, fn, code +
                StringDecoder.decodeString(new byte[]{}, 196) + msg +
                StringDecoder.decodeString(new byte[]{}, 164) + s);
    }

    public void requestPermissions(String content) {
        AdManager.getInstance().requestPermissions(content);
    }

    /**
     * Reached from event code 3. The flag selects one of two decoded strings rather than sending
     * the boolean's text.
     */
    public void requestPushInfoCallUnity(boolean enable) {
        String info = enable ? StringDecoder2.decodeString(new byte[]{}, 183) : StringDecoder2.decodeString(new byte[]{}, 184);
        String mark = StringDecoder2.decodeString(new byte[]{}, 186);
        String fn = StringDecoder.decodeString(new byte[]{}, 207);
        UnityPlayer.UnitySendMessage(mark, fn, info);
    }

    /**
     * Reached from event code 15. Three fields in argument order with their own separators.
     */
    public void requestPvpInfoCallUnity(int code, String msg, String s) {
        String mark = StringDecoder2.decodeString(new byte[]{}, 213);
        String fn = StringDecoder.decodeString(new byte[]{}, 217);
        UnityPlayer.UnitySendMessage(mark, fn, code +
                StringDecoder2.decodeString(new byte[]{}, 253) + msg +
                StringDecoder.decodeString(new byte[]{}, 231) + s);
    }

    /**
     * Reached from event code 13. Two strings joined by a decoded separator.
     */
    public void requestQuestionCallUnity(String msg, String s) {
        String mark = StringDecoder2.decodeString(new byte[]{}, 86);
        String fn = StringDecoder2.decodeString(new byte[]{}, 38);
        UnityPlayer.UnitySendMessage(mark, fn, msg + StringDecoder.decodeString(new byte[]{}, 94) + s);
    }

    /**
     * Reached from event code 16. Same two-field layout as the question report, with a different
     * target.
     */
    public void requestSurveyCallUnity(String msg, String s) {
        String mark = StringDecoder2.decodeString(new byte[]{}, 117);
        String fn = StringDecoder.decodeString(new byte[]{}, 134);
        UnityPlayer.UnitySendMessage(mark, fn, msg + StringDecoder2.decodeString(new byte[]{}, 112) + s);
    }

    public void requestXyxConfig(String content) {
        AdManager.getInstance().requestXyxConfig(content);
    }

    public void setALiYunUpData(String str) {
        AdManager.getInstance().setALiYunUpData(str);
    }

    public void setAccountId(String accountId) {
        AdManager.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean forceClose) {
        AdManager.getInstance().setAuthForceClose(forceClose);
    }

    public void setCommonParameter(String common) {
        AdManager.getInstance().setCommonParameter(common);
    }

    public void setConsumeOrderSwitch(boolean key) {
        AdManager.getInstance().setConsumeOrderSwitch(key);
    }

    public void setDebug(boolean path) {
        AdManager.getInstance().setDebug(path);
    }

    public void setDomainType(int id) {
        AdManager.getInstance().setDomainType(id);
    }

    public void setGameName(String name) {
        AdManager.getInstance().setGameName(name);
    }

    public void setGameSystemUrl(String url) {
        AdManager.getInstance().setGameSystemUrl(url,StringDecoder2.decodeString(new byte[]{}, 155));
    }

    public void setHideAdFlag(int id) {
        AdManager.getInstance().setHideAdFlag(id);
    }

    /**
     * Always passes 0 as the second argument, like onPause, unlike the 600 that onResume uses.
     */
    public void setKeyEnable(boolean enable) {
        AdManager.getInstance().setKeyEnable(enable, 0);
    }

    public void setLogFlag(boolean enable) {
        AdManager.getInstance().setLogFlag(enable);
    }

    public void setNodeInfo(String info) {
        AdManager.getInstance().setNodeInfo(info);
    }

    public void setPayWxFirst() {
        AdManager.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        AdManager.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String name) {
        AdManager.getInstance().setSceneName(name);
    }

    public void setTjParameter(String param) {
        AdManager.getInstance().setTjParameter(param);
    }

    public void setTrackArtifact(String artifact) {
        AdManager.getInstance().setTrackArtifact(artifact);
    }

    /**
     * The map is captured as given and passed to AdManager inside the Runnable; share(String) near
     * the end builds such a map from JSON first.
     */
    public void share(final HashMap<String, String> hashmap) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().share(hashmap);
            }
        });
    }

    public void shockPhone() {
        AdManager.getInstance().shockPhone();
    }

    public void shockPhoneTime(long time) {
        AdManager.getInstance().shockPhoneTime(time);
    }

    public void showCdKeyDialog(String path) {
        AdManager.getInstance().showCdKeyDialog(path);
    }

    public void showMsgAD(String orderParam, String adContent) {
        AdManager.getInstance().showMsgAD(orderParam, adContent);
    }

    public void showPayFailDialog() {
        AdManager.getInstance().showPayFailDialog();
    }

    public void showTipDialog(final String title, final String message) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showTipDialog(title, message);
            }
        });
    }

    public void showToast(final String message) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showToast(message);
            }
        });
    }

    /**
     * Delegates to the ActivityLauncher that init() gave this activity, so it depends on onCreate
     * having run.
     */
    public void showYXDebugDialog() {
        ActivityLauncher.getInstance().launch();
    }

    public void startLevel(final String levelId) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().startLevel(levelId);
            }
        });
    }

    public void sumbitRankData(final String rankMode, final int sumbitScore, final int propsNum, final int useProps, final int conjunctive) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().sumbitRankData(rankMode, sumbitScore, propsNum, useProps, conjunctive);
            }
        });
    }

    /**
     * Adds a transparent 10 by 60 dp view at the top right of the content. Five taps within two
     * seconds of the first tap invoke a reflectively loaded class. The view also takes clicks
     * meant for whatever lies under it in that strip.
     */
    public void test() {
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long value = System.currentTimeMillis();
                // The window is measured from the first tap of the burst, not the previous tap.
                // Example: taps at 0, 400, 800, 1200 and 1600 ms count 1 to 5 and trigger on the
                // fifth. A tap at 2100 ms starts a new burst.
                if (value - clickStartTime < 2000) {
                    clickTime++;
                    if (clickTime >= 5) {
                        // Both counters go back to 0, so the next tap always opens a fresh burst,
                        // because its time minus 0 exceeds two seconds.
                        clickTime = 0;
                        clickStartTime = 0;
                        {
                            String text = StringDecoder.decodeString(new byte[]{}, 133);
                            Logger.logPlain(TAG, text);
                        }

                        String cls1 = StringDecoder.decodeString(new byte[]{}, 211);
                        // The class name is not stored directly; it is produced at tap time by
                        // SecureStringHelper from a decoded string.
                        String ciphertext = SecureStringHelper.shared().hashString(cls1);

                        {
                            String prefix = StringDecoder2.decodeString(new byte[]{}, 147);
                            Logger.logPlain(TAG, prefix + ciphertext);
                        }

                        try {
                            // The class needs a public no-argument constructor and a public method
                            // taking a single Activity. A missing class or method, or an exception
                            // thrown by the invoked method, is only logged below.
                            Class<?> cls = Class.forName(ciphertext);
                            Object dlg = cls.newInstance();
                            Class<?>[] types = new Class<?>[1];
                            types[0] = Activity.class;
                            Object[] values = new Object[1];
                            values[0] = DorveBexActivity.this;
                            String encMethod = SecureStringHelper.shared().encryptString(StringDecoder2.decodeString(new byte[]{}, 33), StringDecoder2.decodeString(new byte[]{}, 89));
                            // When encryptString returns null or empty, a decoded fallback method
                            // name is used instead.
                            String finalMethod = TextUtils.isEmpty(encMethod) ? StringDecoder.decodeString(new byte[]{}, 230) : encMethod;
                            Method method = cls.getMethod(finalMethod, types);
                            method.invoke(dlg, values);
                        } catch (Exception e) {
                            {
                                String prefix = StringDecoder2.decodeString(new byte[]{}, 141);
                                String error = e.toString();
                                Logger.logPlain(TAG, prefix + error);
                            }
                        }
                    }
                } else {
                    // Starts a new burst with this tap counted as the first.
                    clickTime = 1;
                    clickStartTime = value;
                }
                {
                    String prefix = StringDecoder2.decodeString(new byte[]{}, 1);
                    Logger.logPlain(TAG, prefix + clickTime);
                }

            }
        });
        // DensityUtil2 converts the dp sizes to pixels for this screen, so the strip keeps its
        // physical size across densities.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(this, 10.0f), DensityUtil2.dpToPx(this, 60.0f));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        addContentView(layout, params);
    }

    /**
     * Reached from event code 26. The log line and the Unity payload wrap msg and s in different
     * decoded fragments.
     */
    public void unshippedCallUnity(String msg, String s) {
        String text = StringDecoder2.decodeString(new byte[]{}, 186) + msg + StringDecoder2.decodeString(new byte[]{}, 93) + s;
        Logger.logInfo(TAG, text);

        String mark = StringDecoder.decodeString(new byte[]{}, 206);
        String fn = StringDecoder.decodeString(new byte[]{}, 150);
        String narg1 = StringDecoder2.decodeString(new byte[]{}, 168) + msg + StringDecoder.decodeString(new byte[]{}, 77) + s;
        UnityPlayer.UnitySendMessage(mark, fn, narg1);
    }

    public void upLoadFile(String loadPath, String fileName) {
        AdManager.getInstance().upLoadFile(loadPath, fileName);
    }

    public void updateADCfg() {
        AdManager.getInstance().updateADCfg();
    }

    public void updateOrderState(String orderID) {
        AdManager.getInstance().updateOrderState(orderID);
    }

    public void updateOrderStateV3(String orderID) {
        AdManager.getInstance().updateOrderStateV3(orderID);
    }

    public void useCDKey(String content) {
        AdManager.getInstance().useCDKey(content);
    }

    public String wordFilter(String str) {
        return AdManager.getInstance().wordFilter(str);
    }

    public void wordFilterUpdate() {
        AdManager.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(final boolean click, final String adid) {
        AdManager.getInstance().xyxAdClickExposure(click, adid);
    }


    /**
     * String-label overload of TJBonus, which forwards to AdManager's four-argument bonus; the
     * (double, int) form calls the two-argument one.
     */
    public void TJBonus(String label , int level, double num, int index) {
        AdManager.getInstance().bonus(label, level, num, index);
    }

    public void TJCustomEvent(String eventID, String json) {
        AdManager.getInstance().TJCustomEvent(eventID, json);
    }

    /**
     * Turns a JSON object into a string map. Empty json does nothing, entries with an empty key
     * are skipped, and key -1 sends a custom event instead of an event value. Any parse error is
     * printed and nothing is reported.
     */
    public void TJEventValue(String ev, String json, int key) {
        try {
            if (!TextUtils.isEmpty(json)) {
                HashMap<String, String> maps = new HashMap<>();
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> igs = jsonObject.keys();
                while (igs.hasNext()) {
                    String k = igs.next().toString();
                    String v = jsonObject.getString(k);
                    if (!TextUtils.isEmpty(k)) {
                        maps.put(k, v);
                    }
                }

                if (key == -1) {
                    AdManager.getInstance().TJCustomEvent(ev, maps);
                } else {
                    AdManager.getInstance().TJEventValue(ev, maps, key);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses both amounts with Double.parseDouble. Non-numeric text throws NumberFormatException
     * out of this method, since nothing catches it here.
     */
    public void TJPay(String num, String jiechu, int unit) {
        AdManager.getInstance().TJPay(Double.parseDouble(num), Double.parseDouble(jiechu), unit);
    }

    /**
     * Same parsing rule as TJPay: num and original must be numeric text, or NumberFormatException
     * reaches the caller.
     */
    public void TJPayAndBuy(String num, String label, int level, String original, int index) {
        AdManager.getInstance().TJPayAndBuy(Double.parseDouble(num), label, level, Double.parseDouble(original), index);
    }


    /**
     * Login without a phone number: passes an empty string where the twelve-argument overload
     * passes phoneNum, with request code 1001.
     */
    public void gameSystemLogin(String taskId, String name, String token, int platform, int zoneId, int gameZoneId, int reportType, HashMap<String, String> hashmap, String json, String sessionId, String sessionSign) {
        AdManager.getInstance().gameSystemLogin(1001, "", taskId, name, token, platform, zoneId, gameZoneId, reportType, hashmap, json, sessionId, sessionSign);
    }

    /**
     * Uses the AdManager overload that takes uk and a type string, with request code 1002, and has
     * no extra string map.
     */
    public void gameSystemQuery(String taskId, String name, String token, String uk, int platform, int zoneId, int gameZoneId, int reportType, String json, String sessionId, String sessionSign, String type) {
        AdManager.getInstance().gameSystemLogin(1002, taskId, name, token, uk, platform, zoneId, gameZoneId, reportType, json, sessionId, sessionSign, type);
    }

    public void gameSystemReport(String taskId, int platform, int zoneId, int gameZoneId, String json, String sessionId, String sessionSign) {
        AdManager.getInstance().gameSystemReport(2001, taskId, platform, zoneId, gameZoneId, json, sessionId, sessionSign);
    }

    public String getDefaultFeeItem(String fee) {
        return AdManager.getInstance().getDefaultFeeItem(fee);
    }

    public String getFeeItemByTypeAndId(int type, String fee) {
        return AdManager.getInstance().getFeeItemByTypeAndId(type, fee);
    }

    public void netCashGetRequireWithDraw(String cashOrderId, String nickName, float callback) {
        AdManager.getInstance().netCashGetRequireWithDraw(cashOrderId, nickName, callback);
    }

    public void netCashLimitWithdraw(String cashOrderId, int status, float callback) {
        AdManager.getInstance().netCashLimitWithdraw(cashOrderId, status, callback);
    }

    public void netCashWithdraw(String cashOrderId, int status, float callback) {
        AdManager.getInstance().netCashWithdraw(cashOrderId, status, callback);
    }

    public void openAd(final String arg1, final int left, final int width1, final int top, final int height) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(arg1, left, width1, top, height);
            }
        });
    }

    public void openFeedback(final String url) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(url);
            }
        });
    }

    /**
     * Despite sharing the openYsAd name, this six-argument overload calls
     * AdManager.openYsAdLimitSize, passing limit as the last argument.
     */
    public void openYsAd(final String arg1, final int left, final int width1, final int h, final int top, final int limit) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAdLimitSize(arg1, left, width1, h, top, limit);
            }
        });
    }

    public void orderPay(final int c, final int finish) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(c, finish);
            }
        });
    }

    /**
     * Unlike the int-based orderPayWithType, this calls AdManager directly on the caller's thread
     * without a Runnable.
     */
    public void orderPayWithType(String odid, int pay, int noticeType, String url) {
        AdManager.getInstance().orderPayWithType(odid, pay, noticeType, url);
    }

    public void setGameSystemUrl(String arg1, String arg2) {
        AdManager.getInstance().setGameSystemUrl(arg1, arg2);
    }

    /**
     * The JSON is parsed on the caller's thread, and only the AdManager call runs inside the
     * main-thread Runnable. The map is final so the Runnable can capture it. A JSONException is
     * printed and nothing is shared.
     */
    public void share(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> i = jsonObject.keys();
            final HashMap<String, String> maps = new HashMap<>();
            while (i.hasNext()) {
                String k = i.next();
                String v = jsonObject.getString(k);
                maps.put(k, v);
            }

            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().share(maps);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TJCustomEvent(String eventID, HashMap<String, String> param) {
        AdManager.getInstance().TJCustomEvent(eventID, param);
    }

    /**
     * Login with request code 1001 and an empty second argument, through the AdManager overload
     * that takes uk, type and roleId.
     */
    public void gameSystemLogin(String name, String token, String uk, int platform, int zoneId, int gameZoneId, int reportType, String sessionId, String sessionSign, String type, String roleId) {
        AdManager.getInstance().gameSystemLogin(1001, "", name, token, uk, platform, zoneId, gameZoneId, reportType, sessionId, sessionSign, type, roleId);
    }

    /**
     * Query by task id alone: every other field is filled with empty strings or 0, using request
     * code 1002.
     */
    public void gameSystemQuery(String taskId) {
        AdManager.getInstance().gameSystemLogin(1002, taskId, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void openFeedback(final String ads, final String params) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(ads, params);
            }
        });
    }

    /**
     * Each orderPay overload from here down captures its arguments as finals and passes them
     * unchanged, in the same order, to the AdManager.orderPay overload with the same shape, inside
     * a main-thread Runnable.
     */
    public void orderPay(final int c, final String finish) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(c, finish);
            }
        });
    }

    public void orderPay(final int c, final int finish, final String pay) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(c, finish, pay);
            }
        });
    }

    public void orderPay(final int c, final int finish, final int pay, final String openid) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(c, finish, pay, openid);
            }
        });
    }

    public void orderPay(final int c, final int finish, final String pay, final String appid, final int openid, final String chargeToken, final String token, final String uk) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(c, finish, pay, appid, openid, chargeToken, token, uk);
            }
        });
    }

    public void orderPay(final int c, final int finish, final String pay, final String appid, final int openid, final String chargeToken, final String token, final String uk, final String privateUserId) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(c, finish, pay, appid, openid, chargeToken, token, uk, privateUserId);
            }
        });
    }

    /**
     * The map is captured by reference, so changes the caller makes before the Runnable runs are
     * seen by AdManager.
     */
    public void orderPay(final HashMap<String, String> openid) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(openid);
            }
        });
    }

    public void orderPay(final int openid, final HashMap<String, String> privateUserId) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(openid, privateUserId);
            }
        });
    }

    public void orderPay(final String orderID) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderID);
            }
        });
    }

    public void orderPay(final String orderID, final int openid) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderID, openid);
            }
        });
    }

    public void orderPay(final String orderID, final String openid) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderID, openid);
            }
        });
    }

    public void orderPay(final String orderID, final int param, final String openid) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderID, param, openid);
            }
        });
    }

    public void orderPay(final String orderID, final int param, final int point, final String openid) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderID, param, point, openid);
            }
        });
    }

    public void orderPay(final String orderID, final int param, final String tid, final String caller, final int ads, final String appid, final String pay, final String point) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderID, param, tid, caller, ads, appid, pay, point);
            }
        });
    }

    public void orderPay(final String orderID, final int param, final String openid, final String data, final int point, final String status, final String deviceID, final String phone, final String city) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderID, param, openid, data, point, status, deviceID, phone, city);
            }
        });
    }

    /**
     * Handles plain String events on the main thread. The first contains() check that matches
     * wins. Each branch takes the second piece from split(), so the message must contain the
     * separator. String.split treats the separator as a regular expression, and pieces after the
     * second are dropped. Example: A, sep, B, sep, C sends only B.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains(StringDecoder2.decodeString(new byte[]{}, 216))) {
                String m = msg.split(StringDecoder2.decodeString(new byte[]{}, 133))[1];
                UnityPlayer.UnitySendMessage(StringDecoder2.decodeString(new byte[]{}, 168), StringDecoder.decodeString(new byte[]{}, 104), m);
            } else if (!TextUtils.isEmpty(msg) && msg.contains(StringDecoder.decodeString(new byte[]{}, 232))) {
                String m = msg.split(StringDecoder2.decodeString(new byte[]{}, 197))[1];
                // Unlike the first branch, the second and third prepend their own decoded prefix
                // to the extracted piece before sending it.
                UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 161), StringDecoder2.decodeString(new byte[]{}, 26), StringDecoder2.decodeString(new byte[]{}, 21) + m);
            } else if (!TextUtils.isEmpty(msg) && msg.contains(StringDecoder2.decodeString(new byte[]{}, 104))) {
                String m = msg.split(StringDecoder.decodeString(new byte[]{}, 137))[1];
                UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 66), StringDecoder.decodeString(new byte[]{}, 134), StringDecoder2.decodeString(new byte[]{}, 7) + m);
            }
        }
    }
}
