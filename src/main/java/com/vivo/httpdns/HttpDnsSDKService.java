package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.core.DnsManager;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.util.LogWrapper;

/**
 * 广告 SDK 使用的 httpdns 入口：持有唯一的 DnsManager，初始化一次后按域名同步取 ip
 */
public class HttpDnsSDKService {
    private static final DnsManager dnsManager = new DnsManager();
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(Context context) {
        if (context != null && initialized.compareAndSet(false, true)) {
            try {
                dnsManager.init(context, null);
            } catch (RuntimeException e) {
                // 隐藏字符串在运行时为空，Logger.init 取进程名时越界：解析器不可用，查询返回空，调用方走普通连接
                LogWrapper.error(null, String.valueOf(e));
                initialized.set(false); // a failed start may be tried again by a later init
            }
        }
    }

    public static String[] getIpsByHostSync(String appId, String host) {
        return dnsManager.lookupHosts(appId, host);
    }
}
