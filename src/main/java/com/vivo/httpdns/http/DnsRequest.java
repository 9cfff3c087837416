/*
 * Describes one resolution or config request: host, path flags, server list from Config, query
 * parameters and per-type retry budgets. targetIndex walks the comma-separated server list through
 * getCurrentTarget and moveToNextTarget. getUrl joins the scheme, the current server and the
 * merged parameters into the GET URL that HttpConnection sends. HttpConnection writes statusCode
 * back here, and markResponseReceived records that a response arrived.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpStackType;
import com.vivo.httpdns.params.DnsCache;
import com.vivo.httpdns.util.NetUtils;
import com.vivo.httpdns.util.RequestFilter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 一次域名解析（或配置拉取）请求：目标服务器列表、解析方式标志位与重试次数。
 * 标志位：2 系统解析，4 httpdns 服务端，8 保底 ip；未设置标志位的请求（预解析）走拉取模式
 */
public class DnsRequest {
    protected final String host;
    protected final Config config;
    private final DnsCache dnsCache;
    private final Map<String, String> params = new HashMap<>();
    /**
     * Maps a type to its remaining retry chances; a type with no entry counts as having one
     * chance.
     */
    private final Map<Integer, Integer> retryChances = new HashMap<>();
    private int flags;
    private int resolveFlags;
    private int targetIndex;
    private String[] staticIps;
    private boolean staticIpsEnabled;
    private boolean notInWhiteList;
    private boolean useHttp;
    protected int retryCount;
    /**
     * Package-private so HttpConnection can store the HTTP status directly.
     */
    int statusCode;
    boolean responseReceived;

    public DnsRequest(String host, Config config, DnsCache dnsCache) {
        this.host = host;
        this.config = config;
        this.dnsCache = dnsCache;
    }

    public String getHost() {
        return host;
    }

    public int getType() {
        return 0;
    }

    public IpStackType getIpStackType() {
        return IpStackType.IPV4;
    }

    public String getCacheKey() {
        // Built from the host and the stack type, which in this class is always IPV4.
        return NetUtils.buildCacheKey(host, getIpStackType());
    }

    public boolean isSecure() {
        // setUseHttp(true) forces HTTP whatever RequestFilter decides; otherwise RequestFilter
        // decides.
        return !useHttp && RequestFilter.needsHttps(this, config);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public void setResolveFlags(int resolveFlags) {
        this.resolveFlags = resolveFlags;
    }

    /** 拉取模式下仍有未取得的解析方式 */
    public boolean shouldFetch() {
        // True while resolveFlags has bits not yet in flags. For example, resolveFlags 6 (2|4)
        // with flags 2 gives 6 & ~2 = 4, which is not 0, so true; with flags 6 it gives 0, so
        // false.
        return (resolveFlags & ~flags) != 0;
    }

    public boolean isFetchMode() {
        // Fetch mode only when no flag bit is set.
        return flags == 0;
    }

    public boolean isNetworkOnly() {
        // Not being in the whitelist forces network-only whatever the flags are. Otherwise flags
        // must be exactly 2; a combination such as 6 does not count.
        return notInWhiteList || flags == 2;
    }

    public boolean isServerOnly() {
        // Only flags of exactly 4 count; combined bits do not.
        return flags == 4;
    }

    public String[] getExcludedIps() {
        // The static IPs are returned only while enabled; otherwise null.
        return staticIpsEnabled ? staticIps : null;
    }

    public void setStaticIpsEnabled(boolean staticIpsEnabled) {
        this.staticIpsEnabled = staticIpsEnabled;
    }

    public void setStaticIps(String[] staticIps) {
        this.staticIps = staticIps;
    }

    public void setNotInWhiteList(boolean notInWhiteList) {
        this.notInWhiteList = notInWhiteList;
    }

    public void setUseHttp(boolean useHttp) {
        this.useHttp = useHttp;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public boolean isRetry() {
        return retryCount > 0;
    }

    public boolean hasRetryChance(int type) {
        Integer chance = retryChances.get(type);
        // No entry counts as available, so this is true for any type until it is first decreased.
        return chance == null || chance > 0;
    }

    public void decreaseRetryChance(int type) {
        Integer chance = retryChances.get(type);
        // The first decrease on a missing entry stores 0, leaving one chance per type by default.
        // Further decreases go negative (0 becomes -1) and still report no chance.
        retryChances.put(type, (chance == null ? 1 : chance) - 1);
    }

    /** 解析请求用配置中的 httpdns 服务器；配置请求（无域名）的服务器地址不在代码中，为空 */
    private String[] getServers() {
        // A request without a host (a config request) has no servers, so getCurrentTarget and
        // getUrl return null.
        if (host == null) {
            return new String[0];
        }
        // Re-read from config on every call, so a config or scheme change during a request changes
        // the list under the same index.
        return NetUtils.splitComma(isSecure() ? config.getHttpsServerIps() : config.getHttpServerIps());
    }

    public String getCurrentTarget() {
        String[] servers = getServers();
        // An out-of-range index, including one on an empty list, gives null instead of throwing.
        return targetIndex < servers.length ? servers[targetIndex] : null;
    }

    public boolean moveToNextTarget() {
        // Returns false on the last server and leaves the index unchanged.
        if (targetIndex + 1 < getServers().length) {
            targetIndex++;
            return true;
        }
        return false;
    }

    public void markResponseReceived() {
        responseReceived = true;
    }

    /** 当前服务器的请求地址，参数来自 DnsCache 与 addParam；没有服务器时为 null */
    public String getUrl() {
        String target = getCurrentTarget();
        // A null URL makes HttpConnection throw before any connection is made.
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        Map<String, String> query = getParams();
        StringBuilder url = new StringBuilder(isSecure() ? "https://" : "http://").append(target);
        char separator = '?';
        for (Map.Entry<String, String> entry : query.entrySet()) {
            try {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
            // The first pair gets '?', and every later pair gets '&'.
            separator = '&';
        }
        return url.toString();
    }

    public Map<String, String> getParams() {
        Map<String, String> query = new HashMap<>();
        if (dnsCache != null) {
            query.putAll(dnsCache.getRequestParams(this));
        }
        // Added after the cache parameters, so an explicit addParam value replaces a cache value
        // with the same key.
        query.putAll(params);
        return query;
    }

    public String getRequestInfo() {
        // Host, a space, then the URL (or null); used as the HttpException message.
        return host + ' ' + getUrl();
    }
}
