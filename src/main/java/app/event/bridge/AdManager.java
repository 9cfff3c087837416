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
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import ad.mediation.base.AdController;
import ad.mediation.base.AdItem;
import app.assets.loader.Logger;
import app.config.AppConfig;
import app.config.AppDialogs;
import app.device.rom.RomDetector;
import app.event.common.core.ui.box.BoxCallback;
import app.info.NoticeDialog;
import app.injector.callback.AccountListener;
import app.injector.callback.OpenIdCallback;
import app.jaldedor.login.JaldeDorManager;
import app.launcher.ActivityLauncher;
import app.notify.builder.NotificationHelper;
import device.id.AdCallback;
import display.insets.DisplayInsets;

/**
 * The game's Android API: DorveBexActivity forwards the calls the game makes to this object. Each call does its work
 * through the app's own classes (device and app info, remote config, dialogs, web pages, notifications, login SDK).
 * Calls that only the game's servers can answer return plain defaults ({@link #serverOnly}); calls whose part is
 * not in the build yet log that part ({@link #notJoined}).
 */
public class AdManager implements DefaultLifecycleObserver {
    private static final String TAG = "AdManager";
    static AdManager instance;

    private Activity activity;
    private ExitCallback exitCallback;
    private BoxCallback boxCallback;
    private HashMap<String, String> deeplinkParams = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> logged = new HashSet<>();
    private final String uuid = UUID.randomUUID().toString();

    private boolean keyEnable = true;
    private int hideAdFlag;
    private boolean updateWinHidden;
    private boolean authForceClose;
    private int authState;
    private boolean consumeOrderSwitch;
    private boolean debug;
    private boolean logFlag;

    public interface LoginCallback {
        void onResult(boolean result, String info);
    }

    public interface ExitCallback {
        void onExit();
    }

    public interface EventListener {
    }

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
        keyEnable = true;
        updateWinHidden = false;
        // the login SDK's account callback forwards to JaldeDorManager.loginListener, which login() sets
        JaldeDorManager.getInstance().registerAccountCallback(activity, null);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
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
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                Logger.logInfo(TAG, "exit cancelled");
            }

            @Override
            public void onExitConfirm() {
                applicationExit();
            }
        });
    }

    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    // ---- login and real name (JaldeDorManager and the login SDK) ----

    public void login(int waitTime, final LoginCallback callback) {
        JaldeDorManager.getInstance().loginListener = new AccountListener() {
            @Override
            public void onLogin(String openId, String token, String name) {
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
        if (card == null || !card.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }

    public void certification(String name, String identity) {
        serverOnly("certification");
    }

    public void closeAccount() {
        serverOnly("closeAccount");
    }

    public void getAccountInfo() {
        serverOnly("getAccountInfo");
    }

    public void getAccountLevel() {
        serverOnly("getAccountLevel");
    }

    // ---- device and app info ----

    public String getPkgName() {
        return activity.getPackageName();
    }

    public String getAppName() {
        PackageManager pm = activity.getPackageManager();
        ApplicationInfo info = activity.getApplicationInfo();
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
        AdCallback.init(activity);
        return AdCallback.getOuid(activity);
    }

    // 0 no network, 1 wifi, 2 mobile or other
    public int getNetState() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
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
        return serverOnly("getIp");
    }

    public String getCity() {
        return serverOnly("getCity");
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public int getCurBatteryLev() {
        BatteryManager bm = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public int getMusicVolume() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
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
        notJoined("analytics");
        return "";
    }

    public String getAppKey() {
        notJoined("analytics");
        return "";
    }

    public String getPrjid() {
        return serverOnly("getPrjid");
    }

    public String getChannel() {
        return serverOnly("getChannel");
    }

    public String getSubChannel() {
        return serverOnly("getSubChannel");
    }

    public String getBuyChannel() {
        return serverOnly("getBuyChannel");
    }

    public String getBuyUserId() {
        return serverOnly("getBuyUserId");
    }

    public String getLsn() {
        return serverOnly("getLsn");
    }

    public String getCLsn() {
        return serverOnly("getCLsn");
    }

    public String getDnid() {
        return serverOnly("getDnid");
    }

    public int getMarketType() {
        serverOnly("getMarketType");
        return 0;
    }

    public String getTasksActvitys() {
        return serverOnly("getTasksActvitys");
    }

    // ---- cutout and safe area ----

    public boolean checkHasCutout() {
        return DisplayInsets.hasNotch(activity);
    }

    public String getScreenSafeRect() {
        Rect rect = DisplayInsets.getInsets(activity);
        return rect.flattenToString();
    }

    // ---- config and switches (remote config) ----

    public String getConfigValue(String name) {
        return toubnk.getConfigString(name);
    }

    public String getConfigVigameValue(String name) {
        return toubnk.getConfigString(name);
    }

    public String getCustomSwitch(String name) {
        return toubnk.getConfigString(name);
    }

    public String nativeGetConfigString() {
        return serverOnly("nativeGetConfigString");
    }

    public boolean getAuditSwitch() {
        serverOnly("getAuditSwitch");
        return false;
    }

    public String getRedPacketSwitch() {
        return serverOnly("getRedPacketSwitch");
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public void setConsumeOrderSwitch(boolean on) {
        consumeOrderSwitch = on;
    }

    public String getXyxConfigString() {
        return serverOnly("getXyxConfigString");
    }

    public void requestXyxConfig(String content) {
        serverOnly("requestXyxConfig");
    }

    public void ohayooGetAbConfig(String versionName) {
        serverOnly("ohayooGetAbConfig");
    }

    public void ohayooSetInitCallback(String status, String code, String info, String extra, String info2) {
        serverOnly("ohayooSetInitCallback");
    }

    public void reportAbTestAction(String action) {
        serverOnly("reportAbTestAction");
    }

    public String getHostUrl(String host, String typeInfo) {
        return serverOnly("getHostUrl");
    }

    public String getRemoteUrl(String host, String typeInfo) {
        return serverOnly("getRemoteUrl");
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
        return serverOnly("getAutoNodeInfo");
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
        serverOnly("setDomainType");
    }

    public void setGameSystemUrl(String url, String type) {
        serverOnly("setGameSystemUrl");
    }

    public void setCommonParameter(String common) {
        serverOnly("setCommonParameter");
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
        activity.requestPermissions(content.split(","), 1);
    }

    public void shockPhone() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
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
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void notifyNotification(int id, String clazz, long mark, int type, HashMap<String, String> map) {
        String content = map == null ? "" : TextUtils.join(" ", map.values());
        NotificationHelper.getInstance(activity).show(getAppName(), content, clazz, id, type);
    }

    // ---- web pages and other apps ----

    private void openWeb(String url, String type) {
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
        serverOnly("openFeedback");
    }

    public void openUserAgreement() {
        AppConfig.obtain().openShareUrl(activity, 0);
    }

    public void openUserAgreementByWeb() {
        AppConfig.obtain().openShareUrl(activity, 0);
    }

    public void openUserAgreementNoCompany() {
        AppConfig.obtain().openShareUrl(activity, 0);
    }

    public void openPrivacyPolicy() {
        AppConfig.obtain().openShareDetail(activity, 0);
    }

    public int openDeepLink(String url) {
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
        serverOnly("openActivityPage");
    }

    public void openClientCenter(String key, String key2, boolean hideTitle) {
        serverOnly("openClientCenter");
    }

    public void openMoreGame() {
        serverOnly("openMoreGame");
    }

    public void openRank() {
        serverOnly("openRank");
    }

    public void openIntegralActivity() {
        serverOnly("openIntegralActivity");
    }

    public void openNewIntegralActivity(String json) {
        serverOnly("openNewIntegralActivity");
    }

    public void openNewIntegralActivityV3(String json) {
        serverOnly("openNewIntegralActivityV3");
    }

    public void OpenWebGLGame(String gameJson) {
        serverOnly("OpenWebGLGame");
    }

    public void openQuestionH5(String json) {
        serverOnly("openQuestionH5");
    }

    public void openSurveyH5(String json) {
        serverOnly("openSurveyH5");
    }

    public void openQuestionnaire(String json) {
        serverOnly("openQuestionnaire");
    }

    public void pullLaunchAppList(String extra) {
        serverOnly("pullLaunchAppList");
    }

    public void openDB() {
        serverOnly("openDB");
    }

    // ---- notices, update and CD key ----

    public void getLoginNoticeConfig() {
        NoticeDialog.getInstance().handleResponse(serverOnly("getLoginNoticeConfig"));
    }

    public void getGameNoticeConfig() {
        NoticeDialog.getInstance().handleResponse(serverOnly("getGameNoticeConfig"));
    }

    public void openActivityNotice() {
        NoticeDialog.getInstance().handleResponse(serverOnly("openActivityNotice"));
    }

    // DorveBexActivity.onCreate calls hideUpdateWin (if set) before setForceUpdate
    public void hideUpdateWin() {
        updateWinHidden = true;
    }

    public void setForceUpdate(boolean force) {
        if (force && !updateWinHidden) {
            AppDialogs.showUpdateDialog(activity);
        }
    }

    public String getUpdateInfo() {
        return serverOnly("getUpdateInfo");
    }

    public void getVerForNet() {
        serverOnly("getVerForNet");
    }

    public boolean CDKeyIsSupport() {
        return true;
    }

    public boolean redeemEnable() {
        serverOnly("redeemEnable");
        return false;
    }

    public void showCdKeyDialog(String path) {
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
        serverOnly("useCDKey");
    }

    public void getDhmInfo(String key) {
        serverOnly("getDhmInfo");
    }

    // ---- game servers ----

    public String wordFilter(String str) {
        serverOnly("wordFilter");
        return str;
    }

    public void wordFilterUpdate() {
        serverOnly("wordFilterUpdate");
    }

    public void gameHolidays() {
        serverOnly("gameHolidays");
    }

    public void getBlackConfig(String maxStr) {
        serverOnly("getBlackConfig");
    }

    public void checkAndShowDialogIfBlacklist() {
        serverOnly("checkAndShowDialogIfBlacklist");
    }

    public void getMailConfig(String maxStr) {
        serverOnly("getMailConfig");
    }

    public void getChatList() {
        serverOnly("getChatList");
    }

    public void getHbGroupMsg(int ip, String imei) {
        serverOnly("getHbGroupMsg");
    }

    public void getCashConfig() {
        serverOnly("getCashConfig");
    }

    public void cashMoney(int index, String token, String productId, float amount, int channel) {
        serverOnly("cashMoney");
    }

    public void getIntegralData() {
        serverOnly("getIntegralData");
    }

    public void reportIntegral(String objid) {
        serverOnly("reportIntegral");
    }

    public void getQuestionWinConfig() {
        serverOnly("getQuestionWinConfig");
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
        serverOnly("getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        serverOnly("getSurveyWinConfig");
    }

    public void sumbitRankData(String rankMode, int score, int propsNum, int useProps, int conjunctive) {
        serverOnly("sumbitRankData");
    }

    public void upLoadFile(String loadPath, String fileName) {
        serverOnly("upLoadFile");
    }

    public void getUserSysInfo(String filePath) {
        serverOnly("getUserSysInfo");
    }

    public void reportUserData(String s) {
        serverOnly("reportUserData");
    }

    public void getReportUserData() {
        serverOnly("getReportUserData");
    }

    public void reportUserGameInfo(String s, String msg, int i, String s1, String s2, String s3, int id, int i1, String s4) {
        serverOnly("reportUserGameInfo");
    }

    public void initGameConfig(int fee) {
        serverOnly("initGameConfig");
    }

    public void gameSystemBind(String name, String psw, String tel, String streamInfo, String token, int registerType) {
        serverOnly("gameSystemBind");
    }

    public void gameSystemLogin(int type, String phoneNum, String taskId, String name, String token, int platform, int zoneId, int gameZoneId, int reportType, HashMap<String, String> hashmap, String json, String sessionId, String sessionSign) {
        serverOnly("gameSystemLogin");
    }

    public void gameSystemLogin(int type, String taskId, String name, String token, String uk, int platform, int zoneId, int gameZoneId, int reportType, String json, String sessionId, String sessionSign, String extra) {
        serverOnly("gameSystemLogin");
    }

    public void gameSystemReport(int type, String name, int platform, int zoneId, int gameZoneId, HashMap<String, String> hashmap, String json, String sessionId) {
        serverOnly("gameSystemReport");
    }

    public void gameSystemReport(int type, String taskId, int platform, int zoneId, int gameZoneId, String json, String sessionId, String sessionSign) {
        serverOnly("gameSystemReport");
    }

    public void netCashAliWithDraw(String alid, String name, String realName, float fee, String gameArea, String gameServer, String clusterId) {
        serverOnly("netCashAliWithDraw");
    }

    public void netCashAwardCoins(int accountBalance) {
        serverOnly("netCashAwardCoins");
    }

    public void netCashBindAL(String roleId) {
        serverOnly("netCashBindAL");
    }

    public void netCashBindWX(String code, String nikName, String headTpl, String expand) {
        serverOnly("netCashBindWX");
    }

    public void netCashCustomWithDraw(String roleName, float fee) {
        serverOnly("netCashCustomWithDraw");
    }

    public void netCashEnterWallet() {
        serverOnly("netCashEnterWallet");
    }

    public void netCashGetCoins() {
        serverOnly("netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String current, String url, float callback) {
        serverOnly("netCashGetNewWithDraw");
    }

    public void netCashGetPiggly() {
        serverOnly("netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        serverOnly("netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String roleName) {
        serverOnly("netCashGetRecordRequire");
    }

    public void netCashGetRequireWithDraw(String roleName, String typeNamelevel, int offset) {
        serverOnly("netCashGetRequireWithDraw");
    }

    public void netCashGetRequireWithDraw(String cashOrderId, String nickName, float callback) {
        serverOnly("netCashGetRequireWithDraw");
    }

    public void netCashGetUserInfo(String cashOrderId, String nickName) {
        serverOnly("netCashGetUserInfo");
    }

    public void netCashGetWithDrawConfig() {
        serverOnly("netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String cashOrderId, int status, float callback) {
        serverOnly("netCashLimitWithdraw");
    }

    public void netCashLogin() {
        serverOnly("netCashLogin");
    }

    public void netCashQuickAward(int errMsg, String tid, int size) {
        serverOnly("netCashQuickAward");
    }

    public void netCashWXLogin(String ids, String wxConfig, String allValues, String callback) {
        serverOnly("netCashWXLogin");
    }

    public void netCashWithDrawCoins(String odid, int cash, float callId) {
        serverOnly("netCashWithDrawCoins");
    }

    public void netCashWithdraw(String cashOrderId, int status, float callback) {
        serverOnly("netCashWithdraw");
    }

    public void getInviteInfo() {
        serverOnly("getInviteInfo");
    }

    public void getInviteDevoteList(int offset, int limit) {
        serverOnly("getInviteDevoteList");
    }

    public void getInviteDrawList(int offset, int limit) {
        serverOnly("getInviteDrawList");
    }

    public void inviteADReport(int rewardType) {
        serverOnly("inviteADReport");
    }

    public void inviteBindWX(String token, String sessionId, String sessionSign, String deviceId) {
        serverOnly("inviteBindWX");
    }

    public void inviteGetRankInfo() {
        serverOnly("inviteGetRankInfo");
    }

    public void inviteLogin() {
        serverOnly("inviteLogin");
    }

    public void invitePassReport(int rewardType) {
        serverOnly("invitePassReport");
    }

    public void inviteShare() {
        serverOnly("inviteShare");
    }

    public void inviteVisit() {
        serverOnly("inviteVisit");
    }

    public void inviteWithDraw(int numerator, float exchangeFactor) {
        serverOnly("inviteWithDraw");
    }

    public void pvpAdReport(int rewardType) {
        serverOnly("pvpAdReport");
    }

    public void pvpBindWX(String token, String sessionId, String sessionSign) {
        serverOnly("pvpBindWX");
    }

    public void pvpGameStart(String userId) {
        serverOnly("pvpGameStart");
    }

    public void pvpLogin(String token, String userId, String sessionId) {
        serverOnly("pvpLogin");
    }

    public void pvpReceiveAward(String id) {
        serverOnly("pvpReceiveAward");
    }

    public void pvpTicketReport(int num, int ticketId) {
        serverOnly("pvpTicketReport");
    }

    public void pvpWithDraw(String id) {
        serverOnly("pvpWithDraw");
    }

    public void pvpWithDrawList(int offset, int limit) {
        serverOnly("pvpWithDrawList");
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
        AdController.getInstance().openAd(pos, x, width, y, h);
    }

    public void openYsAdLimitSize(String pos, int left, int width, int h, int top, int limit) {
        AdController.getInstance().openAd(pos, left, width, top, h);
    }

    public boolean isAdReady(String pos) {
        return AdController.getInstance().isAdReady(pos);
    }

    public boolean isAdTypeExist(String pos) {
        return AdController.getInstance().isAdTypeExist(pos);
    }

    public boolean isAdBeOpenInLevel(String adId, int adType) {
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
        serverOnly("xyxAdClickExposure");
    }

    public void exposure(String taskId, String sceneType) {
        serverOnly("exposure");
    }

    public void contentLayoutMoveUp() {
        notJoined("ads");
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    // ---- pay ----

    public boolean isPayReady() {
        notJoined("pay");
        return false;
    }

    public int getDefaultPayType() {
        notJoined("pay");
        return 0;
    }

    public String getDefaultFeeInfo() {
        notJoined("pay");
        return "";
    }

    public String getDefaultFeeItem(int fee) {
        notJoined("pay");
        return "";
    }

    public String getDefaultFeeItem(String fee) {
        notJoined("pay");
        return "";
    }

    public String getFeeInfoByType(int type) {
        notJoined("pay");
        return "";
    }

    public String getFeeItemByTypeAndId(int type, int fee) {
        notJoined("pay");
        return "";
    }

    public String getFeeItemByTypeAndId(int type, String fee) {
        notJoined("pay");
        return "";
    }

    public boolean isBillingPointExist(String id) {
        notJoined("pay");
        return false;
    }

    public int getChargeStatus() {
        notJoined("pay");
        return 0;
    }

    public String consumePayOrder(String orderId) {
        notJoined("pay");
        return "";
    }

    public void checkOrderId(String orderId) {
        notJoined("pay");
    }

    public void getLostOrderData() {
        notJoined("pay");
    }

    public void getLostOrderDataV3() {
        notJoined("pay");
    }

    public void getOrderData(String info) {
        notJoined("pay");
    }

    public void getOrderDataV3(String userName) {
        notJoined("pay");
    }

    public void getProdouctData() {
        notJoined("pay");
    }

    public void getProdouctDataV3() {
        notJoined("pay");
    }

    public void updateOrderState(String orderId) {
        notJoined("pay");
    }

    public void updateOrderStateV3(String orderId) {
        notJoined("pay");
    }

    public void replenishmentPayOrder() {
        notJoined("pay");
    }

    public String getUnshippedOrderList() {
        notJoined("pay");
        return "";
    }

    public void getUnshippedOrderListInThread() {
        notJoined("pay");
    }

    public void setPayWxFirst() {
        notJoined("pay");
    }

    public void setPayZfbFirst() {
        notJoined("pay");
    }

    public void showPayFailDialog() {
        notJoined("pay");
    }

    public void orderPay(int c) {
        notJoined("pay");
    }

    public void orderPay(int c, int finish) {
        notJoined("pay");
    }

    public void orderPay(int c, String finish) {
        notJoined("pay");
    }

    public void orderPay(int c, int finish, String pay) {
        notJoined("pay");
    }

    public void orderPay(int c, int finish, int pay, String openid) {
        notJoined("pay");
    }

    public void orderPay(int c, int finish, String pay, String appid, int openid, String chargeToken, String token, String uk) {
        notJoined("pay");
    }

    public void orderPay(int c, int finish, String pay, String appid, int openid, String chargeToken, String token, String uk, String privateUserId) {
        notJoined("pay");
    }

    public void orderPay(HashMap<String, String> params) {
        notJoined("pay");
    }

    public void orderPay(int c, HashMap<String, String> params) {
        notJoined("pay");
    }

    public void orderPay(String orderId) {
        notJoined("pay");
    }

    public void orderPay(String orderId, int openid) {
        notJoined("pay");
    }

    public void orderPay(String orderId, String openid) {
        notJoined("pay");
    }

    public void orderPay(String orderId, int param, String openid) {
        notJoined("pay");
    }

    public void orderPay(String orderId, int param, int point, String openid) {
        notJoined("pay");
    }

    public void orderPay(String orderId, int param, String tid, String caller, int ads, String appid, String pay, String point) {
        notJoined("pay");
    }

    public void orderPay(String orderId, int param, String openid, String data, int point, String status, String deviceId, String phone, String city) {
        notJoined("pay");
    }

    public void orderPayWithType(int t, int c, int i, String str) {
        notJoined("pay");
    }

    public void orderPayWithType(String odid, int pay, int noticeType, String url) {
        notJoined("pay");
    }

    // ---- analytics ----

    public void TJChargeResult(String odid) {
        notJoined("analytics");
    }

    public void TJCustomEvent(String ev) {
        notJoined("analytics");
    }

    public void TJCustomEvent(String eventId, String json) {
        notJoined("analytics");
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        notJoined("analytics");
    }

    public void TJEventValue(String ev, HashMap<String, String> value, int sum) {
        notJoined("analytics");
    }

    public void TJPay(double pay, double coin, int source) {
        notJoined("analytics");
    }

    public void TJPayAndBuy(double pay, String category, int count, double price, int source) {
        notJoined("analytics");
    }

    public void reportPayResult(String odid, int payType, int pay, int source) {
        notJoined("analytics");
    }

    public void bonus(double bonus, int pay) {
        notJoined("analytics");
    }

    public void bonus(String label, int level, double num, int index) {
        notJoined("analytics");
    }

    public void buy(String category, int count, double price) {
        notJoined("analytics");
    }

    public void use(String category, int count, double price) {
        notJoined("analytics");
    }

    public void profileSignIn(String uid, String name) {
        notJoined("analytics");
    }

    public void profileSignOff() {
        notJoined("analytics");
    }

    public void startLevel(String levelId) {
        notJoined("analytics");
    }

    public void finishLevel(String levelId, String levelDetail) {
        notJoined("analytics");
    }

    public void failLevel(String levelId, String levelDetail) {
        notJoined("analytics");
    }

    public void onPageStart(String pageName) {
        notJoined("analytics");
    }

    public void onPageEnd(String pageName) {
        notJoined("analytics");
    }

    public void setAccountId(String accountId) {
        notJoined("analytics");
    }

    public void kafkaReport(int key, String baseUrl) {
        notJoined("analytics");
    }

    public void reportBalance(int systemId, int networkId) {
        notJoined("analytics");
    }

    public void setTjParameter(String param) {
        notJoined("analytics");
    }

    public void setTrackArtifact(String artifact) {
        notJoined("analytics");
    }

    // ---- social ----

    public void share(HashMap<String, String> params) {
        notJoined("social");
    }

    public void openWxCustomer(String corpId, String url, LoginCallback callback) {
        notJoined("social");
    }

    public void openMiniProgram(String appId, String path) {
        notJoined("social");
    }

    public boolean isSupportSocialAgent(int idx) {
        notJoined("social");
        return false;
    }

    public void getWeChatInfo(int id) {
        notJoined("social");
    }

    // ---- helpers ----

    // A call that only the game's own servers answer: none is reachable here, so the plain default ("") stands.
    private String serverOnly(String call) {
        Logger.logInfo(TAG, call + ": answered by the game server only, default returned");
        return "";
    }

    // A call whose part is not in the build yet; that part's issue replaces the body.
    private void notJoined(String part) {
        String method = new Throwable().getStackTrace()[1].getMethodName();
        if (logged.add(part + "." + method)) {
            Logger.logInfo(TAG, method + ": part not joined yet: " + part);
        }
    }
}
