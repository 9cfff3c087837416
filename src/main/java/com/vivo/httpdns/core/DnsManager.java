/*
 * Routes each HttpDNS call to a resolver kept per application. init stores the Context and
 * registers a new HttpDnsManager under the configured appId, or under the context's package name
 * when no appId is given. Every public method goes through getResolver and then delegates one call
 * to the resolver it returns. getResolver falls back to the shared defaultResolver when init has
 * not run or no entry matches. The map is concurrent, but context is a plain field that each init
 * call overwrites.
 */
package com.vivo.httpdns.core;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.vivo.httpdns.log.Logger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * <p>
 * 作为httpdns sdk统一管理类，主要接口间的传递与转发
 * resolverMap为一个管理不同应用配置与接口调用的管理的Map
 *
 */
public class DnsManager implements DnsApi {
    private static final String tag = null;

    /**
     * Shared fallback resolver, created with this object; init here never registers it in
     * resolverMap.
     */
    private final HttpDnsManager defaultResolver = new HttpDnsManager();
    /**
     * Keys are the appId chosen in init, so lookups by package name only hit when the two match.
     */
    private final Map<String, HttpDnsManager> resolverMap = new ConcurrentHashMap<>();
    // manager context
    private Context context;

    /**
     * 存储初始ConfigOptions参数
     *
     * @param context       Context上下文
     * @param configOptions 装载配置的configOptions
     * @return 初始是否成功
     */
    @Override
    public boolean init(Context context, ConfigOptions configOptions) {
        // Set before any check, so even an init that returns false makes later getResolver calls
        // use the map instead of the null-context fallback.
        this.context = context;
        // With configOptions null or an empty appId, the key is context.getPackageName();
        // otherwise the key is the appId as given.
        String appId = null == configOptions || TextUtils.isEmpty(configOptions.getAppId())
                ? context.getPackageName() : configOptions.getAppId();
        // A second init for the same key keeps the first resolver, logs an error and returns
        // false.
        if (resolverMap.containsKey(appId)) {
            String desc = StringDecoder2.decodeString(new byte[]{}, 238) + appId;
            Logger.error(StringDecoder.decodeString(new byte[]{}, 83), desc);
            return false;
        }

        HttpDnsManager resolver = new HttpDnsManager();
        // The resolver is stored only if its own init succeeds, so a failed init leaves no entry
        // behind and later calls for that key fall back to defaultResolver.
        if (resolver.init(context, configOptions)) {
            resolverMap.put(appId, resolver);
        } else {
            return false;
        }
        return true;
    }

    /**
     * @param packageName 应用包名
     * @param host        域名
     */
    @Override
    public DnsResult resolve(String packageName, String host) {
        HttpDnsManager resolver = getResolver(packageName);
        return resolver.resolveHost(host);
    }

    /**
     * Never returns null: each path ends in either a map entry or defaultResolver.
     */
    private HttpDnsManager getResolver(String packageName) {
        HttpDnsManager resolver = null;
        // A null context means init has not been called on this instance.
        if (null == context) {
            String suggestion = StringDecoder.decodeString(new byte[]{}, 175);
            Logger.error(StringDecoder2.decodeString(new byte[]{}, 168), suggestion);
            resolver = defaultResolver;
            return resolver;
        }

        // An empty name means the caller's own app. For example, after init with appId "x",
        // resolve("", host) looks up the package name, finds nothing, and uses defaultResolver.
        if (TextUtils.isEmpty(packageName)) {
            resolver = resolverMap.get(context.getPackageName());
        } else {
            if (resolverMap.containsKey(packageName)) {
                resolver = resolverMap.get(packageName);
            }
        }
        // The log message carries the requested name, which may be null or empty here.
        if (null == resolver) {
            resolver = defaultResolver;
            String desc = StringDecoder2.decodeString(new byte[]{}, 144) + packageName;
            Logger.error(StringDecoder.decodeString(new byte[]{}, 146), desc);
        }
        return resolver;
    }

    /**
     * 设置collector
     *
     * @param packageName 应用包名
     * @param collector   collector
     */
    @Override
    public void setCollector(String packageName, BaseCollector collector) {
        HttpDnsManager resolver = getResolver(packageName);
        resolver.setCollector(collector);
    }

    /**
     * @param packageName
     * @param host        域名
     * @return String[] 解析到的ip列表，第一个ip为第一个解析结果，也是建议优先使用的IP
     */
    @Override
    public String[] lookupHosts(String packageName, String host) {
        HttpDnsManager resolver = getResolver(packageName);
        return resolver.getIps(host);
    }

    /**
     * @param packagename 应用包名
     * @param host        域名
     * @param callback    结果回调
     */
    @Override
    public void resolveAsync(String packagename, String host, Callback callback) {
        HttpDnsManager resolver = getResolver(packagename);
        resolver.getIpsAsync(host, callback);
    }

    /**
     * 参考lookupHosts
     *
     * @param appId
     * @param host        域名
     * @param flag        解析类型
     * @return arr[0]是ipv4的地址，arr[1]是ipv6的地址
     */
    @Override
    public String[] resolveByType(String appId, String host, int flag) {
        // The appId goes through the same lookup as a package name, which matches because the map
        // keys are the appIds chosen in init.
        HttpDnsManager resolver = getResolver(appId);
        return resolver.getIpsByFlags(host, flag);
    }

    @Override
    public void resolveByTypeAsync(String packageName, String hostname, int flags, Callback callback) {
        HttpDnsManager resolver = getResolver(packageName);
        resolver.getIpsAsync(hostname, flags, callback);
    }

    @Override
    public void resolveDnsAsync(String packageName, String hostname, DnsCallback<DnsResult> callback) {
        HttpDnsManager resolver = getResolver(packageName);
        resolver.resolveAsync(hostname,callback);
    }

    /**
     * 传入的ip地址和正常的返回ip地址结构一样。
     *
     * @param packageName 应用包名
     * @param hostname    域名
     * @param orignalIps  一个String类型数组，可以只传ipv4的地址， 也可以只单传ipv6的地址，或者两者同时传
     */
    @Override
    public DnsResult resolveWithIps(String packageName, String hostname, String[] orignalIps) {
        HttpDnsManager resolver = getResolver(packageName);
        return resolver.resolveHostWithIps(hostname, orignalIps);
    }

    @Override
    public void resolveWithIpsAsync(String packageName, String hostname, String[] orignalIps, DnsCallback<DnsResult> callback) {
        HttpDnsManager resolver = getResolver(packageName);

        // Passes the caller's IPs with the hostname to the resolver's asynchronous overload; the
        // result arrives through callback.
        resolver.resolveAsync(hostname, orignalIps, callback);
    }


    /**
     * 这个接口主要用是设置SDK允许降级的时机和禁止降级的时机
     * 比如App可以根据自己的业务逻辑：如App判断网络请求响应的时间超过某个值，
     * 根据网络请求的响应状态码来决定是否要降级
     *
     * @param packageName       应用包名
     * @param degradationFilter app可以根据自己的业务逻辑来实现这个接口,
     *                          当App定义的条件满足时，SDK认为访问基于HttpDns的Ip访问失败，进行降级处理
     */
    @Override
    public void setDegradationFilter(String packageName, DegradationFilter degradationFilter) {
        HttpDnsManager resolver = getResolver(packageName);
        resolver.setDegradationFilter(degradationFilter);
    }

    @Override
    public void setConfigOptions(String packageName, ConfigOptions configOptions) {
        HttpDnsManager resolver = getResolver(packageName);
        resolver.setConfigOptions(configOptions);
    }

    @Override
    public void setApiInterface(String packageName, ApiInterface apiInterface) {
        HttpDnsManager resolver = getResolver(packageName);
        resolver.setApiInterface(apiInterface);
    }
}
