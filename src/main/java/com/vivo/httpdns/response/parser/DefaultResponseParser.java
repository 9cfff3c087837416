/*
 * Ignores the body and the config and returns a record for the request host with no addresses, so
 * a response built with it resolves nothing.
 */
package com.vivo.httpdns.response.parser;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.i.parser.ResponseParser;
import com.vivo.httpdns.response.DnsResponse;

/**
 * 未知服务商（provider 不在 1-4）：返回格式不明，按无结果处理
 */
public class DefaultResponseParser implements ResponseParser {
    @Override
    public DnsRecord parse(DnsResponse response, DnsRequest request, Config config, String body) {
        return DnsRecord.create(request.getHost());
    }
}
