/*
 * Adapts the generic stats interface to the Umeng analytics and game SDKs, passing most calls
 * straight through. applicationOnCreate pre-initialises with a manifest meta-data value and the
 * channel. init runs the full setup once and sets the flag that gates the pause, resume and
 * destroy hooks. Every event overload ends in the map form, which adds base params, may rewrite
 * one field as an integer, cleans the name and picks the plain or object call. Pay calls pass
 * their source through convertPayType.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.analytics2.UmengAnalytics;
import app.assets.loader.EventTracker;
import app.assets.loader.Logger;
import app.stats.StatsAdapter;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class UmengAnalyticsAdapter extends StatsAdapter {
    public static final String TAG = null;
    /**
     * Set by init and never cleared; the lifecycle hooks check it, so they send nothing until init
     * has run.
     */
    private boolean inited = false;

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        UMConfigure.preInit(application, EventTracker.getMetaData(application, StringDecoder2.decode(new byte[]{}, 191)), Utils.getChannel());
    }

    @Override
    public void bonus(double d, int i) {
        UMGameAgent.bonus(d, i);
    }

    @Override
    public void buy(String str, int i, double d) {
        UMGameAgent.buy(str, i, d);
    }

    @Override
    public void event(Context context, String str) {
        // Passes null on as the map, so this call ends in the map overload.
        event(context, str, (HashMap<String, String>) null);
    }

    // Maps pay types into the range 1..99; anything else becomes 1.
    private static int convertPayType(int i) {
        int i2 = 1;
        // Inputs 1..29 gain 20 (5 becomes 25) and 100..149 lose 50 (120 becomes 70). Every other
        // input, such as 0, 30..99 or 150 and above, yields 1.
        int i3 = (i < 1 || i > 29) ? (i < 100 || i >= 150) ? 1 : i + 50 - 100 : i + 20;
        if (i3 <= 0 || i3 >= 100) {
            return i2;
        }
        return i3;
    }

    @Override
    public void eventValue(Context context, String str, HashMap<String, String> hashMap, int i) {
        MobclickAgent.onEventValue(context, str, hashMap, i);
    }

    @Override
    public void failLevel(String str, String str2) {
        // The second argument is dropped; only the level name reaches Umeng, as in finishLevel
        // below.
        UMGameAgent.failLevel(str);
    }

    @Override
    public void finishLevel(String str, String str2) {
        UMGameAgent.finishLevel(str);
    }

    @Override
    public boolean init(Context context) {
        // A repeat call skips the SDK setup but still sets the flag and returns true.
        if (!this.inited) {
            UmengAnalytics.init(context);
        }
        this.inited = true;
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (this.inited) {
            MobclickAgent.onKillProcess(activity);
        }
    }

    @Override
    public void onPageEnd(String str) {
        MobclickAgent.onPageEnd(str);
    }

    @Override
    public void onPageStart(String str) {
        MobclickAgent.onPageStart(str);
    }

    @Override
    public void onPause(Activity activity) {
        if (this.inited) {
            MobclickAgent.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (this.inited) {
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void pay(double d, double d2, int i) {
        // The pay source is remapped first, so a source of 5 is sent as 25 and 60 is sent as 1.
        UMGameAgent.pay(d, d2, convertPayType(i));
    }

    @Override
    public void profileSignIn(String str) {
        MobclickAgent.onProfileSignIn(str);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setDebugMode(boolean z) {
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    @Override
    public void setPlayerLevel(int i) {
        UMGameAgent.setPlayerLevel(i);
    }

    @Override
    public void startLevel(String str) {
        UMGameAgent.startLevel(str);
    }

    @Override
    public void use(String str, int i, double d) {
        UMGameAgent.use(str, i, d);
    }

    @Override
    public void bonus(String str, int i, double d, int i2) {
        UMGameAgent.bonus(str, i, d, i2);
    }

    @Override
    public void event(Context context, String str, String str2) {
        // Wraps the single value in a map keyed by the event name itself, then reuses the map
        // overload.
        HashMap hashMap = new HashMap();
        hashMap.put(str, str2);
        event(context, str, (HashMap<String, String>) hashMap);
    }

    @Override
    public void pay(double d, String str, int i, double d2, int i2) {
        UMGameAgent.pay(d, str, i, d2, convertPayType(i2));
    }

    @Override
    public void profileSignIn(String str, String str2) {
        MobclickAgent.onProfileSignIn(str, str2);
    }

    /**
     * Fills slot 0 with the device id and slot 1 with the MAC. A null context leaves both null. If
     * a lookup throws, the exception is swallowed and any slot not yet filled stays null, so a MAC
     * failure keeps an id already read.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] strArr = new String[2];
        if (context != null) {
            try {
                strArr[0] = DeviceConfig.getDeviceIdForGeneral(context);
                strArr[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return strArr;
    }

    @Override
    public void event(Context context, String str, HashMap<String, String> hashMap) {
        HashMap hashMap2 = UmengAnalytics.buildBaseParams(hashMap);
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 79) + str + StringDecoder2.decode(new byte[]{}, 24) + hashMap2);
        // Applies to one decoded event name, and only when a decoded key is present in the params.
        // A value is read as a string, an entry is removed, and the parsed Integer is put under a
        // key. If the cast or parse fails, the exception is printed; a parse failure comes after
        // the removal, so that entry is gone either way.
        if (TextUtils.equals(str, StringDecoder2.decode(new byte[]{}, 139)) && hashMap2.containsKey(StringDecoder.decode(new byte[]{}, 111))) {
            try {
                String id = (String) hashMap2.get(StringDecoder.decode(new byte[]{}, 136));
                hashMap2.remove(StringDecoder2.decode(new byte[]{}, 83));
                hashMap2.put(StringDecoder2.decode(new byte[]{}, 254), Integer.parseInt(id));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        String clean = UmengAnalytics.filterNonMatchingChars(str);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 19) + clean);
        // An empty map uses the plain event call. Otherwise the object form sends the values,
        // including any Integer set above.
        if (hashMap2.size() == 0) {
            MobclickAgent.onEvent(context, clean);
        } else {
            MobclickAgent.onEventObject(context, clean, hashMap2);
        }
    }
}
