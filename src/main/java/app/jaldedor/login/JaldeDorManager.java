/*
 * Bridges the VivoUnionSDK account, privacy-consent and missed-order hooks into one shared
 * manager. Each login, logout or cancel event from the SDK goes first to the listener passed at
 * registration and then to the loginListener field. Callers of requestOpenId are queued in
 * openIdCallbacks. Each is answered once with the cached openId, either at once or after a
 * two-second delay, depending on a stored flag. Missed orders delivered by the SDK are
 * acknowledged back by their transaction numbers.
 */
package app.jaldedor.login;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.assets.loader.ThreadUtils2;
import app.boot.init.SdkManager;
import app.config.AppConfig;
import app.injector.callback.AccountListener;
import app.injector.callback.OpenIdCallback;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

// vivo 登录登出管理类
public class JaldeDorManager {

    // 实例对象
    public static JaldeDorManager instance;
    /**
     * This is the second receiver of account events, notified after the listener given to
     * registerAccountCallback; when null, only that listener hears events.
     */
    public AccountListener loginListener; // 登录监听器
    /**
     * Becomes true only after the SDK has been told of consent, so later agreePrivacy calls return
     * early.
     */
    public boolean privacyAgreed = false; // 隐私协议是否已同意,避免重复调用
    /**
     * Holds the value last given to callbacks, written by setOpenId and by notifyOpenIdCallbacks,
     * which may swap an empty value for a stored one.
     */
    public String openId; // 账号OpenID

    /**
     * Pending requesters. Iteration works on a snapshot, so notifyOpenIdCallbacks can remove each
     * entry inside its loop without an exception or skipped entries.
     */
    public CopyOnWriteArrayList<OpenIdCallback> openIdCallbacks = new CopyOnWriteArrayList<>(); // openId回调

    /**
     * Creates an instance when the field is still null, then returns the stored one.
     */
    public static JaldeDorManager getInstance() {
        if (instance == null) {
            synchronized (JaldeDorManager.class) {
                instance = new JaldeDorManager();
            }
        }
        return instance;
    }

    /**
     * 注册账号回调
     *
     * @param activity
     * @param listener
     */
    public void registerAccountCallback(final Activity activity, final AccountListener listener) {
        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 81), StringDecoder2.decodeString(new byte[]{}, 253));
        // For every event, the listener argument is called first and the loginListener field
        // second, and each is skipped when null.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openid, String authtoken, String username) {
                String msg = StringDecoder.decodeString(new byte[]{}, 14) + authtoken;
                Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 143), msg);

                // Gathers the three login values into a LoginInfo; saveLoginInfo hands back the
                // same object.
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setToken(authtoken);
                loginInfo.setUserName(username);
                loginInfo.setOpenId(openid);
                saveLoginInfo(loginInfo);

                // 登录成功回调
                if (listener != null) {
                    listener.onLogin(openid, authtoken, username);
                }
                if (loginListener != null) {
                    loginListener.onLogin(openid, authtoken, username);
                }
            }

            @Override
            public void onVivoAccountLogout(int i) {
                String msg = StringDecoder.decodeString(new byte[]{}, 54) + i;
                Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 220), msg);
                // 账号登出回调
                if (listener != null) {
                    listener.onLogout(i);
                }
                if (loginListener != null) {
                    loginListener.onLogout(i);
                }
            }

            /**
             * vivo 账号登录取消回调
             */
            @Override
            public void onVivoAccountLoginCancel() {
                Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 110), StringDecoder.decodeString(new byte[]{}, 82));
                if (listener != null) {
                    listener.onLoginCancel();
                }
                if (loginListener != null) {
                    loginListener.onLoginCancel();
                }
            }
        });
    }

    /**
     * Returns its argument as given, without storing it anywhere.
     */
    public static LoginInfo saveLoginInfo(LoginInfo loginInfo) {
        return loginInfo;
    }

    /**
     * Is true only when the config holds JSON and getPollInterval returns exactly 1. For example,
     * hasJson true with an interval of 2 gives false.
     */
    public boolean isLoginSuccess() {
        int newGameSerial = AppConfig.obtain().getPollInterval();
        boolean hasOurData = AppConfig.obtain().hasJson();

        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 176), StringDecoder.decodeString(new byte[]{}, 142) + newGameSerial + StringDecoder.decodeString(new byte[]{}, 98) + hasOurData);

        return hasOurData && newGameSerial == 1;
    }

    /**
     * 同意隐私协议
     */
    public void agreePrivacy(Context context) {
        // Makes sure the SDK gets onPrivacyAgreed at most once per manager instance.
        if (this.privacyAgreed) {
            Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 39), StringDecoder2.decodeString(new byte[]{}, 216));
            return;
        }

        // 是否已同意隐私
        boolean hadAgreedPrivacy = SdkManager.getSharedInstance().isPrivacyAgreed();
        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 237), StringDecoder.decodeString(new byte[]{}, 9) + hadAgreedPrivacy);

        // With no recorded consent, nothing is sent and the flag stays false, so a later call
        // checks again.
        if (hadAgreedPrivacy) {
            Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 115), StringDecoder.decodeString(new byte[]{}, 108));
            this.privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    public static String getOpenId(JaldeDorManager jaldeDorManager) {
        return jaldeDorManager.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public static AccountListener getLoginListener(JaldeDorManager jaldeDorManager) {
        return jaldeDorManager.loginListener;
    }

    /**
     * Repeated requests with an equal callback queue it only once, so it is answered once.
     */
    public void requestOpenId(OpenIdCallback callback) {
        if (!openIdCallbacks.contains(callback)) {
            openIdCallbacks.add(callback);
        }

        // If the stored flag (default false) is true, pending callbacks are answered now with the
        // current openId. Otherwise they are answered after 2000 ms.
        if (MmkvStore.getBoolean(StringDecoder2.decodeString(new byte[]{}, 112), false)) {
            // 直接返回结果
            notifyOpenIdCallbacks(this.openId);
        } else {
            // 延时2秒再返回结果
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the delay ends, so a setOpenId made during the wait
                    // is what gets reported.
                    notifyOpenIdCallbacks(getOpenId(JaldeDorManager.this));
                }
            }, 2000);
        }
    }

    /**
     * Caches the given value. For null or "" it falls back to a stored string whose default is "".
     */
    public void notifyOpenIdCallbacks(String openId) {
        this.openId = openId;
        if (openId == null || openId.isEmpty()) {
            this.openId = MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 40), "");
        }
        if (openIdCallbacks == null) {
            return;
        }

        // Every queued callback gets the same value and is then removed, so one request yields one
        // answer. A null entry is removed without being called.
        for (OpenIdCallback callback : openIdCallbacks) {
            if (callback != null) {
                callback.onResult(this.openId);
            }
            openIdCallbacks.remove(callback);
        }
    }

    /**
     * 注册掉单处理，上报已处理订单
     */
    public void registerMissOrderHandler(final Context context) {
        // Any Throwable thrown during registration is logged and not rethrown, so the caller
        // carries on.
        try {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 189), StringDecoder2.decodeString(new byte[]{}, 222));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List<OrderResultInfo> list) {
                    String msg = StringDecoder.decodeString(new byte[]{}, 231) + list;
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 149), msg);
                    // For a null or empty batch, nothing is reported back.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    List<String> reporTlist = new ArrayList<>();
                    // Null entries are skipped, and each non-null order adds its transaction
                    // number. For example, three orders with one null report two numbers.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            String msg2 = StringDecoder.decodeString(new byte[]{}, 246) + list.get(i).getCpOrderNumber() + StringDecoder2.decodeString(new byte[]{}, 126) + list.get(i).getTransNo();
                            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 211), msg2);
                            reporTlist.add(list.get(i).getTransNo());
                        }
                    }

                    String msg3 = StringDecoder2.decodeString(new byte[]{}, 148) + reporTlist.size();
                    Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 137), msg3);
                    // All the collected transaction numbers are sent in a single completion
                    // report.
                    VivoUnionSDK.reportOrderComplete(reporTlist, true);
                }
            });
        } catch (Throwable e) {
            String msg = StringDecoder.decodeString(new byte[]{}, 64) + e;
            Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 55), msg);
        }
    }
}
