/*
 * Supplies request parameters: device, app and SDK identifiers, common parameter maps, a map built
 * per DnsRequest, and putParam to add one entry to a given map.
 */
package com.vivo.httpdns.params;

import com.vivo.httpdns.http.DnsRequest;

import java.util.Map;

/**
 * 请求参数：设备与应用的公共参数、按服务商签名的解析参数
 */
public interface DnsCache {
    String getDeviceId();

    Map<String, String> getParams();

    String getUuid();

    String getAppKey();

    Map<String, String> getBaseParams();

    String getSdkVersion();

    Map<String, String> getRequestParams(DnsRequest request);

    void putParam(Map<String, String> map, String name, String value);
}
