/*
 * Keeps two process-wide sets of strings, filled from local storage and from two remote requests.
 * loadConfig first restores loadedUrls from a value kept in MmkvStore, then calls fetchConfig. The
 * HTTP callback of fetchConfig reads one field of the JSON reply, decrypts it with the session
 * key, writes the plain text back to MmkvStore and splits it into loadedUrls. requestConfig takes
 * the same path for pendingUrls. Because both callbacks run whenever the HTTP client delivers, the
 * maps can change long after loadConfig or requestConfig has returned.
 */
package app.ad.cache;

import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

import app.boot.init.SdkManager;
import app.net.http.ApiClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.assets.loader.ConfigLoader;
import app.assets.loader.CryptoHelper;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigStore {

    /**
     * Passed to CryptoHelper.decrypt in both callbacks through getSessionKey at response time, so
     * the value set when the reply arrives is the one used, not the value at request time.
     */
    public static String sessionKey = "";

    /**
     * Both maps are used as sets: every key is a piece of a split string and every value is "".
     * They are written both from direct calls and from network callbacks.
     */
    public static HashMap<String, String> loadedUrls = new HashMap<>();
    public static HashMap<String, String> pendingUrls = new HashMap<>();

    public static void loadConfig() {
        // This local shadows the static field of the same name; the static map is filled through
        // addLoadedUrls.
        String loadedUrls = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 65), "");
        if (!TextUtils.isEmpty(loadedUrls)) {
            // Any failure while parsing the stored value is swallowed, so the network fetch below
            // still runs.
            try {
                addLoadedUrls(loadedUrls);
            } catch (Exception e) {
            }
        }
        fetchConfig(Utils.getAppKey() + StringDecoder2.decodeString(new byte[]{}, 189));
    }

    /**
     * Flattens the top level of a JSON object into a string map; getString turns non-string values
     * into text, so {"a":1,"b":"x"} gives a="1", b="x". Empty input, or input that fails to parse
     * in the constructor, yields an empty map.
     */
    public static HashMap<String, String> parseJsonMap(String str) {
        JSONObject jSONObject;
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(str)) {
                jSONObject = new JSONObject(str);
                JSONArray names = jSONObject.names();
                for (int i = 0; names != null && i < names.length(); i++) {
                    hashMap.put(names.getString(i), jSONObject.getString(names.getString(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Called by the fetchConfig callback; it does nothing beyond addLoadedUrls.
     */
    public static void addLoadedKeys(String str) {
        addLoadedUrls(str);
    }

    /**
     * Splits on a decoded separator, which String.split treats as a regex, and adds each piece as
     * a key. Repeated pieces collapse into one entry, and trailing empty pieces are dropped by
     * split.
     */
    public static void addLoadedUrls(String loadedUrls) {
        if (!TextUtils.isEmpty(loadedUrls)) {
            String[] split = loadedUrls.split(StringDecoder.decodeString(new byte[]{'\n'}, 38));
            if (split != null && split.length > 0) {
                for (String str : split) {
                    AdConfigStore.loadedUrls.put(str, "");
                }
            }
        }
    }

    /**
     * Same scheme as addLoadedUrls but for pendingUrls, with its separator from a separate decode
     * call.
     */
    public static void addPendingKeys(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split(StringDecoder.decodeString(new byte[]{31}, 51));
            if (split != null && split.length > 0) {
                for (String str2 : split) {
                    pendingUrls.put(str2, "");
                }
            }
        }
    }

    /**
     * Called by the requestConfig callback; it only forwards to addPendingKeys.
     */
    public static void addPendingUrls(String pendingUrls) {
        addPendingKeys(pendingUrls);
    }

    /**
     * Builds a GET URL from a base returned by ConfigLoader.initConfig plus a query of device id,
     * app key and app version, then handles the reply asynchronously.
     */
    public static void requestConfig() {
        String resourceDomain = ConfigLoader.initConfig(SdkManager.getSharedInstance().getApplication(), false, StringDecoder2.decodeString(new byte[]{}, 161), StringDecoder.decodeString(new byte[]{}, 222));
        String paramsStr = StringDecoder2.decodeString(new byte[]{}, 77) + Utils.getDeviceId() + StringDecoder.decodeString(new byte[]{}, 169) + Utils.getAppKey() + StringDecoder.decodeString(new byte[]{}, 176) + Utils.getAppVersion();
        String str = resourceDomain + StringDecoder2.decodeString(new byte[]{}, 85) + paramsStr;
        // Used only for the debug log; the request itself uses str.
        String paramsStr1 = StringDecoder.decodeString(new byte[]{}, 14) + str;
        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 243), paramsStr1);
        final String str4 = "";
        HttpClientManager.getInstance().getAsync(str, null, new ApiClient.ResponseCallback() {

            @Override
            public void onResult(HttpResponse netWorkResponse) {
                // A null body is ignored. Any JSON, decrypt or storage failure is caught and
                // printed, leaving pendingUrls unchanged.
                if (netWorkResponse.getBody() != null) {
                    try {
                        String body = new JSONObject(netWorkResponse.getBody()).optString(StringDecoder2.decodeString(new byte[]{}, 248));
                        String TAG_LX_KEY = StringDecoder.decodeString(new byte[]{}, 22);
                        Logger.logDebug(TAG_LX_KEY, StringDecoder.decodeString(new byte[]{}, 205) + body);
                        String descryptData = CryptoHelper.decrypt(body, getSessionKey());
                        // The decrypted text is persisted before it is merged into the map, so the
                        // stored copy exists even if splitting were to fail.
                        MmkvStore.putString(StringDecoder2.decodeString(new byte[]{}, 59), descryptData);
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 251), StringDecoder2.decodeString(new byte[]{}, 195) + descryptData);
                        addPendingUrls(descryptData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, str4);
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    /**
     * Mirrors requestConfig, but its query gets one more decoded suffix and its result goes to
     * loadedUrls.
     */
    public static void fetchConfig(final String appKey) {
        String configUrl = ConfigLoader.initConfig(SdkManager.getSharedInstance().getApplication(), false, StringDecoder.decodeString(new byte[]{}, 33), StringDecoder2.decodeString(new byte[]{}, 44));
        String params = StringDecoder.decodeString(new byte[]{}, 170) + Utils.getDeviceId() + StringDecoder.decodeString(new byte[]{}, 80) + Utils.getAppKey() + StringDecoder2.decodeString(new byte[]{}, 110) + Utils.getAppVersion() + StringDecoder2.decodeString(new byte[]{}, 98);
        final String str = "";
        HttpClientManager.getInstance().getAsync(configUrl + StringDecoder2.decodeString(new byte[]{}, 34) + params, null, new ApiClient.ResponseCallback() {

            @Override
            public void onResult(HttpResponse netWorkResponse) {
                if (netWorkResponse.getBody() != null) {
                    try {
                        String body = new JSONObject(netWorkResponse.getBody()).optString(StringDecoder.decodeString(new byte[]{}, 129));
                        String TAG_LX_KEY = StringDecoder2.decodeString(new byte[]{}, 207);
                        Logger.logDebug(TAG_LX_KEY, StringDecoder2.decodeString(new byte[]{}, 17) + body);
                        // Uses the same session key as requestConfig, read at the moment this
                        // reply is handled.
                        String descryptData = CryptoHelper.decrypt(body, getSessionKey());
                        MmkvStore.putString(StringDecoder2.decodeString(new byte[]{}, 103), descryptData);
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 251), StringDecoder.decodeString(new byte[]{}, 229) + descryptData);
                        addLoadedKeys(descryptData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, str);
    }
}
