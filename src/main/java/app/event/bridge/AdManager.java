/*
 * Answers the game's calls on behalf of the app through one lazily made instance that holds the
 * current host activity. initContext sets that activity and onDestroy clears it, so most methods
 * need initContext to have run first. Device and app facts are read from the platform at once,
 * while ads, pay, analytics, social and login calls are handed to their managers. Server calls are
 * sent as a JSON array to the address from setGameSystemUrl, and their answers come back on the
 * main thread as EventArgs posted on EventBus. Calls with nothing behind them in the app only log,
 * then return a default.
 */
package app.event.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ads.auth.AuthDialogActivity;
import com.gdjxhs.toubnk;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.pay.channel.PayChannel;
import com.sdk.social.SocialManager;
import com.talmetec.AnalyticsManager;
import com.vivo.pay.VivoPayment;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import ad.mediation.base.AdController;
import ad.mediation.base.AdItem;
import app.ad.cache.AdConfigStore;
import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.assets.loader.PrefsHelper;
import app.config.AppConfig;
import app.config.AppDialogs;
import app.data.store.PreferenceStore;
import app.device.rom.RomDetector;
import app.download.callback.CompletionCallback;
import app.event.common.core.ui.box.BoxCallback;
import app.info.NoticeDialog;
import app.injector.callback.AccountListener;
import app.injector.callback.OpenIdCallback;
import app.jaldedor.login.JaldeDorManager;
import app.launcher.ActivityLauncher;
import app.net.http.ApiClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.notify.builder.NotificationHelper;
import app.pay.order.OrderManager;
import app.pay.order.PayManager;
import app.pay.order.PayParams;
import app.pay.order.model.ApiResponse;
import app.pay.order.model.DeviceInfo;
import app.root.api.ResultListener;
import app.root.api.SocialResult;
import device.id.AdCallback;
import display.insets.DisplayInsets;
import util.strings.StringDecoder;

/**
 * The game's Android API: DorveBexActivity forwards the calls the game makes to this object. Each call does its work
 * through the app's own classes (device and app info, remote config, dialogs, web pages, notifications, login SDK).
 * Calls that the game's servers answer go to the address the game set ({@link #serverCall}); values the app holds
 * nothing for keep their defaults ({@link #serverOnly}).
 */
public class AdManager implements DefaultLifecycleObserver {
    private static final String TAG = "AdManager";
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * object to another thread.
     */
    static volatile AdManager instance;

    /**
     * Replaced by each initContext call and set to null when that same activity is destroyed;
     * calls that use it need a live activity here.
     */
    private Activity activity;
    private ExitCallback exitCallback;
    private BoxCallback boxCallback;
    /**
     * Swapped whole by setDeeplinkParams; getLaunchOption turns it into JSON. Example: a map of a
     * to 1 becomes {"a":"1"}.
     */
    private HashMap<String, String> deeplinkParams = new HashMap<>();
    /**
     * Bound to the main looper, so delayed key changes run on the UI thread. setKeyEnable is its
     * only user, which lets it clear every pending message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Made once per instance; because the instance lives for the process, the value stays the same
     * until the app restarts.
     */
    private final String uuid = UUID.randomUUID().toString();
    // what the game gives for its server: the address (setGameSystemUrl) and the common parameters
    private String gameSystemUrl = "";
    private String gameSystemType = "";
    /**
     * Sent as the second element of every server request array, after the call's name; it stays ""
     * until the game sets it.
     */
    private String commonParameter = "";
    private int domainType;

    /**
     * Starts true, and each initContext sets it back to true.
     */
    private boolean keyEnable = true;
    private int hideAdFlag;
    private boolean updateWinHidden;
    private boolean authForceClose;
    /**
     * 0 until the real-name query started after login answers; it becomes 1 only when the user is
     * verified.
     */
    private int authState;
    private boolean consumeOrderSwitch;
    private boolean debug;
    private boolean logFlag;

    // the WeChat platform's agent type (SocialManager.openWxCustomer's)
    private static final int WECHAT_AGENT = 1;

    /**
     * result is true with the open id as info on login, and false with the logout code or ""
     * otherwise.
     */
    public interface LoginCallback {
        void onResult(boolean result, String info);
    }

    public interface ExitCallback {
        void onExit();
    }

    public interface EventListener {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    // ---- host and lifecycle ----

    public void initContext(Activity activity) {
        this.activity = activity;
        // A new host starts with keys enabled and the update window not hidden, whatever the
        // previous activity had set.
        keyEnable = true;
        updateWinHidden = false;
        // the login SDK's account callback forwards to JaldeDorManager.loginListener, which login() sets
        JaldeDorManager.getInstance().registerAccountCallback(activity, null);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Only the current host clears the field, so a late destroy of an older activity cannot
        // drop a newer one set by initContext.
        if (owner == activity) {
            activity = null;
        }
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }

    public String getLaunchOption() {
        return new JSONObject(deeplinkParams).toString();
    }

    public void setExitCallBack(ExitCallback callback) {
        exitCallback = callback;
    }

    public void registerBoxCallback(BoxCallback callback) {
        boxCallback = callback;
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        AdController.getInstance().dispatchTouchEvent(ev);
    }

    // ---- keys ----

    public boolean isKey() {
        return true;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public void setKeyEnable(final boolean enable, int delay) {
        // Cancels any pending change, so the latest call wins. Example: setKeyEnable(true, 500)
        // followed by setKeyEnable(false, 0) leaves keys disabled, and nothing flips them back
        // later.
        handler.removeCallbacksAndMessages(null);
        if (delay <= 0) {
            keyEnable = enable;
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        }, delay);
    }

    // ---- exit ----

    public boolean isSupportExit() {
        return true;
    }

    public void openExitGame() {
        PayManager.getPayManager().openExitGame();
    }

    public void applicationExit() {
        // The game's exit callback runs before the host activity finishes.
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    // ---- login and real name (JaldeDorManager and the login SDK) ----

    public void login(int waitTime, final LoginCallback callback) {
        // Each login replaces the shared listener, so only the callback from the most recent login
        // call hears the outcome.
        JaldeDorManager.getInstance().loginListener = new AccountListener() {
            @Override
            public void onLogin(String openId, String token, String name) {
                // The open id is stored first, then the real-name query starts without waiting,
                // and only then does the game hear the success.
                JaldeDorManager.getInstance().setOpenId(openId);
                queryRealName();
                callback.onResult(true, openId);
            }

            @Override
            public void onLogout(int code) {
                callback.onResult(false, String.valueOf(code));
            }

            @Override
            public void onLoginCancel() {
                callback.onResult(false, "");
            }
        };
        VivoUnionSDK.login(activity);
    }

    public void loginAndGetUserInfo(int key, final LoginCallback callback) {
        // Chains two steps: after a successful login the open id is requested again and passed to
        // the same callback; a failed login reports at once.
        login(key, new LoginCallback() {
            @Override
            public void onResult(boolean result, String info) {
                if (result) {
                    getUserInfo(key, callback);
                } else {
                    callback.onResult(false, info);
                }
            }
        });
    }

    public void getUserInfo(int time, final LoginCallback callback) {
        JaldeDorManager.getInstance().requestOpenId(new OpenIdCallback() {
            @Override
            public void onResult(String openId) {
                // Success means only a non-empty open id; null or "" reports false.
                callback.onResult(!TextUtils.isEmpty(openId), openId);
            }
        });
    }

    private void queryRealName() {
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean authed, int age) {
                authState = authed ? 1 : 0;
            }

            @Override
            public void onGetRealNameInfoFailed() {
                authState = 0;
            }
        });
    }

    public int authState() {
        return authState;
    }

    public void openAuth() {
        activity.startActivity(new Intent(activity, AuthDialogActivity.class));
    }

    public void setAuthForceClose(boolean forceClose) {
        authForceClose = forceClose;
    }

    // 18-digit resident identity number: 17 digits and a check character (ISO 7064 MOD 11-2)
    public boolean identityCardVerification(String card) {
        // The pattern enforces exactly 18 characters, 17 digits then a digit or X in either case,
        // so null, short or long input is rejected before any arithmetic.
        if (card == null || !card.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its fixed weight and added up.
            sum += (card.charAt(i) - '0') * weights[i];
        }
        // The sum mod 11 picks the expected check character. Example: a weighted sum of 167 gives
        // 167 % 11 = 2, so the last character must be X; a lowercase x passes too.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }

    public void certification(String name, String identity) {
        // The first argument picks how answer builds the reply and which EventArgs code the game
        // receives; here 24 falls to the single-text default.
        serverCall(24, "certification", name, identity);
    }

    public void closeAccount() {
        serverCall(28, "closeAccount");
    }

    public void getAccountInfo() {
        serverCall(28, "getAccountInfo");
    }

    public void getAccountLevel() {
        serverCall(29, "getAccountLevel");
    }

    // ---- device and app info ----

    public String getPkgName() {
        return activity.getPackageName();
    }

    public String getAppName() {
        PackageManager pm = activity.getPackageManager();
        ApplicationInfo info = activity.getApplicationInfo();
        // The label as the package manager shows it, turned into a String.
        return String.valueOf(pm.getApplicationLabel(info));
    }

    public String getVerName() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getSignature() {
        try {
            // Hashes the first signing certificate with MD5 and gives 32 lowercase hex characters,
            // or "" when there is no signature or any step throws.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getAndroidId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // A permission refusal yields ""; other failures are not caught here.
            return tm.getImei();
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getOaid() {
        // The identifier source is set up before each read, so this works even on the first call.
        AdCallback.init(activity);
        return AdCallback.getOuid(activity);
    }

    // 0 no network, 1 wifi, 2 mobile or other
    public int getNetState() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one not connected, gives 0; Wi-Fi gives 1 and every other type 2.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public String getWifiSSID() {
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getSSID();
    }

    public String getIp() {
        serverOnly("getIp");
        return "";
    }

    public String getCity() {
        serverOnly("getCity");
        return "";
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public int getCurBatteryLev() {
        BatteryManager bm = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // The battery level as a percentage reported by the platform.
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public int getMusicVolume() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The music stream's volume index; its maximum depends on the device, so it is not a
        // percentage.
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getOpenGLVersion() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public int getIsHarmonyOs() {
        return RomDetector.isCurrentRom() ? 1 : 0;
    }

    public String getAssetsFileData(String fileName) {
        // Reads the whole asset into memory and decodes it as UTF-8; a missing or unreadable file
        // gives "", and the stream is closed either way.
        try (InputStream in = activity.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    // app.data.store.PreferenceStore.getAppId/getAppKey, which waits on the analytics part
    public String getAppid() {
        return PreferenceStore.getInstance().getAppId();
    }

    public String getAppKey() {
        return PreferenceStore.getInstance().getAppKey();
    }

    public String getPrjid() {
        serverOnly("getPrjid");
        return "";
    }

    public String getChannel() {
        return ChannelInfoManager.getInstance().getChannel();
    }

    public String getSubChannel() {
        serverOnly("getSubChannel");
        return "";
    }

    public String getBuyChannel() {
        serverOnly("getBuyChannel");
        return "";
    }

    public String getBuyUserId() {
        serverOnly("getBuyUserId");
        return "";
    }

    public String getLsn() {
        serverOnly("getLsn");
        return "";
    }

    public String getCLsn() {
        serverOnly("getCLsn");
        return "";
    }

    public String getDnid() {
        serverOnly("getDnid");
        return "";
    }

    public int getMarketType() {
        serverOnly("getMarketType");
        return 0;
    }

    public String getTasksActvitys() {
        serverOnly("getTasksActvitys");
        return "";
    }

    // ---- cutout and safe area ----

    public boolean checkHasCutout() {
        return DisplayInsets.hasNotch(activity);
    }

    public String getScreenSafeRect() {
        Rect rect = DisplayInsets.getInsets(activity);
        // Flattened as four space-separated numbers, left top right bottom, for example "0 80 0
        // 0".
        return rect.flattenToString();
    }

    // ---- config and switches (remote config) ----

    public String getConfigValue(String name) {
        // These three lookups read the same loaded config by name, so they give the same value for
        // the same key.
        return toubnk.getConfigString(name);
    }

    public String getConfigVigameValue(String name) {
        return toubnk.getConfigString(name);
    }

    public String getCustomSwitch(String name) {
        return toubnk.getConfigString(name);
    }

    public String nativeGetConfigString() {
        serverOnly("nativeGetConfigString");
        return "";
    }

    public boolean getAuditSwitch() {
        serverOnly("getAuditSwitch");
        return false;
    }

    public String getRedPacketSwitch() {
        serverOnly("getRedPacketSwitch");
        return "";
    }

    public boolean getConsumeOrderSwitch() {
        // Only the value from setConsumeOrderSwitch; nothing else changes it.
        return consumeOrderSwitch;
    }

    public void setConsumeOrderSwitch(boolean on) {
        consumeOrderSwitch = on;
    }

    public String getXyxConfigString() {
        serverOnly("getXyxConfigString");
        return "";
    }

    public void requestXyxConfig(String content) {
        serverCall(4, "requestXyxConfig", content);
    }

    public void ohayooGetAbConfig(String versionName) {
        serverCall(30, "ohayooGetAbConfig", versionName);
    }

    public void ohayooSetInitCallback(String status, String code, String info, String extra, String info2) {
        serverOnly("ohayooSetInitCallback");
    }

    public void reportAbTestAction(String action) {
        serverCall(30, "reportAbTestAction", action);
    }

    public String getHostUrl(String host, String typeInfo) {
        // Both URL getters ignore their arguments and give whatever setGameSystemUrl stored, ""
        // before that.
        return gameSystemUrl;
    }

    public String getRemoteUrl(String host, String typeInfo) {
        return gameSystemUrl;
    }

    public boolean isExistModule(String nodeName) {
        serverOnly("isExistModule");
        return false;
    }

    public boolean isMoreGameBtn() {
        serverOnly("isMoreGameBtn");
        return false;
    }

    public boolean isPatch() {
        serverOnly("isPatch");
        return false;
    }

    public int getButtonType(int type) {
        serverOnly("getButtonType");
        return 0;
    }

    public int getGiftCtrlFlagUse(int type) {
        serverOnly("getGiftCtrlFlagUse");
        return 0;
    }

    public String getAutoNodeInfo() {
        serverOnly("getAutoNodeInfo");
        return "";
    }

    public void setNodeInfo(String info) {
        serverOnly("setNodeInfo");
    }

    public void setSceneName(String name) {
        serverOnly("setSceneName");
    }

    public void setGameName(String name) {
        serverOnly("setGameName");
    }

    public void setDomainType(int type) {
        domainType = type;
    }

    public void setGameSystemUrl(String url, String type) {
        gameSystemUrl = url;
        gameSystemType = type;
    }

    public void setCommonParameter(String common) {
        commonParameter = common;
    }

    public void setALiYunUpData(String data) {
        serverOnly("setALiYunUpData");
    }

    public void setDebug(boolean on) {
        debug = on;
    }

    public void setLogFlag(boolean on) {
        logFlag = on;
    }

    public void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    // ---- device features ----

    public boolean grantedPermission(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // the result comes back through DorveBexActivity.onRequestPermissionsResult (request code 1)
    public void requestPermissions(String content) {
        // The text is split on commas with no trimming. Example: "a,b" asks for two permissions,
        // while "a, b" makes the second name start with a space.
        activity.requestPermissions(content.split(","), 1);
    }

    public void shockPhone() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // One short predefined click pulse, as opposed to the timed vibration below.
        vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for the given number of milliseconds.
        vibrator.vibrate(time);
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showTipDialog(String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public boolean openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        // Gives false when no settings screen handles the request, so the game can fall back.
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void notifyNotification(int id, String clazz, long mark, int type, HashMap<String, String> map) {
        // Joins the map's values with spaces, in HashMap order rather than insertion order; a null
        // map gives an empty text.
        String content = map == null ? "" : TextUtils.join(" ", map.values());
        NotificationHelper.getInstance(activity).show(getAppName(), content, clazz, id, type);
    }

    // ---- web pages and other apps ----

    private void openWeb(String url, String type) {
        // Every in-app web open goes to the detail page with the type as its second argument and
        // an empty third; the public open methods differ only in the type they pass.
        ActivityLauncher.getDefault().startDetailPage(activity, url, type, "");
    }

    public void openUrl(String url) {
        openWeb(url, "");
    }

    public void openInnerUrl(String url) {
        openWeb(url, "");
    }

    public void openActivityWeb(String url, String type) {
        openWeb(url, type);
    }

    public void openDialogWeb(String url, String type) {
        openWeb(url, type);
    }

    public void openFeedback(String url) {
        openWeb(url, "");
    }

    public void openFeedback(String url, String params) {
        openWeb(url, params);
    }

    public void openFeedback() {
        openServerPage("openFeedback");
    }

    public void openUserAgreement() {
        // The agreement and privacy openers always use company index 0.
        AppConfig.obtain().openUserAgreement(activity, 0);
    }

    public void openUserAgreementByWeb() {
        AppConfig.obtain().openUserAgreement(activity, 0);
    }

    public void openUserAgreementNoCompany() {
        AppConfig.obtain().openUserAgreement(activity, 0);
    }

    public void openPrivacyPolicy() {
        AppConfig.obtain().openPrivacyPolicy(activity, 0);
    }

    public int openDeepLink(String url) {
        // NEW_TASK lets the target app open in its own task; 1 means started, 0 means no app
        // handles the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return 1;
        } catch (ActivityNotFoundException e) {
            return 0;
        }
    }

    public void openMarket(String packageName) {
        openDeepLink("market://details?id=" + packageName);
    }

    public void openMarketPlus(String url, String noticeType) {
        openDeepLink(url);
    }

    public void openAppraise() {
        openMarket(activity.getPackageName());
    }

    public void downloadApp(String packageName) {
        openMarket(packageName);
    }

    public void openActivityPage() {
        openServerPage("openActivityPage");
    }

    public void openClientCenter(String key, String key2, boolean hideTitle) {
        openServerPage("openClientCenter", key, key2, hideTitle);
    }

    public void openMoreGame() {
        openServerPage("openMoreGame");
    }

    public void openRank() {
        openServerPage("openRank");
    }

    public void openIntegralActivity() {
        openServerPage("openIntegralActivity");
    }

    public void openNewIntegralActivity(String json) {
        openServerPage("openNewIntegralActivity", json);
    }

    public void openNewIntegralActivityV3(String json) {
        openServerPage("openNewIntegralActivityV3", json);
    }

    public void OpenWebGLGame(String gameJson) {
        openServerPage("OpenWebGLGame", gameJson);
    }

    public void openQuestionH5(String json) {
        openServerPage("openQuestionH5", json);
    }

    public void openSurveyH5(String json) {
        openServerPage("openSurveyH5", json);
    }

    public void openQuestionnaire(String json) {
        openServerPage("openQuestionnaire", json);
    }

    public void pullLaunchAppList(String extra) {
        serverCall(4, "pullLaunchAppList", extra);
    }

    public void openDB() {
        openServerPage("openDB");
    }

    // ---- notices, update and CD key ----

    public void getLoginNoticeConfig() {
        serverCall(4, "getLoginNoticeConfig");
    }

    public void getGameNoticeConfig() {
        serverCall(4, "getGameNoticeConfig");
    }

    public void openActivityNotice() {
        serverCall(4, "openActivityNotice");
    }

    // DorveBexActivity.onCreate calls hideUpdateWin (if set) before setForceUpdate
    public void hideUpdateWin() {
        // The flag lasts until the next initContext, so it must be set before setForceUpdate to
        // keep the dialog hidden.
        updateWinHidden = true;
    }

    public void setForceUpdate(boolean force) {
        // The update dialog shows only when the update is forced and the window has not been
        // hidden.
        if (force && !updateWinHidden) {
            AppDialogs.showUpdateDialog(activity);
        }
    }

    public String getUpdateInfo() {
        serverOnly("getUpdateInfo");
        return "";
    }

    public void getVerForNet() {
        serverCall(17, "getVerForNet");
    }

    public boolean CDKeyIsSupport() {
        return true;
    }

    public boolean redeemEnable() {
        serverOnly("redeemEnable");
        return false;
    }

    public void showCdKeyDialog(String path) {
        // A key entered in the dialog goes to useCDKey, so its answer reaches the game under code
        // 14.
        CdKeyDialog dialog = new CdKeyDialog(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setListener(new CdKeyDialog.CdKeyListener() {
            @Override
            public void startUseCDKey(String key) {
                useCDKey(key);
            }
        });
        dialog.show();
    }

    public void useCDKey(String content) {
        serverCall(14, "useCDKey", content);
    }

    public void getDhmInfo(String key) {
        serverCall(14, "getDhmInfo", key);
    }

    // ---- game servers ----

    public String wordFilter(String str) {
        serverOnly("wordFilter");
        // Gives the input back unchanged; nothing is filtered.
        return str;
    }

    public void wordFilterUpdate() {
        serverCall(4, "wordFilterUpdate");
    }

    public void gameHolidays() {
        serverCall(4, "gameHolidays");
    }

    public void getBlackConfig(String maxStr) {
        serverCall(4, "getBlackConfig", maxStr);
    }

    public void checkAndShowDialogIfBlacklist() {
        serverCall(4, "checkAndShowDialogIfBlacklist");
    }

    public void getMailConfig(String maxStr) {
        serverCall(4, "getMailConfig", maxStr);
    }

    public void getChatList() {
        serverCall(4, "getChatList");
    }

    public void getHbGroupMsg(int ip, String imei) {
        serverCall(12, "getHbGroupMsg", ip, imei);
    }

    public void getCashConfig() {
        serverCall(5, "getCashConfig");
    }

    public void cashMoney(int index, String token, String productId, float amount, int channel) {
        serverCall(5, "cashMoney", index, token, productId, amount, channel);
    }

    public void getIntegralData() {
        serverCall(6, "getIntegralData");
    }

    public void reportIntegral(String objid) {
        serverCall(6, "reportIntegral", objid);
    }

    public void getQuestionWinConfig() {
        serverCall(13, "getQuestionWinConfig");
    }

    public int getQuestionResState() {
        serverOnly("getQuestionResState");
        return 0;
    }

    public int getSurveyResState() {
        serverOnly("getSurveyResState");
        return 0;
    }

    public void getSurveyVerForNet() {
        serverCall(16, "getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        serverCall(16, "getSurveyWinConfig");
    }

    public void sumbitRankData(String rankMode, int score, int propsNum, int useProps, int conjunctive) {
        serverCall(4, "sumbitRankData", rankMode, score, propsNum, useProps, conjunctive);
    }

    public void upLoadFile(String loadPath, String fileName) {
        serverCall(33, "upLoadFile", loadPath, fileName);
    }

    public void getUserSysInfo(String filePath) {
        serverCall(23, "getUserSysInfo", filePath);
    }

    public void reportUserData(String s) {
        serverCall(23, "reportUserData", s);
    }

    public void getReportUserData() {
        serverCall(23, "getReportUserData");
    }

    public void reportUserGameInfo(String s, String msg, int i, String s1, String s2, String s3, int id, int i1, String s4) {
        serverCall(23, "reportUserGameInfo", s, msg, i, s1, s2, s3, id, i1, s4);
    }

    public void initGameConfig(int fee) {
        serverCall(4, "initGameConfig", fee);
    }

    public void gameSystemBind(String name, String psw, String tel, String streamInfo, String token, int registerType) {
        serverCall(4, "gameSystemBind", name, psw, tel, streamInfo, token, registerType);
    }

    public void gameSystemLogin(int type, String phoneNum, String taskId, String name, String token, int platform, int zoneId, int gameZoneId, int reportType, HashMap<String, String> hashmap, String json, String sessionId, String sessionSign) {
        serverCall(4, "gameSystemLogin", type, phoneNum, taskId, name, token, platform, zoneId, gameZoneId, reportType, hashmap, json, sessionId, sessionSign);
    }

    public void gameSystemLogin(int type, String taskId, String name, String token, String uk, int platform, int zoneId, int gameZoneId, int reportType, String json, String sessionId, String sessionSign, String extra) {
        serverCall(4, "gameSystemLogin", type, taskId, name, token, uk, platform, zoneId, gameZoneId, reportType, json, sessionId, sessionSign, extra);
    }

    public void gameSystemReport(int type, String name, int platform, int zoneId, int gameZoneId, HashMap<String, String> hashmap, String json, String sessionId) {
        serverCall(4, "gameSystemReport", type, name, platform, zoneId, gameZoneId, hashmap, json, sessionId);
    }

    public void gameSystemReport(int type, String taskId, int platform, int zoneId, int gameZoneId, String json, String sessionId, String sessionSign) {
        serverCall(4, "gameSystemReport", type, taskId, platform, zoneId, gameZoneId, json, sessionId, sessionSign);
    }

    public void netCashAliWithDraw(String alid, String name, String realName, float fee, String gameArea, String gameServer, String clusterId) {
        serverCall(7, "netCashAliWithDraw", alid, name, realName, fee, gameArea, gameServer, clusterId);
    }

    public void netCashAwardCoins(int accountBalance) {
        serverCall(7, "netCashAwardCoins", accountBalance);
    }

    public void netCashBindAL(String roleId) {
        serverCall(7, "netCashBindAL", roleId);
    }

    public void netCashBindWX(String code, String nikName, String headTpl, String expand) {
        serverCall(7, "netCashBindWX", code, nikName, headTpl, expand);
    }

    public void netCashCustomWithDraw(String roleName, float fee) {
        serverCall(7, "netCashCustomWithDraw", roleName, fee);
    }

    public void netCashEnterWallet() {
        serverCall(7, "netCashEnterWallet");
    }

    public void netCashGetCoins() {
        serverCall(7, "netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String current, String url, float callback) {
        serverCall(7, "netCashGetNewWithDraw", current, url, callback);
    }

    public void netCashGetPiggly() {
        serverCall(7, "netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        serverCall(7, "netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String roleName) {
        serverCall(7, "netCashGetRecordRequire", roleName);
    }

    public void netCashGetRequireWithDraw(String roleName, String typeNamelevel, int offset) {
        serverCall(7, "netCashGetRequireWithDraw", roleName, typeNamelevel, offset);
    }

    public void netCashGetRequireWithDraw(String cashOrderId, String nickName, float callback) {
        serverCall(7, "netCashGetRequireWithDraw", cashOrderId, nickName, callback);
    }

    public void netCashGetUserInfo(String cashOrderId, String nickName) {
        serverCall(7, "netCashGetUserInfo", cashOrderId, nickName);
    }

    public void netCashGetWithDrawConfig() {
        serverCall(7, "netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String cashOrderId, int status, float callback) {
        serverCall(7, "netCashLimitWithdraw", cashOrderId, status, callback);
    }

    public void netCashLogin() {
        serverCall(7, "netCashLogin");
    }

    public void netCashQuickAward(int errMsg, String tid, int size) {
        serverCall(7, "netCashQuickAward", errMsg, tid, size);
    }

    public void netCashWXLogin(String ids, String wxConfig, String allValues, String callback) {
        serverCall(7, "netCashWXLogin", ids, wxConfig, allValues, callback);
    }

    public void netCashWithDrawCoins(String odid, int cash, float callId) {
        serverCall(7, "netCashWithDrawCoins", odid, cash, callId);
    }

    public void netCashWithdraw(String cashOrderId, int status, float callback) {
        serverCall(7, "netCashWithdraw", cashOrderId, status, callback);
    }

    public void getInviteInfo() {
        serverCall(8, "getInviteInfo");
    }

    public void getInviteDevoteList(int offset, int limit) {
        serverCall(8, "getInviteDevoteList", offset, limit);
    }

    public void getInviteDrawList(int offset, int limit) {
        serverCall(8, "getInviteDrawList", offset, limit);
    }

    public void inviteADReport(int rewardType) {
        serverCall(8, "inviteADReport", rewardType);
    }

    public void inviteBindWX(String token, String sessionId, String sessionSign, String deviceId) {
        serverCall(8, "inviteBindWX", token, sessionId, sessionSign, deviceId);
    }

    public void inviteGetRankInfo() {
        serverCall(8, "inviteGetRankInfo");
    }

    public void inviteLogin() {
        serverCall(8, "inviteLogin");
    }

    public void invitePassReport(int rewardType) {
        serverCall(8, "invitePassReport", rewardType);
    }

    public void inviteShare() {
        serverCall(8, "inviteShare");
    }

    public void inviteVisit() {
        serverCall(8, "inviteVisit");
    }

    public void inviteWithDraw(int numerator, float exchangeFactor) {
        serverCall(8, "inviteWithDraw", numerator, exchangeFactor);
    }

    public void pvpAdReport(int rewardType) {
        serverCall(15, "pvpAdReport", rewardType);
    }

    public void pvpBindWX(String token, String sessionId, String sessionSign) {
        serverCall(15, "pvpBindWX", token, sessionId, sessionSign);
    }

    public void pvpGameStart(String userId) {
        serverCall(15, "pvpGameStart", userId);
    }

    public void pvpLogin(String token, String userId, String sessionId) {
        serverCall(15, "pvpLogin", token, userId, sessionId);
    }

    public void pvpReceiveAward(String id) {
        serverCall(15, "pvpReceiveAward", id);
    }

    public void pvpTicketReport(int num, int ticketId) {
        serverCall(15, "pvpTicketReport", num, ticketId);
    }

    public void pvpWithDraw(String id) {
        serverCall(15, "pvpWithDraw", id);
    }

    public void pvpWithDrawList(int offset, int limit) {
        serverCall(15, "pvpWithDrawList", offset, limit);
    }

    // ---- ads ----

    public void openAd(String pos) {
        AdController.getInstance().openAd(pos);
    }

    public void openAd(String pos, int left, int width, int top, int height) {
        AdController.getInstance().openAd(pos, left, width, top, height);
    }

    public void closeAd(String pos) {
        AdController.getInstance().closeAd(pos);
    }

    public void openAutoPos(String pos) {
        AdController.getInstance().openAd(pos);
    }

    public void closeAutoPos(String pos) {
        AdController.getInstance().closeAd(pos);
    }

    public void showMsgAD(String orderParam, String adContent) {
        AdController.getInstance().openAd(orderParam);
    }

    public void closeMSGAD(String pos) {
        AdController.getInstance().closeAd(pos);
    }

    public void openYsAd(String pos, int x, int y, int h, int width) {
        // Maps the arguments onto openAd's order: x is the left edge, y the top and h the height.
        AdController.getInstance().openAd(pos, x, width, y, h);
    }

    public void openYsAdLimitSize(String pos, int left, int width, int h, int top, int limit) {
        // Passes left, width, top and h to openAd; limit is not passed on.
        AdController.getInstance().openAd(pos, left, width, top, h);
    }

    public boolean isAdReady(String pos) {
        return AdController.getInstance().isAdReady(pos);
    }

    public boolean isAdTypeExist(String pos) {
        return AdController.getInstance().isAdTypeExist(pos);
    }

    public boolean isAdBeOpenInLevel(String adId, int adType) {
        // Answered by the readiness of adId alone; adType is not consulted.
        return AdController.getInstance().isAdReady(adId);
    }

    public int getBannerHeight(String pos) {
        return AdController.getInstance().getBannerHeight(pos);
    }

    public String getNativeData(String str) {
        return AdController.getInstance().getNativeData(str);
    }

    public String getAdPositionParam(String param1, String param2) {
        AdItem item = AdController.getInstance().getAdParam(param1);
        // "" when the position has no parameters; otherwise the named value, which may itself be
        // null.
        return item != null ? item.getParam(param2) : "";
    }

    public int getVideoLimitOpenNum() {
        serverOnly("getVideoLimitOpenNum");
        return 0;
    }

    public void updateADCfg() {
        AdController.getInstance().loadConfig();
    }

    public void xyxAdClickExposure(boolean click, String adid) {
        serverCall(4, "xyxAdClickExposure", click, adid);
    }

    public void exposure(String taskId, String sceneType) {
        serverCall(4, "exposure", taskId, sceneType);
    }

    public void contentLayoutMoveUp() {
        // Uses the fully qualified name because that class shares this class's simple name.
        adsdk.channel.vivo.agent.AdManager.getInstance().contentLayoutMoveUp();
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    // ---- pay ----

    public boolean isPayReady() {
        PayChannel channel = PayManager.getPayManager().getDefaultChannel();
        // False both when there is no default channel and when it has not finished starting.
        return channel != null && channel.isInitFinished();
    }

    public int getDefaultPayType() {
        return PayManager.getPayManager().getDefaultPayType();
    }

    public String getDefaultFeeInfo() {
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getDefaultFeeItem(int fee) {
        return getFeeItemByTypeAndId(getDefaultPayType(), String.valueOf(fee));
    }

    public String getDefaultFeeItem(String fee) {
        return getFeeItemByTypeAndId(getDefaultPayType(), fee);
    }

    public String getFeeInfoByType(int type) {
        PayChannel channel = PayManager.getPayManager().findPayChannel(type);
        // "" when no channel has this type or the channel has no fee table.
        return channel == null || channel.getFeeInfo() == null ? "" : channel.getFeeInfoString();
    }

    public String getFeeItemByTypeAndId(int type, int fee) {
        return getFeeItemByTypeAndId(type, String.valueOf(fee));
    }

    public String getFeeItemByTypeAndId(int type, String fee) {
        PayChannel channel = PayManager.getPayManager().findPayChannel(type);
        // Looks up the fee id in the channel's fee table; any missing step gives null, so the
        // method returns "".
        HashMap<String, String> item = channel == null || channel.getFeeInfo() == null ? null : channel.getFeeInfo().findItems(fee);
        // The item's fields become one JSON object, for example {"id":"6"} for a one-field item.
        return item == null ? "" : new JSONObject(item).toString();
    }

    public boolean isBillingPointExist(String id) {
        PayChannel channel = PayManager.getPayManager().getDefaultChannel();
        return channel != null && channel.getFeeInfo() != null && channel.haveFeeItem(id);
    }

    public int getChargeStatus() {
        serverOnly("getChargeStatus");
        return 0;
    }

    public String consumePayOrder(String orderId) {
        // Returns the order id at once; the consume request finishes later and marks the order
        // consumed only when the answer is enabled.
        OrderManager.getInstance().consumeOrder(orderId, new CompletionCallback() {
            @Override
            public void onComplete(ApiResponse response, DeviceInfo device) {
                if (response.isEnabled()) {
                    OrderManager.getInstance().markConsumed(response.getBody(), orderId);
                }
            }
        });
        return orderId;
    }

    public void checkOrderId(String orderId) {
        OrderManager.getInstance().queryOrder(orderId);
    }

    public void getLostOrderData() {
        PayChannel channel = PayManager.getPayManager().getDefaultChannel();
        // Missed orders are asked for only when the default channel is of this type; with any
        // other channel the call does nothing.
        if (channel instanceof VivoPayment) {
            ((VivoPayment) channel).queryMissedOrders();
        }
    }

    public void getLostOrderDataV3() {
        PayChannel channel = PayManager.getPayManager().getDefaultChannel();
        if (channel instanceof VivoPayment) {
            ((VivoPayment) channel).queryMissedOrders();
        }
    }

    public void getOrderData(String info) {
        serverCall(4, "getOrderData", info);
    }

    public void getOrderDataV3(String userName) {
        serverCall(4, "getOrderDataV3", userName);
    }

    public void getProdouctData() {
        serverCall(4, "getProdouctData");
    }

    public void getProdouctDataV3() {
        serverCall(4, "getProdouctDataV3");
    }

    public void updateOrderState(String orderId) {
        OrderManager.getInstance().queryOrder(orderId);
    }

    public void updateOrderStateV3(String orderId) {
        OrderManager.getInstance().queryOrder(orderId);
    }

    public void replenishmentPayOrder() {
        PayChannel channel = PayManager.getPayManager().getDefaultChannel();
        if (channel instanceof VivoPayment) {
            ((VivoPayment) channel).queryMissedOrders();
        }
    }

    public String getUnshippedOrderList() {
        serverOnly("getUnshippedOrderList");
        return "";
    }

    public void getUnshippedOrderListInThread() {
        serverCall(26, "getUnshippedOrderListInThread");
    }

    public void setPayWxFirst() {
        // The two pay-order setters write the same preferences key, 1 here and 0 in
        // setPayZfbFirst, so the latest call wins.
        PrefsHelper.putInt(StringDecoder.decodeString(new byte[]{}, 50), StringDecoder.decodeString(new byte[]{}, 72), 1);
    }

    public void setPayZfbFirst() {
        PrefsHelper.putInt(StringDecoder.decodeString(new byte[]{}, 50), StringDecoder.decodeString(new byte[]{}, 72), 0);
    }

    public void showPayFailDialog() {
        PayManager.getPayManager().showPayFailDialog();
    }

    public void orderPay(int c) {
        // Pay type 0 selects the default channel and c is the fee; this overload sends no order id
        // and no attach.
        pay(0, c, "", "");
    }

    public void orderPay(int c, int finish) {
        // The finish value travels as the attach text, so the game gets it back with the result.
        pay(0, c, "", String.valueOf(finish));
    }

    public void orderPay(int c, String finish) {
        pay(0, c, "", finish);
    }

    public void orderPay(int c, int finish, String pay) {
        // From here on these overloads forward only the fee, one string as attach and, where
        // present, the order id; the remaining arguments are not sent.
        pay(0, c, "", pay);
    }

    public void orderPay(int c, int finish, int pay, String openid) {
        pay(0, c, "", openid);
    }

    public void orderPay(int c, int finish, String pay, String appid, int openid, String chargeToken, String token, String uk) {
        pay(0, c, "", pay);
    }

    public void orderPay(int c, int finish, String pay, String appid, int openid, String chargeToken, String token, String uk, String privateUserId) {
        pay(0, c, "", pay);
    }

    public void orderPay(HashMap<String, String> params) {
        // The map alone fills the order; nothing from this class is added.
        PayManager.getPayManager().pay(activity, new PayParams(params));
    }

    public void orderPay(int c, HashMap<String, String> params) {
        PayParams order = new PayParams(params);
        // The fee from c replaces whatever fee the map set.
        order.setPayModeValue(c);
        PayManager.getPayManager().pay(activity, order);
    }

    public void orderPay(String orderId) {
        // Order-id overloads send fee 0 unless a param is given; the order id travels as the sign.
        pay(0, 0, orderId, "");
    }

    public void orderPay(String orderId, int openid) {
        pay(0, 0, orderId, "");
    }

    public void orderPay(String orderId, String openid) {
        pay(0, 0, orderId, openid);
    }

    public void orderPay(String orderId, int param, String openid) {
        pay(0, param, orderId, openid);
    }

    public void orderPay(String orderId, int param, int point, String openid) {
        pay(0, param, orderId, openid);
    }

    public void orderPay(String orderId, int param, String tid, String caller, int ads, String appid, String pay, String point) {
        pay(0, param, orderId, pay);
    }

    public void orderPay(String orderId, int param, String openid, String data, int point, String status, String deviceId, String phone, String city) {
        pay(0, param, orderId, data);
    }

    public void orderPayWithType(int t, int c, int i, String str) {
        // The only overload that picks a pay type other than 0: t selects the channel, c the fee
        // and str the attach.
        pay(t, c, "", str);
    }

    public void orderPayWithType(String odid, int pay, int noticeType, String url) {
        pay(0, pay, odid, "");
    }

    // ---- analytics ----

    public void TJChargeResult(String odid) {
        AnalyticsManager.getInstance().event(activity, "TJChargeResult", odid);
    }

    public void TJCustomEvent(String ev) {
        AnalyticsManager.getInstance().event(activity, ev);
    }

    public void TJCustomEvent(String eventId, String json) {
        // The JSON text is turned into a map before it is sent, so it must be a flat object.
        AnalyticsManager.getInstance().event(activity, eventId, AdConfigStore.parseJsonMap(json));
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        AnalyticsManager.getInstance().event(activity, eventId, params);
    }

    public void TJEventValue(String ev, HashMap<String, String> value, int sum) {
        AnalyticsManager.getInstance().eventValue(activity, ev, value, sum);
    }

    public void TJPay(double pay, double coin, int source) {
        AnalyticsManager.getInstance().pay(pay, coin, source);
    }

    public void TJPayAndBuy(double pay, String category, int count, double price, int source) {
        AnalyticsManager.getInstance().pay(pay, category, count, price, source);
    }

    public void reportPayResult(String odid, int payType, int pay, int source) {
        HashMap<String, String> params = new HashMap<>();
        // Each value is sent as text, for example payType 2 becomes "2".
        params.put("odid", odid);
        params.put("payType", String.valueOf(payType));
        params.put("pay", String.valueOf(pay));
        params.put("source", String.valueOf(source));
        AnalyticsManager.getInstance().event(activity, "reportPayResult", params);
    }

    public void bonus(double bonus, int pay) {
        AnalyticsManager.getInstance().bonus(bonus, pay);
    }

    public void bonus(String label, int level, double num, int index) {
        AnalyticsManager.getInstance().bonus(label, level, num, index);
    }

    public void buy(String category, int count, double price) {
        AnalyticsManager.getInstance().buy(category, count, price);
    }

    public void use(String category, int count, double price) {
        AnalyticsManager.getInstance().use(category, count, price);
    }

    public void profileSignIn(String uid, String name) {
        // Only the uid reaches analytics; the name is not sent.
        AnalyticsManager.getInstance().profileSignIn(uid);
    }

    public void profileSignOff() {
        AnalyticsManager.getInstance().profileSignOff();
    }

    public void startLevel(String levelId) {
        AnalyticsManager.getInstance().startLevel(levelId);
    }

    public void finishLevel(String levelId, String levelDetail) {
        AnalyticsManager.getInstance().finishLevel(levelId, levelDetail);
    }

    public void failLevel(String levelId, String levelDetail) {
        AnalyticsManager.getInstance().failLevel(levelId, levelDetail);
    }

    public void onPageStart(String pageName) {
        AnalyticsManager.getInstance().onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        AnalyticsManager.getInstance().onPageEnd(pageName);
    }

    public void setAccountId(String accountId) {
        AnalyticsManager.getInstance().setAccountId(accountId);
    }

    public void kafkaReport(int key, String baseUrl) {
        serverCall(4, "kafkaReport", key, baseUrl);
    }

    public void reportBalance(int systemId, int networkId) {
        serverCall(4, "reportBalance", systemId, networkId);
    }

    public void setTjParameter(String param) {
        AnalyticsManager.getInstance().trackCustomParameter(param);
    }

    public void setTrackArtifact(String artifact) {
        // The parsed map is copied into an Object-valued map because the tracker takes that type.
        AnalyticsManager.getInstance().trackCommonParameter(new HashMap<String, Object>(AdConfigStore.parseJsonMap(artifact)));
    }

    // ---- social ----

    public void share(HashMap<String, String> params) {
        social().share(params);
    }

    public void openWxCustomer(String corpId, String url, LoginCallback callback) {
        social().openWxCustomer(corpId, url, new ResultListener() {
            @Override
            public void onResult(SocialResult state) {
                // A null state means failure with info ""; otherwise info is the state's output.
                callback.onResult(state != null, state == null ? "" : state.getOutput());
            }
        });
    }

    public void openMiniProgram(String appId, String path) {
        // Mini programs always go through the WECHAT_AGENT platform.
        social().launchMiniProgram(WECHAT_AGENT, appId, path);
    }

    public boolean isSupportSocialAgent(int idx) {
        return social().isSupportSocialAgent(idx);
    }

    public void getWeChatInfo(int id) {
        social().updateUserInfo(WECHAT_AGENT, id);
    }

    // ---- helpers ----

    // A value or setting the app holds nothing for (README, "The game's server"): the call keeps its default.
    private void serverOnly(String call) {
        // Only logs the call's name; every caller then returns its own fixed default.
        Logger.logInfo(TAG, call + ": nothing in the app holds this, default kept");
    }

    // A call the game's server answers: the call's name, the common parameters and the game's arguments go through the app's HTTP client to
    // the address the game set; the answer, or the failure (at once when no address is set), reaches the game as the
    // EventArgs code DorveBexActivity.event maps to it. The notices' answer goes to NoticeDialog as well.
    private void serverCall(final int code, final String call, Object... args) {
        // One callback serves both the real reply and the immediate failure below, so the game
        // always gets exactly one answer per call.
        ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
            @Override
            public void onResult(final HttpResponse response) {
                // Replies may arrive on a worker thread; the post is moved to the main thread
                // before the game sees it.
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventArgs(code, answer(code, call, response)));
                        // The three notice calls contain "Notice", so only their replies also
                        // reach NoticeDialog.
                        if (call.contains("Notice")) {
                            NoticeDialog.getInstance().handleResponse(response.body);
                        }
                    }
                });
            }
        };
        // With no address the failure is delivered without any network request, still posted on
        // the main thread.
        if (TextUtils.isEmpty(gameSystemUrl)) {
            HttpResponse failure = new HttpResponse();
            failure.setCode(HttpClientManager.failureCode);
            failure.setMessage(call + ": no server address set");
            callback.onResult(failure);
            return;
        }
        // The call's name is passed along with the body and the callback on each request.
        HttpClientManager.getInstance().postTextAsync(gameSystemUrl, request(call, args), callback, call);
    }

    // The arguments each code's *CallUnity method takes: the HTTP status, the call's name and the server's text.
    private static Object[] answer(int code, String call, HttpResponse response) {
        int status = response.code;
        boolean ok = status == HttpURLConnection.HTTP_OK;
        // On the client's failure code the text is the message, since there is no body; any other
        // code uses the body as sent.
        String text = status == HttpClientManager.failureCode ? String.valueOf(response.message) : response.body;
        switch (code) {
            case 4:
                // Example: a 200 reply to a code 4 call gives {body, 200}; code 5 gives {0, 200,
                // body}, and a 404 under code 5 gives {404, 404, body}.
                return new Object[]{text, status};
            case 5:
                return new Object[]{ok ? 0 : status, status, text};
            case 6:
            case 13:
            case 16:
            case 26:
                return new Object[]{call, text};
            case 7:
            case 8:
            case 12:
            case 15:
                return new Object[]{status, call, text};
            case 14:
                return new Object[]{call, String.valueOf(status), text};
            case 23:
                return new Object[]{call, ok ? 0 : status, text};
            case 33:
                return new Object[]{text, ok};
            default:
                return new Object[]{text};
        }
    }

    private String request(String call, Object... args) {
        // Example: useCDKey("K") with common parameter "p" becomes ["useCDKey","p","K"]; maps
        // become JSON objects and numbers stay numbers.
        JSONArray request = new JSONArray().put(call).put(commonParameter);
        for (Object arg : args) {
            request.put(JSONObject.wrap(arg));
        }
        return request.toString();
    }

    // A page of the game's server, opened in the app's web page on the address the game set
    private void openServerPage(String call, Object... args) {
        // The server address goes as the page url, the call's name as its type and the same JSON
        // array as a server call would send as its extra.
        ActivityLauncher.getDefault().startDetailPage(activity, gameSystemUrl, call, request(call, args));
    }

    // An order of the game: pay type (0 = the default channel's), fee (the price in fen), order id, the game's own
    // data handed back with the result. PayManager sends it to its channel; the result reaches the game as EventArgs 11.
    private void pay(int payType, int fee, String orderId, String attach) {
        // The order id is stored as the sign and attach as the order's attach; pay type 0 selects
        // the default channel.
        PayParams order = new PayParams();
        order.setPayType(payType);
        order.setPayModeValue(fee);
        order.setSign(orderId);
        order.setAttach(attach);
        PayManager.getPayManager().pay(activity, order);
    }

    // SocialManager, its platforms loaded on first use
    private SocialManager social() {
        SocialManager manager = SocialManager.getInstance();
        // init runs on every call, so each social method works without a separate setup step.
        manager.init();
        return manager;
    }

}
