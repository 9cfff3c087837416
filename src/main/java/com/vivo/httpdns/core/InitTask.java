/*
 * Completes the manager's startup on an executor thread, filling its private fields through the
 * static accessors of HttpDnsManager. The config is initialized first because the cache, request
 * factory and collector all take it. The cache must also exist before the factory and collector
 * that receive it.
 */
package com.vivo.httpdns.core;

import android.content.Context;

import com.vivo.httpdns.cache.HostCache;
import com.vivo.httpdns.http.RequestFactory;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.network.NetworkMonitor;
import com.vivo.httpdns.params.HttpDnsParams;
import com.vivo.httpdns.util.AppPackageInfo;

import util.strings.StringDecoder;

public class InitTask extends BaseTask {
    public final HttpDnsManager manager;
    public final Context context;
    public InitTask(HttpDnsManager manager, String taskType, Object[] params,Context context) {
        super(taskType, params);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void execute() {
        HttpDnsManager.getConfigManager(manager).init(HttpDnsManager.getContext(manager), HttpDnsManager.getAppId(manager));
        HttpDnsManager.setDnsCache(manager, new HttpDnsParams(HttpDnsManager.getContext(manager), HttpDnsManager.getAppId(manager), HttpDnsManager.getConfigManager(manager).getConfig()));
        HttpDnsManager.setRequestFactory(manager, new RequestFactory(HttpDnsManager.getConfigManager(manager).getConfig(), HttpDnsManager.getDnsCache(manager)));

        if (HttpDnsManager.getCollector(manager) != null) {
            HttpDnsManager.getCollector(manager).init(HttpDnsManager.getContext(manager), HttpDnsManager.getConfigManager(manager).getConfig(), HttpDnsManager.getDnsCache(manager));
        }
        NetworkMonitor networkMonitor = new NetworkMonitor(HttpDnsManager.getContext(manager));
        // Network changes are delivered to a NetworkListener built around this task.
        networkMonitor.register(new NetworkListener(this));
        HttpDnsManager.setRecorder(manager, new HostCache(HttpDnsManager.getContext(manager), HttpDnsManager.getAppId(manager), manager));
        HttpDnsManager.getConfigManager(manager).start();
        // Ready is set last, so query methods keep refusing until every component above exists; if
        // an earlier step throws, the state stays initializing.
        HttpDnsManager.setState(manager, HttpDnsManager.State.STATE_READY);

        String msg = StringDecoder.decode(new byte[]{}, 193) + AppPackageInfo.getPackageNameOrDefault(context, HttpDnsManager.getAppId(manager));
        Logger.info(StringDecoder.decode(new byte[]{}, 71), msg);
    }
}
