/*
 * Public httpdns interface; after init, every call names the app (package name or app id) whose
 * own resolver should handle it. Sync methods return results directly, while the async variants
 * report through Callback or DnsCallback.
 */
package com.vivo.httpdns.core;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * httpdns 对外接口，各方法按应用（appId 或包名）转发到对应的解析器
 */
public interface DnsApi {
    boolean init(Context context, ConfigOptions configOptions);

    /**
     * resolve returns a full DnsResult, while lookupHosts returns only the IP array.
     */
    DnsResult resolve(String packageName, String host);

    void setCollector(String packageName, BaseCollector collector);

    String[] lookupHosts(String packageName, String host);

    void resolveAsync(String packageName, String host, Callback callback);

    String[] resolveByType(String appId, String host, int flag);

    void resolveByTypeAsync(String packageName, String hostname, int flags, Callback callback);

    void resolveDnsAsync(String packageName, String hostname, DnsCallback<DnsResult> callback);

    DnsResult resolveWithIps(String packageName, String hostname, String[] orignalIps);

    void resolveWithIpsAsync(String packageName, String hostname, String[] orignalIps, DnsCallback<DnsResult> callback);

    /**
     * Filters and options are set per app, not globally.
     */
    void setDegradationFilter(String packageName, DegradationFilter degradationFilter);

    void setConfigOptions(String packageName, ConfigOptions configOptions);

    void setApiInterface(String packageName, ApiInterface apiInterface);
}
