/*
 * Moves identity and session values between the WebView CookieManager and SDK objects. syncCookies
 * reads the cookies stored for a URL, picks out two named values and writes a fresh set built by
 * buildCookieMap. That set holds device ids, the product name, those two values, an elapsed-time
 * stamp and a value from c.OooO00o. reportWebStats adds platform, package, channel and URL-query
 * fields and writes them to a fixed decoded domain. In the other direction, parseCookies splits a
 * URL's cookie string into a map, which parseAccountInfo and parseCookieSession turn into
 * AccountInfo and PluginParams2. All cookie state lives in the process-wide CookieManager
 * singleton.
 */
package com.vivo.unionsdk.url;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build.VERSION;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.pay.AccountInfo;
import com.vivo.unionsdk.cache.OaidIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.u.b;
import com.vivo.unionsdk.u.c;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class CookieHelper {
    /**
     * Returns false and writes nothing when the context is null, b.OooO00o rejects the url, or no
     * cookies are stored for it. Otherwise it splits the cookie string into entries and each entry
     * into a name and value; an entry that doesn't split into exactly two parts is skipped, and a
     * later match for the same name overwrites an earlier one.
     */
    public static boolean syncCookies(Context context, String url) {
        if (context == null || !b.OooO00o(url)) {
            return false;
        }
        String oldCookie = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(oldCookie)) {
            return false;
        }
        // Both values default to "" when the names aren't found, and buildCookieMap still encodes
        // and writes them.
        String secondaryValue = "";
        String primaryValue = "";
        for (String cookie : oldCookie.split(StringDecoder2.decodeString(new byte[]{}, 95))) {
            if (!TextUtils.isEmpty(cookie)) {
                String[] parts = cookie.split(StringDecoder2.decodeString(new byte[]{}, 203));
                if (parts.length == 2) {
                    if (TextUtils.equals(parts[0].trim(), StringDecoder.decodeString(new byte[]{}, 161))) {
                        primaryValue = parts[1];
                    } else if (TextUtils.equals(parts[0].trim(), StringDecoder.decodeString(new byte[]{}, 32))) {
                        secondaryValue = parts[1];
                    }
                }
            }
        }
        // When the url contains a decoded marker, the cookies are written under a fixed decoded
        // URL instead of the url passed in.
        if (url.contains(StringDecoder.decodeString(new byte[]{}, 36))) {
            url = StringDecoder2.decodeString(new byte[]{}, 147);
        }
        // buildCookieMap always adds several entries, so writeCookies always writes on this path,
        // and the method returns true.
        writeCookies(url, buildCookieMap(context, primaryValue, secondaryValue));
        return true;
    }

    /**
     * When syncCookies succeeds, it has already written its own set, and this map starts empty, so
     * only the fields added below are written. When it fails, the map starts from buildCookieMap
     * with null primary and secondary values.
     */
    public static void reportWebStats(Context context, String url) {
        if (context != null && b.OooO00o(url)) {
            HashMap<String, String> cookies = new HashMap();
            if (!syncCookies(context, url)) {
                cookies = buildCookieMap(context, null, null);
            }
            String sdkInt = String.valueOf(VERSION.SDK_INT);
            cookies.put(StringDecoder2.decodeString(new byte[]{}, 145), sdkInt);
            cookies.put(StringDecoder2.decodeString(new byte[]{}, 39), VERSION.RELEASE);
            cookies.put(StringDecoder2.decodeString(new byte[]{}, 76), context.getPackageName());
            // The query is parsed only when the url is non-empty and contains a decoded marker,
            // and one query value is copied into the map only if the parsed map holds the checked
            // key.
            if (!(TextUtils.isEmpty(url) || !url.contains(StringDecoder.decodeString(new byte[]{}, 207)))) {
                Map<String, String> param = UrlHelpers.getUriQueryMap(url);
                if (!(param == null || !param.containsKey(StringDecoder.decodeString(new byte[]{}, 59)))) {
                    cookies.put(StringDecoder.decodeString(new byte[]{}, 90), param.get(StringDecoder.decodeString(new byte[]{}, 209)));
                }
            }
            // Writes the fixed value "0" under this key.
            cookies.put(StringDecoder.decodeString(new byte[]{}, 32), String.valueOf(0));
            cookies.put(StringDecoder2.decodeString(new byte[]{}, 80), Helpers.formatPackageVersion(context));
            String channel = ChannelInfoManager.getInstance().getChannel();
            cookies.put(StringDecoder2.decodeString(new byte[]{}, 173), channel);
            // The device check decides which of two decoded values is stored under this key.
            cookies.put(StringDecoder.decodeString(new byte[]{}, 35), Helpers.isVivoMobile() ? StringDecoder.decodeString(new byte[]{}, 0) : StringDecoder2.decodeString(new byte[]{}, 121));
            cookies.put(StringDecoder2.decodeString(new byte[]{}, 109), StringDecoder.decodeString(new byte[]{}, 42));
            // The stats are written to a fixed decoded domain, not to the url that was passed in.
            writeCookies(StringDecoder.decodeString(new byte[]{}, 124), cookies);
        }
    }

    /**
     * parseCookies returns an empty map when no cookies exist, so any missing field reaches
     * AccountInfo as null.
     */
    public static AccountInfo parseAccountInfo(String url) {
        Map<String, String> cookies = parseCookies(url);
        return new AccountInfo(cookies.get(StringDecoder2.decodeString(new byte[]{}, 163)), cookies.get(StringDecoder.decodeString(new byte[]{}, 171)), cookies.get(StringDecoder.decodeString(new byte[]{}, 174)));
    }

    /**
     * Reads four session fields and the device id from the url's cookies, logs them, and copies
     * them into a new PluginParams2.
     */
    public static PluginParams2 parseCookieSession(String url) {
        Map<String, String> cookies = parseCookies(url);
        String pluginPkg = cookies.get(StringDecoder2.decodeString(new byte[]{}, 27));
        String title = cookies.get(StringDecoder2.decodeString(new byte[]{}, 253));
        String sourceId = cookies.get(StringDecoder.decodeString(new byte[]{}, 38));
        String callPkg = cookies.get(StringDecoder2.decodeString(new byte[]{}, 52));
        String deviceId = cookies.get(StringDecoder2.decodeString(new byte[]{}, 163));
        StringBuilder message = new StringBuilder();
        message.append(StringDecoder.decodeString(new byte[]{}, 241));
        message.append(sourceId);
        message.append(StringDecoder2.decodeString(new byte[]{}, 197));
        message.append(title);
        message.append(StringDecoder.decodeString(new byte[]{}, 204));
        message.append(callPkg);
        message.append(StringDecoder2.decodeString(new byte[]{}, 179));
        message.append(pluginPkg);
        LOG.d(StringDecoder.decodeString(new byte[]{}, 35), message.toString());
        PluginParams2 session = new PluginParams2();
        session.setFallbackPackage(callPkg);
        session.setSourceId(sourceId);
        session.setTitle(title);
        session.setPluginPackage(pluginPkg);
        // The device id is set only when it differs from the source id; TextUtils.equals treats
        // two nulls as equal, so when both cookies are absent the device id stays unset.
        if (!TextUtils.equals(deviceId, sourceId)) {
            session.setDeviceId(deviceId);
        }
        return session;
    }

    /**
     * primaryValue and secondaryValue may be null when called from reportWebStats.
     */
    private static HashMap<String, String> buildCookieMap(Context context, String primaryValue, String secondaryValue) {
        HashMap<String, String> cookies = new HashMap();
        addDeviceIds(cookies, context);
        String vivoPackageName = Device.getProductName();
        cookies.put(StringDecoder.decodeString(new byte[]{}, 129), SdkConstants.encode(vivoPackageName));
        cookies.put(StringDecoder2.decodeString(new byte[]{}, 99), SdkConstants.encode(secondaryValue));
        cookies.put(StringDecoder2.decodeString(new byte[]{}, 218), SdkConstants.encode(primaryValue));
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so this stamp is
        // unaffected by wall-clock changes.
        cookies.put(StringDecoder.decodeString(new byte[]{}, 130), SdkConstants.encode(String.valueOf(SystemClock.elapsedRealtime())));
        // Added last, so c.OooO00o receives the map with every other entry already in place.
        cookies.put(StringDecoder2.decodeString(new byte[]{}, 36), c.OooO00o(context, cookies));
        return cookies;
    }

    /**
     * Unlike syncCookies, it keeps every two-part entry; only the name is trimmed, not the value,
     * and a duplicate name keeps its last value.
     */
    private static Map<String, String> parseCookies(String url) {
        String oldCookie = CookieManager.getInstance().getCookie(url);
        Map<String, String> result = new HashMap();
        if (TextUtils.isEmpty(oldCookie)) {
            return result;
        }
        for (String cookie : oldCookie.split(StringDecoder2.decodeString(new byte[]{}, 222))) {
            if (!TextUtils.isEmpty(cookie)) {
                String[] parts = cookie.split(StringDecoder.decodeString(new byte[]{}, 55));
                if (parts.length == 2) {
                    result.put(parts[0].trim(), parts[1]);
                }
            }
        }
        return result;
    }

    /**
     * On API 28 and later, the OAID is added only when the id info is an OaidIdInfo; otherwise an
     * empty value goes under another decoded key. The VAID is added whenever the id info is
     * non-null, and two empty entries are added when it is null. Below API 28 none of these are
     * added.
     */
    private static void addDeviceIds(HashMap<String, String> params, Context cx) {
        if (VERSION.SDK_INT >= 28) {
            IdInfo idInfo = Device.getDeviceAvalidIds(cx);
            if (idInfo != null) {
                String oaid;
                if (idInfo instanceof OaidIdInfo) {
                    oaid = SdkConstants.encode(((OaidIdInfo) idInfo).getOaid());
                    params.put(StringDecoder.decodeString(new byte[]{}, 45), oaid);
                } else {
                    params.put(StringDecoder.decodeString(new byte[]{}, 168), "");
                }
                oaid = SdkConstants.encode(idInfo.getVaid());
                params.put(StringDecoder.decodeString(new byte[]{}, 247), oaid);
            } else {
                params.put(StringDecoder.decodeString(new byte[]{}, 80), "");
                params.put(StringDecoder.decodeString(new byte[]{}, 9), "");
            }
        }
        // The IMEI is added only when a boolean in the default shared preferences is true and the
        // API level is below 29.
        if (cx != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cx);
            if (sp.getBoolean(StringDecoder.decodeString(new byte[]{}, 105), false) && VERSION.SDK_INT < 29) {
                params.put(StringDecoder2.decodeString(new byte[]{}, 79), SdkConstants.encode(Device.getImei(cx)));
            }
        }
    }

    /**
     * Skips a null domain and a null or empty map. It enables cookie acceptance before writing,
     * and writes each entry as its own cookie made of the key, a decoded separator, the value and
     * a decoded suffix.
     */
    private static void writeCookies(String domain, Map<String, String> cookies) {
        if (domain != null && cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                String key = entry.getKey();
                cookieManager.setCookie(domain, key + StringDecoder2.decodeString(new byte[]{}, 129) + entry.getValue() + StringDecoder2.decodeString(new byte[]{}, 231));
            }
        }
    }

    /**
     * On API 21 and later it starts the asynchronous removeAllCookies without a callback, then
     * calls flush to persist the store; older releases use the synchronous removeAllCookie.
     */
    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Returns the raw cookie string for the url, which can be null when none is stored.
     */
    public static String getCookie2(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
