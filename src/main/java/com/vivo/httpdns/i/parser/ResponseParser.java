/*
 * DnsResponse.Builder.build calls parse with the text stored by setData and the chain's request
 * and config, and keeps the returned record on the response.
 */
package com.vivo.httpdns.i.parser;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;

/**
 * 把服务端返回的内容解析为解析记录
 */
public interface ResponseParser {
    DnsRecord parse(DnsResponse response, DnsRequest request, Config config, String body);
}
