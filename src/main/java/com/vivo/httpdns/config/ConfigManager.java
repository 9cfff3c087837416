/*
 * Owns the app's Config and refreshes it from the config server once its age exceeds expireTime.
 * init must run before start, shouldUpdate or update, because they all read config. update runs a
 * ConfigFetcher then ConfigFetchTask interceptor chain inside a BaseRequest queued on the engine.
 * The updating flag lets only one caller start a fetch until the listener clears it.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.collector.RequestListener;
import com.vivo.httpdns.config.fetch.ConfigFetchTask;
import com.vivo.httpdns.config.fetch.ConfigFetcher;
import com.vivo.httpdns.core.DnsEngine;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.Interceptors;
import com.vivo.httpdns.request.BaseRequest;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 持有配置；配置过期时在引擎的队列上从配置服务器拉取（ConfigFetcher 换服务器重试，ConfigFetchTask 请求并解析）
 */
public class ConfigManager {
    private final DnsEngine engine;
    private final AtomicBoolean updating = new AtomicBoolean(false);
    private Config config;

    public ConfigManager(DnsEngine engine) {
        this.engine = engine;
    }

    public void init(Context context, String appId) {
        config = new Config(context, appId);
        config.readAll();
    }

    public void start() {
        if (shouldUpdate()) {
            update();
        }
    }

    public Config getConfig() {
        return config;
    }

    public boolean shouldUpdate() {
        // The 1000L forces long arithmetic so large expire times do not overflow int. For example,
        // expireTime 3600 with the last update 4000 s ago gives 4,000,000 > 3,600,000, so an
        // update is due.
        return !updating.get() && System.currentTimeMillis() - config.getUpdateTime() > config.getExpireTime() * 1000L;
    }

    public void update() {
        // Checked again here because shouldUpdate and update are separate calls; compareAndSet
        // lets only one thread through.
        if (!updating.compareAndSet(false, true)) {
            return;
        }
        config.startRound();
        // The HttpRequest has a null host, so DnsRequest.getServers gives it no httpdns servers.
        new BaseRequest<Config>(engine, new HttpRequest(null, config, null), config, null, null, null) {
            @Override
            public Config doRequest() throws IOException {
                return new Interceptors.Chain<Config>(Arrays.asList(new ConfigFetcher(), new ConfigFetchTask()), 0, this).proceed();
            }
        }.enqueue(new RequestListener<Config>() {
            @Override
            public void succeed(Config result) {
                // Both outcomes clear the flag, so a later start can fetch again.
                updating.set(false);
            }

            @Override
            public void failed(int code, String msg) {
                updating.set(false);
            }
        });
    }
}
