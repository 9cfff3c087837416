/*
 * Tracks the host app's account callbacks and activity lifecycle, and relays login outcomes to
 * every registered callback. init must run once with a context and config: it stores the
 * application context, package name and app type, then hooks an activity lifecycle listener. That
 * listener records which valid activity is in front, marks activity classes resumed or paused, and
 * drops an activity's callback when it is destroyed. notifyLoginResult persists a success flag,
 * saves the login key, then fans the result out to each callback as a login, a logout or a cancel,
 * reporting login and cancel events. jumpToWebPage and reportAction build parameter maps and hand
 * them to the jump and report helpers.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.unionsdk.ActivityChecker;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * A lazily created shared instance holds the state, but the public constructor still lets separate
 * instances with their own maps exist.
 */
public class AccountManager {

    private static AccountManager instance;

    /**
     * Synchronized on the class, so two threads calling this first cannot create two shared
     * instances.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public AccountManager() {
    }

    private Context appContext;

    /**
     * Keyed by activity class canonical name, so each activity class holds at most one callback
     * and a later registration from the same class replaces the earlier one; the map stays null
     * until the first registration.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    /**
     * Only setLoginResult writes this; notifyLoginResult neither reads nor updates it.
     */
    private PluginParams2 loginResult;
    private String packageName;
    private int appType;
    private boolean isResumed;
    /**
     * The last resumed activity that passed ActivityChecker; cleared when that same instance is
     * destroyed.
     */
    private Activity currentActivity;

    // 当前hashmap中Activity生命周期的状态，true:Resumed状态; false:非Resumed状态
    private HashMap<String, Boolean> activityStates = new HashMap<String, Boolean>();


    /**
     * Only the first call takes effect, since appContext stays set afterwards; later calls just
     * log a warning and ignore the new config.
     */
    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            packageName = appContext.getPackageName();
            appType = vivoConfigInfo.getAppType();

            String str0 = StringDecoder2.decode(new byte[]{}, 11) + packageName + StringDecoder.decodeString(new byte[]{}, 184) + appType;
            LOG.i(StringDecoder.decodeString(new byte[]{}, 134), str0);

            // Inside the null guard, so the lifecycle listener is registered only once per
            // instance.
            registerLifecycleCallbacks((Application) appContext);
        } else {
            LOG.w(StringDecoder.decodeString(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 108));
        }
    }

    /**
     * A null activity is ignored; a null callback is stored but skipped when results are
     * delivered.
     */
    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new HashMap<String, VivoAccountCallback>();
        }
        callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    public void notifyLoginResult(int resultCode, PluginParams2 loginInfo, int cancelCode) {
        if (appContext != null) {
            // The stored flag is true only when resultCode is 0 and loginInfo is present; any
            // other outcome overwrites it with false.
            PreferenceManager.getDefaultSharedPreferences(appContext).edit().putBoolean(StringDecoder2.decode(new byte[]{}, 42), resultCode == 0 && loginInfo != null).commit();
        }
        if (loginInfo != null) {
            // The key is saved whenever loginInfo is non-null, even when resultCode reports a
            // failure.
            SdkConfig.getInstance(appContext).saveKey(loginInfo.getKey());
        }
        if (callbacks != null) {
            for (Map.Entry<String, VivoAccountCallback> map : callbacks.entrySet()) {
                VivoAccountCallback callback = map.getValue();
                if (callback == null) {
                    continue;
                }
                if (map.getKey() != null && map.getKey() instanceof String) {
                    String activity = map.getKey();
                    String str1 = StringDecoder2.decode(new byte[]{}, 63) + activity;
                    LOG.d(StringDecoder2.decode(new byte[]{}, 56), str1);
                }
                String str2 = StringDecoder.decodeString(new byte[]{}, 149) + callback.toString();
                LOG.d(StringDecoder2.decode(new byte[]{}, 197), str2);
                // Branch order matters: resultCode 0 with null loginInfo is not a login and falls
                // through to the cancel branch; resultCode 2 is a logout that passes cancelCode
                // and reports nothing.
                if (resultCode == 0 && loginInfo != null) {
                    callback.onVivoAccountLogin(loginInfo.getUserName(), loginInfo.getOpenId(), loginInfo.getAuthToken());
                    // Reported once per callback, so three registered callbacks produce three
                    // identical login reports.
                    reportLoginEvent(resultCode, loginInfo.getKey(), loginInfo.getOpenId());

                } else if (resultCode == 2) {
                    callback.onVivoAccountLogout(cancelCode);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportLoginEvent(resultCode, null, null);
                }
            }
        }
    }

    /**
     * Maps resultCode to a result value: 0 gives one fixed value, 2 gives null, anything else a
     * second fixed value; the other two entries are constant.
     */
    private void reportLoginEvent(int resultCode, String ucToken, String openId) {
        String res = null;
        if (resultCode == 0) {
            res = StringDecoder.decodeString(new byte[]{}, 134);
        } else if (resultCode == 2) {
            res = null;
        } else {
            res = StringDecoder2.decode(new byte[]{}, 234);
        }
        HashMap<String, String> pkgs = new HashMap<String, String>();
        pkgs.put(StringDecoder.decodeString(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 86));
        pkgs.put(StringDecoder2.decode(new byte[]{}, 251), res);
        pkgs.put(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decodeString(new byte[]{}, 98));
        ReportHelper.reportWithCodeAndTag(pkgs, appContext, appType, packageName, ucToken, openId);
    }

    public void reportAction(String action) {
        // Only whether action is empty picks one of two fixed values; the action text itself is
        // not sent.
        ReportHelper.reportEvent(appContext, StringDecoder2.decode(new byte[]{}, 103), new String[]{TextUtils.isEmpty(action) ? StringDecoder2.decode(new byte[]{}, 75) : StringDecoder.decodeString(new byte[]{}, 64)});
    }

    public void jumpToWebPage(Activity activity, String url, int action) {
        // URLUtil.isNetworkUrl accepts only http and https URLs, so anything else returns without
        // jumping.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder2.decode(new byte[]{}, 194), String.valueOf(1001));
        map.put(StringDecoder2.decode(new byte[]{}, 158), url);
        map.put(StringDecoder2.decode(new byte[]{}, 77), String.valueOf(action));
        // Prefers the tracked front activity as the launch context and falls back to the caller's
        // activity when none is tracked.
        Activity reference = (currentActivity == null) ? activity : currentActivity;
        // The package name always comes from the passed activity, not from the reference chosen
        // above.
        String oneSDKPackage = activity.getPackageName();
        JumpUtils.jumpToClientActivity(reference, StringDecoder.decodeString(new byte[]{}, 55), oneSDKPackage, map);
    }

    public void setLoginResult(PluginParams2 result) {
        this.loginResult = result;
    }

    public PluginParams2 getLoginResult() {
        return loginResult;
    }

    /**
     * True if any activity class's last recorded state is resumed; a class that was never resumed
     * or was paused last counts as not resumed.
     */
    public boolean hasResumedActivity() {
        return activityStates.containsValue(true);
    }



    private void registerLifecycleCallbacks(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                isResumed = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                isResumed = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                isResumed = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Activities rejected by ActivityChecker neither become currentActivity nor get
                // marked resumed.
                if (ActivityChecker.isValidActivity(activity.getClass().getCanonicalName())) {
                    currentActivity = activity;
                    isResumed = true;
                    activityStates.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isResumed = false;
                // Unlike resume, pause records false for every activity class, checked or not.
                activityStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                isResumed = false;
                if (currentActivity == activity) {
                    currentActivity = null;
                }

                if (callbacks != null) {
                    // Drops the callback by class name, so destroying one instance removes the
                    // callback registered by another instance of the same class.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                isResumed = false;
            }

        });
    }

}
