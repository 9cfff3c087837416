/*
 * Shares one Config and one DnsCache across every request it creates, and wraps a request in a
 * ChainRequest that runs with the given engine and trace collector.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.DnsEngine;
import com.vivo.httpdns.params.DnsCache;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.request.ChainRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.trace.report.TraceCollector;

/**
 * 创建解析请求与执行它的解析链
 */
public class RequestFactory {
    private final Config config;
    private final DnsCache dnsCache;

    public RequestFactory(Config config, DnsCache dnsCache) {
        this.config = config;
        this.dnsCache = dnsCache;
    }

    public HttpRequest createRequest(String host) {
        return new HttpRequest(host, config, dnsCache);
    }

    public BaseRequest<DnsResponse> createTask(DnsEngine engine, DnsRequest request, TraceCollector trace) {
        // The chain is built with the factory's config, not the config held by the request.
        return new ChainRequest(engine, request, config, null, null, trace);
    }
}
