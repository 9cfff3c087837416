/*
 * The context every Chain carries. Steps read the request and config from it, and Chain.proceed
 * notifies getCallback, which may be null, around each step.
 */
package com.vivo.httpdns.request;

import com.vivo.httpdns.cache.HostCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.interceptor.TaskListener;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 一次解析调用，即解析链的上下文
 */
public interface DnsCall<T> {
    SSLSocketFactory getSslSocketFactory();

    TaskListener<T> getCallback();

    Config getConfig();

    DnsRequest getRequest();

    HostnameVerifier getHostnameVerifier();

    HostCache getHostCache();
}
