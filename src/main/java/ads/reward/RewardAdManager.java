/*
 * initRemoteConfig copies the switch, placements and limit from the config reader into static
 * fields, and it must run before shouldShow can return anything but false. Shown reward ads are
 * counted in a key-value store under a day key and a count key. The count is reset lazily, only
 * when resetDailyCountIfNeeded finds a stored day that differs from today's yyyyMMdd string.
 * showAfterDelay raises the count a second later, and shouldShow compares it with the limit.
 */
package ads.reward;

import android.text.TextUtils;
import android.util.SparseArray;

import com.gdjxhs.toubnk;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.assets.loader.ThreadUtils2;
import app.bridge.base.common.service.callback.AdCallback;

// The reward-ad strategy behind SdkBridge: whether it is on, which placements it serves, and a daily count of
// the reward ads shown, against a daily limit. All of it comes from the config reader (plain keys; no config
// ships, so it stays off).
public final class RewardAdManager {
    private static final String TAG = "RewardAdManager";
    private static final String KEY_COUNT = "reward_daily_count";
    private static final String KEY_DAY = "reward_count_day";

    public static boolean enabled;
    private static final Set<String> placements = new HashSet<>();
    private static int dailyLimit;
    private static AdCallback callback;
    private static final SparseArray<AdCallback> callbacks = new SparseArray<>();

    private RewardAdManager() {
    }

    public static void initRemoteConfig() {
        // Only the exact string "1" turns the strategy on.
        enabled = "1".equals(toubnk.getConfigString("rewardEnabled"));
        placements.clear();
        String list = toubnk.getConfigString("rewardPlacements");
        if (!TextUtils.isEmpty(list)) {
            // Split on commas without trimming, so "a, b" stores " b" and isSpecialPlacement("b")
            // returns false.
            placements.addAll(Arrays.asList(list.split(",")));
        }
        try {
            // A missing or non-numeric limit becomes 0; since the count is never below 0,
            // shouldShow then returns false.
            dailyLimit = Integer.parseInt(toubnk.getConfigString("rewardDailyLimit"));
        } catch (NumberFormatException e) {
            dailyLimit = 0;
        }
    }

    public static boolean isSpecialPlacement(String placement) {
        return placements.contains(placement);
    }

    // Compares two numeric priorities; a value that is not a number counts as 0.
    public static int resolvePriority(String first, String second) {
        // For example, ("5", "x") compares 5 with 0 and gives a positive result.
        return Integer.compare(toInt(first), toInt(second));
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static void resetDailyCountIfNeeded() {
        // On the first call ever, or the first call on a new day, both keys are rewritten and the
        // count starts again from 0.
        if (!today().equals(MmkvStore.getString(KEY_DAY, ""))) {
            MmkvStore.putString(KEY_DAY, today());
            MmkvStore.putInt(KEY_COUNT, 0);
        }
    }

    public static void setCallback(AdCallback listener) {
        callback = listener;
    }

    public static void registerCallback(AdCallback listener, int type) {
        callbacks.put(type, listener);
    }

    // Logs the event after a second, as a shown reward ad that counts against the day.
    public static void showAfterDelay(Object host, final int type, final String tag, final String message) {
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting first means a show that lands on a new day starts that day's count at
                // 1.
                resetDailyCountIfNeeded();
                MmkvStore.putInt(KEY_COUNT, MmkvStore.getInt(KEY_COUNT, 0) + 1);
                Logger.logInfo(TAG, type + " " + tag + " " + message);
            }
        }, 1000);
    }

    public static JSONObject buildAdJson(String name, boolean type) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            // "special" is true only when the flag passed in is true and the name is a configured
            // placement.
            json.put("special", type && isSpecialPlacement(name));
            json.put("count", MmkvStore.getInt(KEY_COUNT, 0));
        } catch (JSONException e) {
            Logger.logError(TAG, "json", e);
        }
        return json;
    }

    public static void reportEvent(int id, String msg) {
        Logger.logInfo(TAG, "event " + id + " " + msg);
    }

    public static boolean shouldShow(boolean refresh, String placement, String type) {
        if (refresh) {
            resetDailyCountIfNeeded();
        }
        // For example, with a limit of 3 and two shows today this returns true, and after the
        // third show it returns false. Without refresh, a count left from an earlier day is
        // compared as it stands.
        return enabled && isSpecialPlacement(placement) && MmkvStore.getInt(KEY_COUNT, 0) < dailyLimit;
    }
}
