/*
 * Shared context that requests run against: the config manager, host cache, request factory,
 * collector and process storage. It has two entry points for tasks, enqueue and scheduleNext, a
 * prefetch call for a single host, and onEvent, which takes a finished BaseRequest.
 */
package com.vivo.httpdns.core;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.HostCache;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.RequestFactory;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.util.ProcessInfo;

/**
 * 解析引擎：配置、缓存、请求工厂与异步任务队列
 */
public interface DnsEngine {
    ConfigManager getConfigManager();

    ProcessInfo getStorage();

    void scheduleNext(BaseTask task);

    BaseCollector getCollector();

    RequestFactory getRequestFactory();

    void onEvent(BaseRequest baseRequest);

    void enqueue(BaseTask task);

    HostCache getRecorder();

    void prefetch(String host);
}
