/*
 * Holds the server-issued httpdns settings, each field bound to a SharedPreferences key by a
 * PrefField annotation through the AnnotatedPrefs base; account id, secret and token are in the
 * encrypted group. Most setters return this for chaining, and success marks the current fetch
 * round as done and calls the base apply. startRound and shouldShiftServer track one fetch round
 * through the unpersisted succeeded flag. List-valued settings are stored as JSON array strings
 * and parsed on every read, and empty or malformed text reads as an empty array.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.cache.AnnotatedPrefs;
import com.vivo.httpdns.util.NetUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端下发的 httpdns 配置，保存在 SharedPreferences 中（账号、密钥、token 加密保存）
 */
@AnnotatedPrefs.PrefFile("httpdns_config")
public class Config extends AnnotatedPrefs {
    @PrefField("data_version")
    private String dataVersion;
    @PrefField("delay_time")
    private int delayTime;
    /**
     * In seconds: ConfigManager multiplies it by 1000 before comparing it with the millisecond age
     * of updateTime.
     */
    @PrefField("expire_time")
    private int expireTime;
    @PrefField("provider")
    private int provider;
    @PrefField("strategy")
    private int strategy;
    @PrefField("cache_time")
    private int cacheTime;
    /**
     * Only the value 1 selects HTTPS in isHttps; any other value, including the default 0, means
     * HTTP.
     */
    @PrefField("scheme")
    private int scheme;
    /**
     * Only the value 1 counts as forbidden in isForbiden.
     */
    @PrefField("forbidden")
    private int forbiden;
    /**
     * A comma-separated string, split by NetUtils.splitComma on every read.
     */
    @PrefField("error_ips")
    private String errorIpsStr;
    @PrefField("monitor")
    private boolean monitorSwitch;
    @PrefField("pre_parse")
    private boolean preParseSwitch;
    @PrefField("ip_guaranteed")
    private boolean ipGuaranteedEnable;
    @PrefField("allow_http_only")
    private boolean allowHttpOnly;
    @PrefField("sample_ratio")
    private String sampleRatio;
    @PrefField("http_server_ips")
    private String httpServerIps;
    @PrefField("https_server_ips")
    private String httpsServerIps;
    @PrefField(value = "account_id", group = GROUP_ENCRYPT)
    private String accountId;
    @PrefField(value = "secret", group = GROUP_ENCRYPT)
    private String secret;
    @PrefField(value = "token", group = GROUP_ENCRYPT)
    private String token;
    @PrefField("back_domains")
    private String backDomains;
    @PrefField("white_list")
    private String whiteList;
    @PrefField("pre_parse_domains")
    private String preParseDomains;
    @PrefField("guaranteed_domain_ips")
    private String guaranteedDomainIps;
    /**
     * Epoch milliseconds, compared with System.currentTimeMillis in ConfigManager.shouldUpdate. A
     * value of 0 (never fetched) makes the config look expired.
     */
    @PrefField("update_time")
    private long updateTime;
    /**
     * Has no PrefField annotation, so it is not saved; volatile so a write on the fetching thread
     * is seen by other threads.
     */
    private volatile boolean succeeded;

    /**
     * ConfigManager passes the app id as the suffix.
     */
    public Config(Context context, String suffix) {
        super(context, suffix);
    }

    public int getProvider() {
        return provider;
    }

    public int getStrategy() {
        return strategy;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    /** 白名单：域名或正则 */
    public List<String> getWhiteList() {
        // Builds a new list on each call. For example, ["a.com","b.*"] gives two entries, while
        // empty or invalid JSON gives an empty list.
        List<String> list = new ArrayList<>();
        JSONArray array = parseArray(whiteList);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    /**
     * Widens the stored int seconds to long; no unit conversion is done here.
     */
    public long getCacheTime() {
        return cacheTime;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getHttpServerIps() {
        return httpServerIps;
    }

    public String getHttpsServerIps() {
        return httpsServerIps;
    }

    public String[] getErrorIpsOrRegexs() {
        return NetUtils.splitComma(errorIpsStr);
    }

    public boolean isForbiden() {
        return forbiden == 1;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    /** 保底 ip：数组中每个对象以域名为键、ip 串为值 */
    public String getGuaranteedIps(String host) {
        JSONArray array = parseArray(guaranteedDomainIps);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.has(host)) {
                return item.optString(host);
            }
        }
        return null;
    }

    /** 本轮拉取还没有成功，应换下一台配置服务器 */
    public boolean shouldShiftServer() {
        // True until success is called in the current round; this includes a freshly built Config,
        // since the flag defaults to false.
        return !succeeded;
    }

    public void success() {
        // The flag is set before apply, so shouldShiftServer already returns false while the
        // fields are being written.
        succeeded = true;
        apply();
    }

    void startRound() {
        // Package-private; ConfigManager.update calls it before each fetch so the round starts
        // unsuccessful.
        succeeded = false;
    }

    /**
     * Parse errors are ignored on purpose, so every caller gets a usable, possibly empty, array.
     */
    private static JSONArray parseArray(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (JSONException ignored) {
            }
        }
        return new JSONArray();
    }

    /**
     * Setters from here on only change fields and return this, so a parsed response can be applied
     * in one chain; only success calls apply.
     */
    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * These setters return void and cannot be chained.
     */
    public void setBackDomains(String backDomains) {
        this.backDomains = backDomains;
    }

    public void setWhiteList(String whiteList) {
        this.whiteList = whiteList;
    }

    public void setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
    }

    public void setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
    }

    /**
     * Expects epoch milliseconds, to match the check in ConfigManager.shouldUpdate.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
