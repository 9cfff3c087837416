/*
 * Stores a logged-in account's cookie string encrypted through CookieEncryptUtil and later
 * restores it into the WebView CookieManager. saveEncryptedCookie encrypts under the account key
 * and records that key as the last account. syncCookies finds the account from the cookie session,
 * falling back to that last account, decrypts the stored cookie, splits it into pairs and sets
 * each one on a fixed URL before flushing. Every method reads the static appContext, so
 * getInstance(context) has to be called first; each call replaces it with that caller's
 * application context.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.unionsdk.url.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class CookieSync {
    /**
     * Shared by all calls; the argument of the most recent getInstance call wins.
     */
    private static Context appContext;

    public static CookieSync getInstance(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        private final static CookieSync instance = new CookieSync();

        public static CookieSync getInstance() {
            return instance;
        }
    }

    private CookieSync() { }

    /**
     * 解析 Cookie 字符串为 Map
     *
     * @param values 原始 Cookie 字符串
     * @return key-value 键值对
     */
    private static Map<String, String> parseCookieString(String values) {
        Map<String, String> pairs = new HashMap<>();
        if (TextUtils.isEmpty(values)) {
            return pairs;
        }

        String[] cookieArray = values.split(StringDecoder2.decode(new byte[]{}, 155));
        for (String pair : cookieArray) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }

            // split drops trailing empty strings, so a pair with an empty value gives one part and
            // is skipped; a value containing the separator gives three or more parts and is
            // skipped too.
            String[] keyValue = pair.split(StringDecoder.decode(new byte[]{}, 35));
            if (keyValue.length == 2) {
                // Only the key is trimmed; when a key repeats, the last value seen is kept.
                pairs.put(keyValue[0].trim(), keyValue[1]);
            }
        }

        return pairs;
    }

    /**
     * 对Cookie进行加密存储
     *
     * @param account 当前登陆的账号信息
     * @param cookieString Cookie 字符串
     * @return 是否加密存储成功
     */
    public boolean saveEncryptedCookie(PluginParams2 account, String cookieString) {
        // A null account, a blank key or a blank cookie returns false without touching storage.
        String accountName = account!=null?account.getKey():null;
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(cookieString)) {
            return false;
        }

        boolean ret = false;
        try {
            // 执行Cookie加密并持久化存储
            boolean encrypted = CookieEncryptUtil.encrypt(appContext, accountName, cookieString);

            // 更新最新一次登陆的账号信息
            CookieEncryptUtil.updateLastAccount(appContext, accountName);
            // updateLastAccount runs whatever encrypt returned; if it throws, ret stays false even
            // after a successful encrypt.
            ret = encrypted;
        } catch (Exception e) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 121) + e.toString());
        }

        return ret;
    }

    /**
     * Cookie加密文件解密后，同步至当前活跃的WebView内核
     */
    public void syncCookies(CookieSyncCallback callback) {

        // With no callback nothing is synced at all.
        if (callback == null) {
            return;
        }

        String accountName = null;
        // 获取当前用户信息
        PluginParams2 params = CookieHelper.parseCookieSession(StringDecoder2.decode(new byte[]{}, 226));
        // A null session leaves accountName null and leads straight to the early completion below.
        if (params != null) {
            accountName = params.getKey();

            // 账号为空时，使用最近一次保存的账号去解析对应的Cookie加密文件
            if (TextUtils.isEmpty(accountName)) {
                accountName = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(StringDecoder2.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 197) + accountName);

                // reportAction is made only when the fallback account is used.
                AccountManager.getInstance().reportAction(accountName);
            }
        }

        if (TextUtils.isEmpty(accountName)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 194));
            // Together with the finally block below, this makes onComplete run exactly once on
            // every path past the null check.
            callback.onComplete();
            return;
        }

        try {
            String decryptedCookie = CookieEncryptUtil.decrypt(appContext, accountName);
            // A blank decryption result writes no cookies but still completes.
            if (!TextUtils.isEmpty(decryptedCookie)) {
                // 强制Cookie写入操作执行
                CookieManager.getInstance().setAcceptCookie(true);

                // 将解密后的Cookie数据解析为键值对，并注入到当前活跃的WebView内核中
                Map<String, String> cookieMap = parseCookieString(decryptedCookie);
                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    // Every pair goes to the same decoded URL as the key, a separator and the
                    // value.
                    CookieManager.getInstance().setCookie(StringDecoder.decode(new byte[]{}, 43),
                        entry.getKey() + StringDecoder2.decode(new byte[]{}, 108) + entry.getValue());
                }

                // 立即刷盘，保证Cookie生效
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // flush is available only from Lollipop, so older versions skip it here.
                    CookieManager.getInstance().flush();
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 176) + e.toString());
        } finally {
            callback.onComplete();
        }
    }

    /**
     * 获取最近一次登陆的账号 id
     *
     * @return 账号Id字符串
     */
    public String getLastAccount() {
        // Needs appContext to have been set by an earlier getInstance call.
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
