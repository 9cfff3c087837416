/*
 * DnsRequest with a whole-chain retry counter, capped at one retry, plus getters used for tracing.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.DnsCache;
import com.vivo.httpdns.util.NetworkStatus;

/**
 * httpdns 请求：整条解析链的重试（最多重试一次）与 trace 所需的状态
 */
public class HttpRequest extends DnsRequest {
    private static final int MAX_RETRY = 1;

    public HttpRequest(String host, Config config, DnsCache dnsCache) {
        super(host, config, dnsCache);
    }

    public boolean hasNextRetry() {
        // retryCount starts at 0: 0 < 1 allows one retry, and after one moveToNextRetry, 1 < 1
        // stops further retries.
        return retryCount < MAX_RETRY;
    }

    public void moveToNextRetry() {
        retryCount++;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getScheme() {
        return isSecure() ? "https" : "http";
    }

    public String getNetType() {
        return NetworkStatus.networkTypeName(NetworkStatus.getNetworkType());
    }

    public boolean isSuccess() {
        // Success means a response was marked as received, not that the status was 2xx.
        return responseReceived;
    }

    public boolean isFallback() {
        // Any retry counts as a fallback.
        return isRetry();
    }
}
