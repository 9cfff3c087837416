/*
 * Keeps an in-memory map from host name to DnsRecord, backed by a database helper created per
 * sanitized app name and process suffix. On construction one background worker loads the store:
 * expired rows are deleted, the rest fill the map, and records whose IPs fail the configured error
 * filter are dropped from both. putHost updates the map at once and queues the save on the same
 * worker, whose FIFO queue runs such saves after the initial load. Until that load finishes,
 * getHost only sees hosts put in this session.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.BaseTask;
import com.vivo.httpdns.core.DnsEngine;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.AppPackageInfo;
import com.vivo.httpdns.util.NetUtils;
import com.vivo.httpdns.util.ProcessInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

@SuppressWarnings("unchecked")
public class HostCache {

    private final boolean ready;

    private final DnsCacheDbHelper storage;

    private final ConcurrentHashMap<String, DnsRecord> cache = new ConcurrentHashMap<String,
            DnsRecord>();

    private ThreadPoolExecutor executor;

    private static final String logTag = null;

    public HostCache(Context context, String appSpec, DnsEngine engine) {
        ready = true;
        final ProcessInfo pInfo = engine.getStorage();
        appSpec = AppPackageInfo.sanitizeName(context, appSpec);
        storage = new DnsCacheDbHelper(context, appSpec, pInfo.getProcessSuffix());
        startExecutor(engine.getConfigManager().getConfig());
    }

    public static void applyConfig(HostCache hosts, Config config) {
        hosts.syncHosts(config);
    }

    @SuppressWarnings("ForLoopReplaceableByForEach")
    private void syncHosts(Config config) {
        // Expired rows are deleted before loading, so they never reach the map.
        int expired = storage.deleteExpired(config);
        if (Logger.verboseEnabled) {
            Logger.info(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 37) + expired);
        }
        List<DnsRecord> records = storage.queryAll();
        for (int i = 0, size = records.size(); i < size; i++) {
            DnsRecord rec = records.get(i);
            // Records without a key stay in storage but are not cached.
            if (rec.getKey() != null) {
                cache.put(rec.getKey(), rec);
            }
        }

        List<DnsRecord> errors = new ArrayList<DnsRecord>();
        for (int i = 0, size = records.size(); i < size; i++) {
            DnsRecord r = records.get(i);
            // A record counts as an error when filterRecordIps returns false for the config's
            // error IPs or patterns; such records leave the map and storage together.
            if (!NetUtils.filterRecordIps(r, config.getErrorIpsOrRegexs())) {
                errors.add(r);
            }
        }
        if (errors.size() > 0) {
            for (int i = 0, size = errors.size(); i < size; i++) {
                DnsRecord r = errors.get(i);
                if (r.getKey() != null) {
                    cache.remove(r.getKey());
                }
            }
            storage.deleteAll(errors);
        }
        if (Logger.verboseEnabled) {
            Logger.info(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 81) + cache.size());
        }
    }

    public static DnsCacheDbHelper getStorage(HostCache hosts) {
        return hosts.storage;
    }

    private void startExecutor(final Config config) {
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<Runnable>();
        // One core and one maximum thread with an unbounded queue: tasks are never rejected and
        // run one at a time in submission order.
        this.executor =
                new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, linkedBlockingQueue,
                        new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                Thread t = new Thread(r, StringDecoder.decode(new byte[]{}, 113));
                                t.setDaemon(true);
                                return t;
                            }
                        });
        // The idle thread ends after 60 seconds and a new one is made for the next task; daemon
        // threads do not keep the process alive.
        this.executor.allowCoreThreadTimeOut(true);

        this.executor.execute(new BaseTask(StringDecoder2.decode(new byte[]{}, 193), new Object[0]) {
            @Override
            public void execute() {
                applyConfig(HostCache.this, config);
            }
        });
    }

    public DnsRecord getHost(String host) {
        // Null or empty names return null without a map lookup.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return cache.get(host);
    }

    public void putHost(String host, final DnsRecord record) {
        if (host != null && record != null) {
            // A replaced entry hands its expire time to the new record, so refreshing a host does
            // not extend its lifetime: an old record expiring at 1000 makes the new one expire at
            // 1000 too.
            DnsRecord old = cache.put(host, record);
            if (old != null) {
                record.setExpireTime(old.getExpireTime());
            }
            // The expire time is set before the save is queued, so the stored row carries the
            // inherited value.
            executor.execute(new BaseTask(StringDecoder2.decode(new byte[]{}, 236), new Object[0]) {
                @Override
                public void execute() {
                    getStorage(HostCache.this).save(record);
                }
            });
        }
    }

}
