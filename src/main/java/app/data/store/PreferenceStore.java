/*
 * Wraps an MMKV-backed key-value store (through MmkvStore) with settings getters, a counter and
 * three in-memory maps that are kept as JSON text. Each map has a load method that fills it from a
 * stored JSON string and a write path that serializes the whole map back. The maps start empty, so
 * callers that need stored entries in memory must call the matching loader first. reportEvent
 * reshapes event properties and hands them to AnalyticsManager, and sendCachedEvents moves stored
 * events into EventUploader. The class also holds gzip helpers, asset reading and decryption of a
 * compressed asset config.
 */
package app.data.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.assets.loader.AssetUtil;
import app.assets.loader.CryptoHelper;
import app.assets.loader.HashUtil;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.boot.init.SdkManager;
import com.talmetec.AnalyticsManager;
import app.counter.Counter;
import app.database.EventUploader;
import app.secure.strings.EncodedStrings;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * 偏好读写器
 */

public class PreferenceStore {

    /**
     * Single shared instance, set on the first getInstance call and never cleared.
     */
    public static PreferenceStore instance;

    /**
     * Generic key-value map filled by loadCache and mergeParams and written whole by saveCache;
     * values are whatever JSONObject.get returned, so nested JSON stays as JSONObject or
     * JSONArray.
     */
    public HashMap<String, Object> cache = new HashMap<String, Object>();// 缓存

    /**
     * Parameter map replaced by setParams and filled by loadCachedParams; saveParams serializes
     * it.
     */
    public HashMap<String, Object> cachedParams = new HashMap<>();// 参数缓存

    /**
     * Pending events keyed by event name plus a millisecond timestamp, each value holding that
     * event's properties; addEventCache writes the whole map out after each insertion.
     */
    public HashMap<String, Map<String, Object>> eventCache = new HashMap<>();// 事件缓存

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static PreferenceStore getInstance()
    {
        if (instance == null)
            instance = new PreferenceStore();
        return instance;
    }

    /**
     * Inflates gzip bytes in 1024-byte chunks and returns the full result. On any failure,
     * including corrupt or truncated input, it logs and returns null rather than partial output,
     * because the result array is only assigned after the read loop ends. All three streams are
     * closed in finally, and errors while closing are logged without changing the return value.
     */
    public static byte[] gunzip(byte[] compressedData) {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] bytesUncompressed = null;
        byte[] buffer = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(compressedData);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            int n;
            // read returns -1 at end of stream; n can be less than 1024, so only the first n bytes
            // of the buffer are copied.
            while ((n = gzipInputStream.read(buffer, 0, 1024)) != -1) {
                byteArrayOutputStream.write(buffer, 0, n);
            }
            bytesUncompressed = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 70), StringDecoder2.decodeString(new byte[]{}, 170) + e);
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (gzipInputStream != null) {
                    gzipInputStream.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 43), StringDecoder.decodeString(new byte[]{}, 114) + e);
            }
        }
        return bytesUncompressed;
    }


    /**
     * Stored launch count, 1 when nothing has been written.
     */
    public int getLaunchCount() {
        return MmkvStore.getInt(StringDecoder2.decodeString(new byte[]{}, 25), 1);
    }

    /**
     * 取zid
     */
    public String getZid(Context ctx) {
        // The persisted value wins, so Umeng is only asked when nothing is stored. An empty answer
        // from Umeng returns "" without writing anything, so the next call asks again. A thrown
        // error is printed and whatever value was held at that point is returned.
        String value = MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 11), "");
        try {
            if (TextUtils.isEmpty(value)) {
                value = UMConfigure.getUmengZID(ctx);
                if (TextUtils.isEmpty(value)) return "";
                MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 135), value);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }

    /**
     * 发送缓存的事件
     */
    public void sendCachedEvents() {
        // Reads a stored JSON object whose values are themselves event objects. Each value goes
        // through jsonToMap and is inserted into EventUploader under the string form of one of its
        // properties (String.valueOf gives "null" if it is absent), with the re-serialized map as
        // the payload. A key is blanked only after the loop finishes; if any entry throws, the
        // rest are skipped, nothing is blanked, and records already inserted stay inserted.
        try {
            String lastError = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 212), "");
            if (!TextUtils.isEmpty(lastError)) {
                JSONObject jso = new JSONObject(lastError);
                Iterator<?> itr = jso.keys();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    // toString on a nested JSONObject gives its JSON text, which jsonToMap parses
                    // back; a value that is not an object yields an empty map.
                    String value = jso.get(key).toString();
                    HashMap<String, Object> props = jsonToMap(value);
                    EventUploader.getInstance().insertRecord(String.valueOf(props.get(StringDecoder2.decodeString(new byte[]{}, 84))), new JSONObject(props).toString());
                }
                MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 3), "");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Synchronized on the instance, so concurrent read-add-write sequences through this method do
     * not lose updates. A missing key starts at 0: stored 3 plus count 2 writes and returns 5, and
     * a negative count decrements.
     */
    public synchronized int addToCounter(String key, int count) {
        int existing = MmkvStore.getInt(key, 0);
        existing += count;
        MmkvStore.putInt(key, existing);
        return existing;
    }

    /**
     * report event
     */
    public void reportEvent(String key, HashMap<String, String> properties) {
        // Requires a non-null key and properties, since key.equals and keySet would otherwise
        // throw.
        HashMap<String, Object> newMap = new HashMap<>();
        // Six known event keys each map to a fixed page type; any other key leaves it empty, which
        // later selects the plain trackEvent path.
        String pageType;
        if (key.equals(StringDecoder.decodeString(new byte[]{}, 86))) {
            pageType = StringDecoder2.decodeString(new byte[]{}, 252);
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 111))) {
            pageType = StringDecoder2.decodeString(new byte[]{}, 180);
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 159))) {
            pageType = StringDecoder2.decodeString(new byte[]{}, 218);
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 110))) {
            pageType = StringDecoder2.decodeString(new byte[]{}, 8);
        } else if (key.equals(StringDecoder2.decodeString(new byte[]{}, 67))) {
            pageType = StringDecoder.decodeString(new byte[]{}, 69);
        } else if (key.equals(StringDecoder.decodeString(new byte[]{}, 42))) {
            pageType = StringDecoder.decodeString(new byte[]{}, 204);
        } else {
            pageType = "";
        }
        // Copies every property except one excluded name into newMap, converting some values to
        // integers.
        for (String titleKey : properties.keySet()) {
            if (StringDecoder2.decodeString(new byte[]{}, 123).equals(titleKey)) {
                continue;
            }
            String value = properties.get(titleKey);
            // Only properties whose name contains a marker substring and whose value is non-empty
            // are parsed: "42" becomes Integer 42, while "4a" or "9999999999" fail Integer.valueOf
            // and are kept as the original string.
            if (titleKey.contains(StringDecoder.decodeString(new byte[]{}, 126)) && !TextUtils.isEmpty(value)) {
                int number = -1;
                try {
                    number = Integer.valueOf(value);
                    newMap.put(titleKey, number);
                } catch (Exception e) {
                    newMap.put(titleKey, value);
                }
            } else {
                newMap.put(titleKey, value);
            }
        }
        // With a page type, one or two events are sent under composed names, and the raw key is
        // never used as the event name.
        if (pageType.length() > 0) {
            // Three particular keys also get an extra event whose name joins a prefix, one
            // property value, a separator and the page type; a missing property appears as "null"
            // through string concatenation.
            if (key.equals(StringDecoder2.decodeString(new byte[]{}, 22)) || key.equals(StringDecoder2.decodeString(new byte[]{}, 254)) || key.equals(StringDecoder2.decodeString(new byte[]{}, 250))) {
                AnalyticsManager.getInstance().trackEvent(StringDecoder.decodeString(new byte[]{}, 20) + properties.get(StringDecoder2.decodeString(new byte[]{}, 55)) + StringDecoder2.decodeString(new byte[]{}, 12) + pageType, newMap);
            }
            String tn = properties.get(StringDecoder2.decodeString(new byte[]{}, 76));
            // Page types containing a marker get a fixed tab label; all others use the property
            // read just above, which can be null and then shows as "null" in the name.
            String tab = pageType.contains(StringDecoder2.decodeString(new byte[]{}, 192)) ? StringDecoder2.decodeString(new byte[]{}, 195) : tn;
            AnalyticsManager.getInstance().trackEvent(StringDecoder.decodeString(new byte[]{}, 72) + properties.get(StringDecoder2.decodeString(new byte[]{}, 245)) + StringDecoder.decodeString(new byte[]{}, 145) + tab + StringDecoder.decodeString(new byte[]{}, 82) + pageType, newMap);
        } else {
            // Keys without a page type are reported under their own name with the converted
            // properties.
            AnalyticsManager.getInstance().trackEvent(key, newMap);
        }
    }

    /**
     * 保存参数缓存
     */
    public void saveParams() {
        // Skips writing when the map is empty, so clearing cachedParams never overwrites what was
        // stored earlier.
        if (cachedParams != null && cachedParams.size() > 0) {
            JSONObject json = new JSONObject(cachedParams);
            MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 215), json.toString());
        }
    }

    /**
     * 合并参数
     */
    public void mergeParams(String json) {
        // Merges into cache, not cachedParams; incoming keys overwrite existing ones and other
        // entries are kept.
        Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 46), StringDecoder.decodeString(new byte[]{}, 213) + json);
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jso = new JSONObject(json);
                Iterator<?> itr = jso.keys();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    Object value = jso.get(key);
                    cache.put(key, value);
                    Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 177), StringDecoder.decodeString(new byte[]{}, 163) + key + StringDecoder2.decodeString(new byte[]{}, 17) + value);
                }
            }
            // Runs even for empty input, but saveCache writes nothing while cache is empty. A JSON
            // parse error is logged and leaves cache and storage unchanged.
            saveCache();
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 249) + t);
        }
    }

    /**
     * 记录当前时间
     */
    public void markSessionStart() {
        // Stores wall-clock milliseconds in Counter's shared value field, so any duration measured
        // from it follows device clock changes.
        Counter.getInstance().value = System.currentTimeMillis();
    }

    /**
     * gzip压缩
     */
    public byte[] gzip(String string) {
        // Encodes with the platform default charset, which any code turning the bytes back into
        // text must match. gzip.close() runs before toByteArray because it writes the gzip
        // trailer; reading the bytes earlier would give an incomplete stream. On IOException it
        // returns null.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(string.getBytes().length);
        GZIPOutputStream gzip;
        byte[] bytes = null;
        try {
            gzip = new GZIPOutputStream(byteArrayOutputStream);
            gzip.write(string.getBytes());
            gzip.close();
            bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            // Any exception here is logged and falls through to return true, so a failed check
            // counts as connected; only a null ConnectivityManager or a missing or unavailable
            // active network gives false.
            ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decodeString(new byte[]{}, 69));
            if (connMgr == null) {
                return false;
            }
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 159), StringDecoder2.decodeString(new byte[]{}, 122) + t);
        }
        return true;
    }

    public String getAppKey() {
        // A stored value wins; otherwise the fallback from Utils is computed on each call and
        // never written back.
        String value = MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 167), "");
        if (TextUtils.isEmpty(value)) {
            value = Utils.GhZlNURjY(StringDecoder.decodeString(new byte[]{}, 218), StringDecoder2.decodeString(new byte[]{}, 20));
        }
        return value;
    }

    /**
     * 设置参数
     */
    public void setParams(Map<String, Object> data) {
        try {
            // Replaces cachedParams entirely with data and persists it; null or empty data leaves
            // both memory and storage unchanged.
            if (data != null && data.size() > 0) {
                Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 170), StringDecoder2.decodeString(new byte[]{}, 83) + data);
                if (cachedParams != null) {
                    cachedParams.clear();
                    cachedParams.putAll(data);
                    saveParams();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 78), StringDecoder2.decodeString(new byte[]{}, 172) + t);
        }
    }

    public int getSessionTimeout() {
        // Stored session timeout, 60 when unset; the unit is not fixed here.
        return MmkvStore.getInt(StringDecoder2.decodeString(new byte[]{}, 33), 60);
    }

    /**
     * json转map
     */
    public final HashMap<String, Object> jsonToMap(String json) {
        // Values are kept as JSONObject.get returns them, so nested objects stay JSONObject and
        // JSON null becomes JSONObject.NULL. Invalid JSON prints the error and returns an empty
        // map; the result is never null.
        HashMap<String, Object> props = new HashMap<String, Object>();
        try {
            JSONObject jso = new JSONObject(json);
            Iterator<?> itr = jso.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                Object value = jso.get(key);
                props.put(key, value);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return props;
    }

    /**
     * 事件缓存
     */
    public void addEventCache(String eventName, Map<String, Object> params) {
        // The key is the event name followed by the current millis, e.g. "click" at 12345 gives
        // "click12345", so two calls with the same name in one millisecond overwrite each other.
        // The whole map is serialized on every insertion, so cost grows with the number of pending
        // events. Null or empty params are not cached but are still logged.
        try {
            if (params != null && params.size() > 0) {
                if (eventCache != null) {
                    long id = System.currentTimeMillis();
                    String key = "" + eventName + id;
                    eventCache.put(key, params);
                    JSONObject json = new JSONObject(eventCache);
                    MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 141), json.toString());
                }
            }
            Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 183), StringDecoder.decodeString(new byte[]{}, 229) + eventName);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public int getUploadInterval() {
        // Stored upload interval, 30 when unset.
        return MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 117), 30);
    }

    public byte[] readAsset(String name, Context context) {
        // Returns null when the asset is absent or reading throws. The buffer is sized from
        // available() and filled with a single read call.
        boolean exists = AssetUtil.assetExists(name, context);
        byte[] buffer = null;
        if (exists) {
            try {
                InputStream in = context.getAssets().open(name);
                int size = in.available();
                buffer = new byte[size];
                in.read(buffer);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * 取解密的配置
     */
    public String getDecryptedConfig(String s) {
        // The asset name is the hex hash of a value from Utils. A missing asset returns "". If
        // gunzip returns null, the String constructor throws, and the catch logs it and also
        // leaves "". Decompressed bytes become text in the default charset before being decrypted
        // with s.
        String name = HashUtil.hashHex(Utils.TekpdKLjspzzoN());
        String content = "";
        try {
            byte[] data = readAsset(name, SdkManager.getSharedInstance().getContext());
            if (data != null) {
                byte[] uncompressed = gunzip(data);
                content = CryptoHelper.decrypt(new String(uncompressed), s);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 85), StringDecoder2.decodeString(new byte[]{}, 78) + t);
        }
        return content;
    }

    public String getAppId() {
        // Stored value first, else the EncodedStrings value; the fallback is not persisted.
        String value = MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 29), "");
        if (TextUtils.isEmpty(value)) {
            value = EncodedStrings.decodedText;
        }
        return value;
    }

    /**
     * 读缓存的参数
     */
    public void loadCachedParams() {
        try {
            // Adds stored entries to cachedParams without clearing it, so keys missing from
            // storage survive and stored keys overwrite.
            String lastError = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 161), "");
            if (!TextUtils.isEmpty(lastError)) {
                Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 20), StringDecoder2.decodeString(new byte[]{}, 64) + lastError);
                JSONObject jso = new JSONObject(lastError);
                Iterator<?> itr = jso.keys();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    Object value = jso.get(key);
                    cachedParams.put(key, value);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 137), StringDecoder.decodeString(new byte[]{}, 39) + t);
        }
    }

    /**
     * Writes straight to storage, replacing the value; unlike addToCounter it is not synchronized.
     */
    public void putInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    public void loadEvents() {
        try {
            // Rebuilds eventCache entries from storage, keeping existing entries with other keys.
            // Malformed inner entries become empty maps through jsonToMap, while malformed outer
            // text loads nothing.
            String lastError = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 151), "");
            if (!TextUtils.isEmpty(lastError)) {
                Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 123), StringDecoder.decodeString(new byte[]{}, 86) + lastError);
                JSONObject jso = new JSONObject(lastError);
                Iterator<?> itr = jso.keys();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    String value = jso.get(key).toString();
                    HashMap<String, Object> props = jsonToMap(value);
                    if (eventCache != null) {
                        eventCache.put(key, props);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 35), StringDecoder.decodeString(new byte[]{}, 114) + t);
        }
    }

    public boolean isEnabled() {
        // Stored flag, false when unset.
        return MmkvStore.getBoolean(StringDecoder2.decodeString(new byte[]{}, 118), false);
    }

    /**
     * 保存缓存
     */
    public void saveCache() {
        // The whole cache is serialized as one JSON object; an empty cache is never written.
        if (cache != null && cache.size() > 0) {
            JSONObject json = new JSONObject(cache);
            MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 125), json.toString());
        }
    }

    public String getSessionId() {
        // Stored session id, "" when unset.
        return MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 208), "");
    }

    /**
     * 读缓存
     */
    public void loadCache() {
        try {
            // Fills cache from the stored JSON object, overwriting matching keys and keeping
            // others; malformed text is logged and loads nothing.
            String lastError = MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 37), "");
            if (!TextUtils.isEmpty(lastError)) {
                Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 53), StringDecoder.decodeString(new byte[]{}, 205) + lastError);
                JSONObject jso = new JSONObject(lastError);
                Iterator<?> itr = jso.keys();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    Object value = jso.get(key);
                    cache.put(key, value);
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 201), StringDecoder2.decodeString(new byte[]{}, 149) + t);
        }
    }
}
