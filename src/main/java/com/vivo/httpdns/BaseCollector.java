/*
 * Base for statistics collectors. The three-argument init stores the config and DNS cache for
 * subclasses, then runs the subclass init. dealEvent turns each trace event into JSON text for
 * onEvent.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.TraceEvent;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.DnsCache;

/**
 * 统计收集器基类：接收解析链路的 trace 事件
 */
public abstract class BaseCollector {
    protected Config config;
    protected DnsCache dnsCache;

    public abstract void init(Context context);

    public abstract void onEvent(String event);

    public void init(Context context, Config config, DnsCache dnsCache) {
        this.config = config;
        this.dnsCache = dnsCache;
        // The fields are set first, so the subclass init can already use them.
        init(context);
    }

    public void dealEvent(TraceEvent event) {
        onEvent(event.toJson());
    }
}
