/*
 * Builds the string-to-string parameter maps sent with HTTP DNS lookups on Android. CommonParams
 * gathers device and app values once, when it is constructed, including an id read from or saved
 * to SharedPreferences; getBaseParams and getParams copy those values into fresh maps.
 * getRequestParams picks one of four per-request builders by the configured provider number. Three
 * of those builders add an expiry in seconds and, when a secret is configured, a lowercase hex
 * digest built from host, secret and expiry. Every write goes through ParamWriter, which drops
 * entries whose key or value is null or empty, so an absent value leaves its key out of the map.
 */
package com.vivo.httpdns.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.AppPackageInfo;
import com.vivo.httpdns.util.DeviceInfo;
import com.vivo.httpdns.util.NetUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsParams implements DnsCache {
    private static final String TAG = null;

    /**
     * Built once in the constructor and never replaced; all the static device and app values
     * returned below come from it.
     */
    private final CommonParams params;
    private final Config config;

    /**
     * Construction reads SharedPreferences through CommonParams and, when no id is stored yet,
     * derives one and stores it, so the first instance does more work than later ones.
     */
    public HttpDnsParams(final Context context, final String appKey, Config config) {
        this.params = new CommonParams(context, appKey);
        this.config = config;
    }

    @Override
    public String getDeviceId() {
        // Returns whatever CommonParams stored in this entry, which is the result of
        // AppPackageInfo.getVersionCode for the context.
        return params.getDeviceId().value;
    }

    @Override
    public Map<String, String> getParams() {
        // Starts from a new base map each call, so callers own the result and may change it
        // without touching later calls.
        final Map<String, String> map = getBaseParams();
        ParamWriter paramWriter = new ParamWriter();
        paramWriter.putString(map, StringDecoder2.decodeString(new byte[]{}, 94), StringDecoder2.decodeString(new byte[]{}, 39));
        // An empty or null data version is skipped by putString, so the key is then absent from
        // the result instead of present with an empty value.
        String dataVersion = config.getDataVersion();
        paramWriter.putString(map, StringDecoder.decodeString(new byte[]{}, 70), dataVersion);
        String uuid = getUuid();
        paramWriter.putString(map, StringDecoder.decodeString(new byte[]{}, 59), uuid);
        paramWriter.putString(map, StringDecoder.decodeString(new byte[]{}, 166), StringDecoder.decodeString(new byte[]{}, 81));
        return map;
    }

    @Override
    public String getUuid() {
        // Fixed at construction: either the stored id or the one derived and saved on first run.
        return params.getUuid().value;
    }

    @Override
    public String getAppKey() {
        // Holds what AppPackageInfo.getPackageNameOrDefault returned for the appKey passed to the
        // constructor, not necessarily that argument itself.
        return params.appKey.value;
    }

    @Override
    public Map<String, String> getBaseParams() {
        // HashMap order is irrelevant here, since each entry has its own key. Entries left null in
        // CommonParams, such as carrier or region when their source was empty, are skipped by
        // putEntry.
        final Map<String, String> map = new HashMap<>();
        final ParamWriter paramWriter = new ParamWriter();
        paramWriter.putEntry(map, params.getOsVersion());
        paramWriter.putEntry(map, params.getDeviceId());
        paramWriter.putEntry(map, params.getSdkName());
        paramWriter.putEntry(map, params.getCarrier());
        paramWriter.putEntry(map, params.getDeviceModel());
        paramWriter.putEntry(map, params.appKey);
        paramWriter.putEntry(map, params.getSdkVersion());
        paramWriter.putEntry(map, params.getRegion());
        return map;
    }

    @Override
    public String getSdkVersion() {
        return params.getSdkVersion().value;
    }

    /**
     * Provider 4 builder: account id, host and expiry are always attempted, and the digest entry
     * is added only when a secret is configured.
     */
    private Map<String, String> buildSignedParams(DnsRequest request) {
        HashMap<String, String> map = new HashMap<>();
        ParamWriter paramWriter = new ParamWriter();
        String accountId = config.getAccountId();
        paramWriter.putEntry(map, new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 3), accountId));
        String host = request.getHost();
        paramWriter.putEntry(map, new ParamEntry(StringDecoder.decodeString(new byte[]{}, 166), host));
        // Expiry time of the signature: now plus two hours, in seconds
        final long expireTime = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2);
        // Seconds are whole, because of the integer division. For example, 1,700,000,000,123 ms
        // becomes 1,700,000,000 s, plus 7,200 gives "1700007200".
        final String td = String.valueOf(expireTime);
        paramWriter.putEntry(map, new ParamEntry(StringDecoder.decodeString(new byte[]{}, 131), td));
        final String secret = config.getSecret();
        // With no secret the map still carries account id, host and expiry but no digest entry;
        // the error is logged only when verbose logging is on.
        if (TextUtils.isEmpty(secret)) {
            if (Logger.verboseEnabled) {
                Logger.error(StringDecoder2.decodeString(new byte[]{}, 104), StringDecoder2.decodeString(new byte[]{}, 69));
            }
        } else {
            // Read once so the two test-server log calls below agree, even if the flag changes
            // while this method runs.
            boolean isTestServer = Logger.isTestServer;
            if (isTestServer) {
                String str = StringDecoder2.decodeString(new byte[]{}, 131) + request.getHost();
                Logger.info(StringDecoder.decodeString(new byte[]{}, 61), str);
            }
            // Signature: MD5 over host, secret and expiry time
            final StringBuilder sb = new StringBuilder();
            sb.append(request.getHost());
            sb.append(StringDecoder2.decodeString(new byte[]{}, 118));
            sb.append(config.getSecret());
            sb.append(StringDecoder2.decodeString(new byte[]{}, 240));
            sb.append(td);
            // Lowercased so the hex digest has one letter case whatever NetUtils.md5 returns; the
            // string hashed is host, separator, secret, separator, expiry, in that order.
            final String md5 = NetUtils.md5(sb.toString()).toLowerCase();
            paramWriter.putEntry(map, new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 31), md5));
            if (isTestServer) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(StringDecoder2.decodeString(new byte[]{}, 80));
                sb2.append(md5);
                Logger.info(StringDecoder2.decodeString(new byte[]{}, 120), sb2.toString());
            }
        }
        return map;
    }

    /**
     * Provider 3 builder: host and token are added only when the config says HTTPS; a null or
     * empty token is dropped by putEntry.
     */
    private Map<String, String> buildHttpsParams(DnsRequest request) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        ParamWriter paramWriter = new ParamWriter();
        if (config.isHttps()) {
            paramWriter.putEntry(map, new ParamEntry(StringDecoder.decodeString(new byte[]{}, 187), request.getHost()));
            paramWriter.putEntry(map, new ParamEntry(StringDecoder.decodeString(new byte[]{}, 14), config.getToken()));
        }
        // These two fixed entries are added whether or not HTTPS is on.
        paramWriter.putEntry(map, new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 100), StringDecoder2.decodeString(new byte[]{}, 178)));
        paramWriter.putEntry(map, new ParamEntry(StringDecoder.decodeString(new byte[]{}, 247), StringDecoder.decodeString(new byte[]{}, 87)));
        return map;
    }

    @Override
    public Map<String, String> getRequestParams(DnsRequest request) {
        // Default result: a provider number other than 1 to 4, or a failure in buildHttpsParams,
        // returns this empty map, never null.
        Map<String, String> map = new HashMap<>();
        // getProvider is called again for each branch that is tried, so the value is assumed not
        // to change during the call.
        if (config.getProvider() == 3) {
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder.decodeString(new byte[]{}, 123), StringDecoder.decodeString(new byte[]{}, 102));
            }
            try {
                map = buildHttpsParams(request);
            } catch (Exception e) {
                if (Logger.verboseEnabled) {
                    Logger.errorWithThrowable(StringDecoder2.decodeString(new byte[]{}, 157), StringDecoder.decodeString(new byte[]{}, 53), e);
                }
            }
        } else if (config.getProvider() == 4) {
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder.decodeString(new byte[]{}, 2), StringDecoder.decodeString(new byte[]{}, 226));
            }
            map = buildSignedParams(request);
        } else if (config.getProvider() == 2) {
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder.decodeString(new byte[]{}, 236), StringDecoder2.decodeString(new byte[]{}, 183));
            }
            map = buildLegacyParams(request);
        } else if (config.getProvider() == 1) {
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder.decodeString(new byte[]{}, 250), StringDecoder2.decodeString(new byte[]{}, 250));
            }
            map = buildFullParams(request);
        }
        return map;
    }

    /**
     * Provider 2 builder: same steps as buildSignedParams but without the account id, and with its
     * own keys and separators.
     */
    private Map<String, String> buildLegacyParams(DnsRequest request) {
        HashMap<String, String> map = new HashMap<>();
        ParamWriter paramWriter = new ParamWriter();
        String host = request.getHost();
        paramWriter.putEntry(map, new ParamEntry(StringDecoder.decodeString(new byte[]{}, 123), host));
        // Expiry time of the signature: now plus two hours, in seconds
        final long expireTime = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2);
        final String td = String.valueOf(expireTime);
        paramWriter.putEntry(map, new ParamEntry(StringDecoder.decodeString(new byte[]{}, 70), td));
        final String secret = config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (Logger.verboseEnabled) {
                Logger.error(StringDecoder.decodeString(new byte[]{}, 180), StringDecoder.decodeString(new byte[]{}, 124));
            }
        } else {
            boolean isTestServer = Logger.isTestServer;
            if (isTestServer) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder2.decodeString(new byte[]{}, 56));
                sb.append(request.getHost());
                Logger.info(StringDecoder2.decodeString(new byte[]{}, 35), sb.toString());
            }
            // Signature: MD5 over host, secret and expiry time
            final StringBuilder sb = new StringBuilder();
            sb.append(request.getHost());
            sb.append(StringDecoder2.decodeString(new byte[]{}, 98));
            sb.append(config.getSecret());
            sb.append(StringDecoder2.decodeString(new byte[]{}, 73));
            sb.append(td);
            // Same MD5-then-lowercase step as in buildSignedParams; a missing secret again leaves
            // only host and expiry in the map.
            final String md5 = NetUtils.md5(sb.toString()).toLowerCase();
            paramWriter.putEntry(map, new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 178), md5));
            if (isTestServer) {
                Logger.info(StringDecoder.decodeString(new byte[]{}, 207), StringDecoder2.decodeString(new byte[]{}, 15) + md5);
            }
        }
        return map;
    }

    /**
     * Provider 1 builder: the request type picks the extra entry, the digest uses SHA-1, and the
     * secure flag and app key are added last.
     */
    private Map<String, String> buildFullParams(DnsRequest request) {
        HashMap<String, String> map = new HashMap<>();
        ParamWriter paramWriter = new ParamWriter();
        // Type 0 adds the account id and type 1 adds a fixed pair; any other type adds neither,
        // and both checks are independent ifs, not else-if.
        if (request.getType() == 0) {
            String accountId = config.getAccountId();
            paramWriter.putEntry(map, new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 7), accountId));
        }
        if (request.getType() == 1) {
            paramWriter.putEntry(map, new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 145), StringDecoder2.decodeString(new byte[]{}, 230)));
        }
        paramWriter.putEntry(map, new ParamEntry(StringDecoder.decodeString(new byte[]{}, 102), request.getHost()));
        // Expiry time of the signature: now plus two hours, in seconds
        final long expireTime = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2);
        final String td = String.valueOf(expireTime);
        paramWriter.putEntry(map, new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 201), td));
        final String secret = config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (Logger.verboseEnabled) {
                Logger.error(StringDecoder.decodeString(new byte[]{}, 143), StringDecoder.decodeString(new byte[]{}, 5));
            }
        } else {
            boolean isTestServer = Logger.isTestServer;
            if (isTestServer) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder2.decodeString(new byte[]{}, 216));
                sb.append(request.getHost());
                Logger.info(StringDecoder2.decodeString(new byte[]{}, 29), sb.toString());
            }
            // Signature: SHA-1 over host, secret and expiry time
            final StringBuilder sb = new StringBuilder();
            sb.append(request.getHost());
            sb.append(StringDecoder2.decodeString(new byte[]{}, 88));
            sb.append(config.getSecret());
            sb.append(StringDecoder.decodeString(new byte[]{}, 40));
            sb.append(td);
            // Lowercased SHA-1 hex of host, separator, secret, separator, expiry; it is computed
            // from the same td string that was put in the map, so both use the same expiry.
            final String sha1 = NetUtils.sha1(sb.toString()).toLowerCase();
            paramWriter.putEntry(map, new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 80), sha1));
            if (isTestServer) {
                Logger.info(StringDecoder2.decodeString(new byte[]{}, 20), StringDecoder.decodeString(new byte[]{}, 22) + sha1);
            }
        }
        // A fixed flag entry, present only for secure requests and absent otherwise.
        if (request.isSecure()) {
            paramWriter.putEntry(map, new ParamEntry(StringDecoder.decodeString(new byte[]{}, 68), StringDecoder2.decodeString(new byte[]{}, 14)));
        }
        // Always attempted whatever the secret or type; skipped only if the stored app key value
        // is empty.
        String str = params.appKey.value;
        paramWriter.putEntry(map, new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 160), str));
        return map;
    }

    @Override
    public void putParam(final Map<String, String> map, final String name, final String value) {
        if (map != null) {
            new ParamWriter().putEntry(map, new ParamEntry(name, value));
        }
    }

    /**
     * Holds one ParamEntry per value, each created with a decoded key and a null value and filled
     * only in the private constructor, so only HttpDnsParams can create it.
     */
    public static final class CommonParams {
        /**
         * Public and its value field is public too, so code outside can change the app key that
         * every builder reads.
         */
        public final ParamEntry appKey = new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 69), null);
        private final ParamEntry deviceId = new ParamEntry(StringDecoder.decodeString(new byte[]{}, 44), null);
        private final ParamEntry sdkVersion = new ParamEntry(StringDecoder.decodeString(new byte[]{}, 144), null);
        private final ParamEntry sdkName = new ParamEntry(StringDecoder.decodeString(new byte[]{}, 187), null);
        private final ParamEntry osVersion = new ParamEntry(StringDecoder.decodeString(new byte[]{}, 69), null);
        private final ParamEntry deviceModel = new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 28), null);
        private final ParamEntry carrier = new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 150), null);
        private final ParamEntry region = new ParamEntry(StringDecoder2.decodeString(new byte[]{}, 121), null);
        private final ParamEntry uuid = new ParamEntry(StringDecoder.decodeString(new byte[]{}, 254), null);

        public ParamEntry getDeviceId() {
            return deviceId;
        }

        public ParamEntry getSdkVersion() {
            return sdkVersion;
        }

        public ParamEntry getUuid() {
            return uuid;
        }

        public ParamEntry getOsVersion() {
            return osVersion;
        }

        public ParamEntry getSdkName() {
            return sdkName;
        }

        public ParamEntry getCarrier() {
            return carrier;
        }

        public ParamEntry getDeviceModel() {
            return deviceModel;
        }

        public ParamEntry getRegion() {
            return region;
        }

        /**
         * Order matters: the id derivation below reads appKey, region, deviceModel and deviceId,
         * so those must be set first.
         */
        private CommonParams(Context context, String appKey) {
            this.appKey.setValue(AppPackageInfo.getPackageNameOrDefault(context, appKey));
            // The deviceId entry is filled from the app version code, and the others below go by
            // the code, not by their names: sdkName gets the ROM version, carrier the device name
            // and region the device serial.
            this.deviceId.setValue(AppPackageInfo.getVersionCode(context));
            // A fixed value, the same on every device.
            this.sdkVersion.setValue(String.valueOf(1800));
            this.sdkName.setValue(DeviceInfo.getRomVersion());
            // Appending to an empty builder turns a null release string into the text "null", so
            // this entry and deviceModel are never empty.
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(Build.VERSION.RELEASE);
            this.osVersion.setValue(sb.toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append("");
            sb2.append(DeviceInfo.getModelName());
            this.deviceModel.setValue(sb2.toString());
            String deviceName = DeviceInfo.getDeviceName();
            // Left null when the source is empty, so getBaseParams omits it; region below follows
            // the same rule.
            if (!TextUtils.isEmpty(deviceName)) {
                this.carrier.setValue(deviceName);
            }
            String deviceSerial = DeviceInfo.getDeviceSerial();
            if (!TextUtils.isEmpty(deviceSerial)) {
                this.region.setValue(deviceSerial);
            }
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences prefs = context.getSharedPreferences(StringDecoder2.decodeString(new byte[]{}, 220), 0);
            // An empty default means that "no value stored" and "empty value stored" are treated
            // the same: both lead to a new id being derived.
            String uuid = prefs.getString(StringDecoder.decodeString(new byte[]{}, 30), "");
            if (TextUtils.isEmpty(uuid)) {
                // No stored id yet: derive one from random and device data and persist it
                StringBuilder sb3 = new StringBuilder();
                sb3.append(UUID.randomUUID());
                sb3.append(StringDecoder.decodeString(new byte[]{}, 232));
                sb3.append(System.nanoTime());
                sb3.append(StringDecoder.decodeString(new byte[]{}, 70));
                sb3.append(this.appKey.value);
                sb3.append(StringDecoder2.decodeString(new byte[]{}, 204));
                sb3.append(region.value);
                sb3.append(StringDecoder.decodeString(new byte[]{}, 111));
                sb3.append(deviceModel.value);
                sb3.append(StringDecoder.decodeString(new byte[]{}, 200));
                sb3.append(deviceId.value);
                // nameUUIDFromBytes gives a type 3, MD5-based UUID that is the same for the same
                // input; the random UUID and nanoTime in the input make each derivation unique.
                // getBytes uses the platform default charset.
                uuid = UUID.nameUUIDFromBytes(sb3.toString().getBytes()).toString();
                if (Logger.verboseEnabled) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(StringDecoder2.decodeString(new byte[]{}, 92));
                    sb4.append(uuid);
                    Logger.info(StringDecoder.decodeString(new byte[]{}, 201), sb4.toString());
                }
                // apply writes asynchronously and reports no failure; if the write never lands, a
                // later construction derives a different id.
                prefs.edit().putString(StringDecoder2.decodeString(new byte[]{}, 132), uuid).apply();
            }
            // Either the stored value or the newly derived one; after this line the entry is never
            // left empty.
            this.uuid.setValue(uuid);
        }
    }

    /**
     * A mutable key-value pair whose key is fixed at construction and whose value may be null
     * until set.
     */
    public static class ParamEntry implements Map.Entry<String, String> {
        private final String key;
        public String value;

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return value;
        }

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Matches any Map.Entry with an equal key and value, treating two nulls as equal, so a
         * ParamEntry can equal an entry of another class.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Map.Entry) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                if (equalsNullable(key, e.getKey()) && equalsNullable(value, e.getValue())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String setValue(String value) {
            String oldVal = this.value;
            this.value = value;
            return oldVal;
        }

        /**
         * Reference equality first covers the case where both values are null; otherwise a
         * non-null a decides through its own equals.
         */
        private static boolean equalsNullable(Object a, Object b) {
            return a == b || (a != null && a.equals(b));
        }
    }

    /**
     * Writes entries into either a Map or a JSONObject and returns itself so calls can be chained.
     */
    public static class ParamWriter {
        /**
         * Private, but still reachable from HttpDnsParams because nested-class private members are
         * visible inside the enclosing top-level class.
         */
        private ParamWriter() {
        }

        /**
         * Nothing is written if the key or value is null or empty. The prefix is joined in front
         * of the key, so key "a" with prefix "p_" becomes "p_a". The map must be non-null on this
         * path.
         */
        public ParamWriter putWithPrefix(Map<String, String> map, String key, String value, String prefix) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(prefix + key, value);
            }
            return this;
        }

        public ParamWriter putString(Map<String, String> map, String key, String value) {
            return putWithPrefix(map, key, value, "");
        }

        public ParamWriter putEntry(Map<String, String> map, Map.Entry<String, String> entry) {
            return putEntryWithPrefix(map, entry, "");
        }

        /**
         * Each entry passes through putString, so empty keys or values in extra are dropped
         * instead of copied.
         */
        public ParamWriter putAll(Map<String, String> map, Map<String, String> extra) {
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    putString(map, entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * The only Map path here that checks for a null map and a null entry; both are ignored
         * without error.
         */
        public ParamWriter putEntryWithPrefix(Map<String, String> map, Map.Entry<String, String> entry, String prefix) {
            if (map != null && entry != null) {
                String key = entry.getKey();
                String value = entry.getValue();
                putWithPrefix(map, key, value, prefix);
            }
            return this;
        }

        /**
         * Delegates to the JSON putString, so an empty value is skipped here too.
         */
        public ParamWriter putEntry(JSONObject json, Map.Entry<String, String> entry) {
            if (entry != null) {
                return putString(json, entry.getKey(), entry.getValue());
            }
            return this;
        }

        public ParamWriter putAll(JSONObject json, Map<String, String> extra) {
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    putEntry(json, entry);
                }
            }
            return this;
        }

        /**
         * The empty-value check is here; the empty-key check happens in putValue.
         */
        public ParamWriter putString(JSONObject json, String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                putValue(json, key, value);
            }
            return this;
        }

        /**
         * Numbers are written even when zero, since only the key is checked; a negative or zero
         * value is stored as it is.
         */
        public ParamWriter putInt(JSONObject json, String key, int value) {
            return putValue(json, key, value);
        }

        public ParamWriter putLong(JSONObject json, String key, long value) {
            return putValue(json, key, value);
        }

        public ParamWriter putJsonObject(JSONObject json, String key, JSONObject value) {
            return putValue(json, key, value);
        }

        /**
         * A JSONException from put is logged only when verbose and otherwise swallowed, so the
         * caller cannot tell whether the key was written.
         */
        private ParamWriter putValue(JSONObject json, String key, Object value) {
            if (!TextUtils.isEmpty(key) && value != null) {
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    if (Logger.verboseEnabled) {
                        Logger.debugWithThrowable(StringDecoder2.decodeString(new byte[]{}, 178), StringDecoder.decodeString(new byte[]{}, 50), e);
                    }
                }
            }
            return this;
        }

        /**
         * Returns null for a null map. Null values are replaced by a decoded fallback string
         * rather than dropped, so every key in the map appears in the JSON; a key that put rejects
         * is logged and skipped.
         */
        public JSONObject toJson(Map<String, String> map) {
            if (map == null) {
                return null;
            }
            final JSONObject jObj = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                final String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = StringDecoder2.decodeString(new byte[]{}, 50);
                }
                try {
                    jObj.put(key, value);
                } catch (JSONException e) {
                    if (Logger.verboseEnabled) {
                        Logger.warn(StringDecoder2.decodeString(new byte[]{}, 62), StringDecoder2.decodeString(new byte[]{}, 136) + key, e);
                    }
                }
            }
            return jObj;
        }
    }
}
