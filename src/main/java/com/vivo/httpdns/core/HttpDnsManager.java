/*
 * Resolves host names to IP addresses through an HTTP-based DNS service, with blocking and
 * asynchronous entry points that share one validation path. init stores the options and an
 * application context, moves the state from idle to initializing and runs InitTask on the
 * executor. InitTask builds the config, cache, request factory and recorder, then marks the
 * manager ready. Every query method refuses to work until the state is ready. Synchronous calls go
 * through queryDns and execute a task on the calling thread; asynchronous calls go through
 * dispatchAsync and enqueue a task, whose concurrency enqueue and scheduleNext bound with two
 * queues guarded by the object lock.
 */
package com.vivo.httpdns.core;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.cache.HostCache;
import com.vivo.httpdns.collector.RequestListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.RequestFactory;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.params.DnsCache;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.trace.report.TraceCollector;
import com.vivo.httpdns.util.NetUtils;
import com.vivo.httpdns.util.NetworkStatus;
import com.vivo.httpdns.util.ProcessInfo;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class HttpDnsManager implements DnsEngine {
    private static final String TAG = null;
    private Context context;
    private String appId;
    private final ConfigManager configManager;
    private DnsCache dnsCache;
    /**
     * HostCache built by InitTask around this manager and exposed through getRecorder; null until
     * initialization finishes.
     */
    private HostCache recorder;
    private RequestFactory requestFactory;
    private BaseCollector collector;
    /**
     * Written by init and, through setState, by InitTask on an executor thread; volatile so query
     * threads see the ready value without holding a lock.
     */
    private volatile int state = State.STATE_IDLE;
    /**
     * Upper bound on tasks in runningQueue; enqueue and scheduleNext park anything beyond it in
     * waitingQueue.
     */
    private int maxConcurrent = 16;
    /**
     * Both deques are only touched inside the synchronized enqueue and scheduleNext, which keeps a
     * task from being in both at once.
     */
    private final Deque<BaseTask> waitingQueue = new ArrayDeque<>();
    private final Deque<BaseTask> runningQueue = new ArrayDeque<>();
    private final ExecutorService executor = ExecutorFactory.createExecutor();
    private ConfigOptions configOptions;
    private DegradationFilter degradationFilter;
    private ProcessInfo storage;
    /**
     * Stays null unless setApiInterface is called while verbose logging is on; when set, each
     * query first hands it the current config.
     */
    private ApiInterface apiInterface;
    public HttpDnsManager() {
        this.configManager = new ConfigManager(this);
    }

    /**
     * Blocking lookup with the default flags 0x0e. It never returns null: an unresolved, blocked
     * or not-ready host yields an empty array.
     */
    public String[] getIps(String host) {
        DnsResponse response = queryDns(host, 0x0e , false, null);
        if (response != null && response.getRecord() != null && !response.getRecord().isEmpty()) {
            return response.getRecord().getIps();
        }
        return new String[0];
    }

    /**
     * Maps the three outcomes of queryDns. A non-empty record gives code 0. An empty or missing
     * record keeps the response's own code and message with no IPs. A null response (not ready,
     * blocked, filtered or I/O failure) gives DnsResult.empty.
     */
    public DnsResult resolveHost(String host) {
        DnsResponse response = queryDns(host, 0x0e , false, null);
        DnsResult dnsResult;
        if (response != null) {
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                dnsResult = new DnsResult(response.getRecord());
                dnsResult.setCode(0).setMsg(StringDecoder.decode(new byte[]{}, 65));
            } else {
                dnsResult = new DnsResult(host, new String[0]);
                dnsResult.setCode(response.getCode()).setMsg(response.getMessage());
            }
        } else {
            dnsResult = DnsResult.empty(host);
        }
        return dnsResult;
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Null until init has run with a non-null context.
     */
    @Override
    public ProcessInfo getStorage() {
        return storage;
    }

    /**
     * The static accessors below expose private fields so InitTask can read and fill the manager
     * from its own thread.
     */
    public static Context getContext(HttpDnsManager manager) {
        return manager.context;
    }

    public static ConfigManager getConfigManager(HttpDnsManager manager) {
        return manager.configManager;
    }

    public static String getAppId(HttpDnsManager manager) {
        return manager.appId;
    }

    public static DnsCache getDnsCache(HttpDnsManager manager) {
        return manager.dnsCache;
    }

    public static DnsCache setDnsCache(HttpDnsManager manager, DnsCache dnsCache) {
        manager.dnsCache = dnsCache;
        return dnsCache;
    }

    public static BaseCollector getCollector(HttpDnsManager manager) {
        return manager.collector;
    }

    public static RequestFactory setRequestFactory(HttpDnsManager manager, RequestFactory requestFactory) {
        manager.requestFactory = requestFactory;
        return requestFactory;
    }

    public static ConfigOptions getConfigOptions(HttpDnsManager manager) {
        return manager.configOptions;
    }

    public static HostCache setRecorder(HttpDnsManager manager, HostCache recorder) {
        manager.recorder = recorder;
        return recorder;
    }

    public static int setState(HttpDnsManager manager, int state) {
        manager.state = state;
        return state;
    }

    /**
     * Called when a task ends: removes it from runningQueue, then moves waiting tasks in FIFO
     * order into running and onto the executor until the limit is hit again. Example with a limit
     * of 16: 16 running and 3 waiting; one finishes, leaving 15, so exactly one waiting task
     * starts and the loop returns with 2 still waiting.
     */
    @Override
    public synchronized  void scheduleNext(BaseTask task) {
        // Removal happens before the size check so the finished task's slot is counted as free.
        this.runningQueue.remove(task);
        if(this.runningQueue.size() >= maxConcurrent){
            return ;
        }
        if (this.waitingQueue.isEmpty()) {
            return;
        }
        Iterator<BaseTask> iterator = this.waitingQueue.iterator();
        while (iterator.hasNext()){
            BaseTask next = iterator.next();
            // Removing through the iterator keeps the loop valid while tasks are taken from the
            // head of the deque.
            iterator.remove();
            this.runningQueue.add(next);
            this.executor.execute(next);
            if(this.runningQueue.size() >= maxConcurrent){
               return;
            }
        }
    }

    /**
     * Returns false only for a null context. A call made after the state has left idle returns
     * true without starting another InitTask. Initialization itself finishes later on the
     * executor, so a true result does not mean queries will succeed yet.
     */
    public boolean init(Context context, ConfigOptions configOptions) {
        // Options are stored before the context check, so they are kept even when the call returns
        // false; with null options the app id is not assigned.
        if (configOptions == null) {
            ConfigOptions build = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            this.configOptions = build;
            this.collector = build.getCollector();
        } else {
            this.configOptions = configOptions;
            this.appId = configOptions.getAppId();
            this.collector = configOptions.getCollector();
        }
        if (context == null) {
            Logger.error(
                    StringDecoder2.decode(new byte[]{}, 102),
                    StringDecoder2.decode(new byte[]{}, 140)
            );
            return false;
        }
        // Prefers the application context, falling back to the given one when it is null.
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        if (state != State.STATE_IDLE) {
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 21));
            }
            return true;
        }
        // Leaving idle here makes later init calls take the early return above.
        state = State.STATE_INITIALIZING;
        Logger.init(this.context, false);
        this.storage = new ProcessInfo(this.context);
        // InitTask goes straight to the executor rather than through enqueue, so it never occupies
        // a runningQueue slot.
        executor.execute(new InitTask(this, StringDecoder.decode(new byte[]{}, 152),new Object[]{},context));
        return true;
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    @Override
    public RequestFactory getRequestFactory() {
        return requestFactory;
    }

    @Override
    public void onEvent(BaseRequest baseRequest) {
    }

    /**
     * Shared gate for the sync, async and prefetch paths, checked in this order. A host that
     * NetUtils rejects as invalid fails with code 3, an IP literal also fails with code 3, and a
     * host the degradation filter selects fails with code 4. The callback is optional; with null
     * the method only returns true.
     */
    private boolean shouldBlock(String host, Callback callback) {
        if (!NetUtils.isValidHost(host)) {
            if (Logger.verboseEnabled) {
                String msg = StringDecoder2.decode(new byte[]{}, 177) + host;
                Logger.error(StringDecoder.decode(new byte[]{}, 223), msg);
            }
            if (callback != null) {
                callback.failed(3, StringDecoder.decode(new byte[]{}, 43));
            }
            return true;
        }

        if (NetUtils.isIpAddress(host)) {
            if (Logger.verboseEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 64) + host;
                Logger.error(StringDecoder2.decode(new byte[]{}, 144), msg);
            }
            if (callback != null) {
                callback.failed(3, StringDecoder.decode(new byte[]{}, 44));
            }
            return true;
        }
        if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
            if (Logger.verboseEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 5) + host;
                Logger.error(StringDecoder.decode(new byte[]{}, 119), msg);
            }
            if (callback != null) {
                callback.failed(4, StringDecoder.decode(new byte[]{}, 63));
            }
            return true;
        }

        return false;
    }

    /**
     * The collector is stored even when it cannot be initialized. Its init runs only once a
     * context exists and the collector is non-null, and it receives the cache that InitTask
     * assigns.
     */
    public void setCollector(BaseCollector baseCollector) {
        collector = baseCollector;
        if (this.context == null) {
            if (Logger.verboseEnabled) {
                Logger.error(
                        StringDecoder.decode(new byte[]{}, 124),
                        StringDecoder.decode(new byte[]{}, 195)
                );
            }
            return;
        }
        if (baseCollector == null) {
            if (Logger.verboseEnabled) {
                Logger.error(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 99));
            }
            return;
        }
        baseCollector.init(this.context, this.configManager.getConfig(), this.dnsCache);
    }

    /**
     * Like getIps, but the caller picks the flags, which decide the whitelist and HTTP-only
     * handling in queryDns.
     */
    public String[] getIpsByFlags(String host, int flags) {
        DnsResponse response = queryDns(host, flags, false, null);
        if (response != null && response.getRecord() != null && !response.getRecord().isEmpty()) {
            return response.getRecord().getIps();
        }
        return new String[0];
    }

    /**
     * Same result mapping as resolveHost, but the request carries the caller's static IPs.
     */
    public DnsResult resolveHostWithIps(String host, String[] staticIps) {
        DnsResponse response = queryDns(host, 0x0e , true, staticIps);
        DnsResult dnsResult;
        if (response != null) {
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                dnsResult = new DnsResult(response.getRecord());
                dnsResult.setCode(0).setMsg(StringDecoder2.decode(new byte[]{}, 26));
            } else {
                dnsResult = new DnsResult(host, new String[0]);
                dnsResult.setCode(response.getCode()).setMsg(response.getMessage());
            }
        } else {
            dnsResult = DnsResult.empty(host);
        }
        return dnsResult;
    }

    /**
     * Blocking core of the sync API, returning null for every refusal or failure. Checks run in
     * this order: ready state, optional test hook, config refresh, host gate, whitelist, then
     * HTTP-only mode. Only after all of them pass is the task executed on the calling thread.
     */
    private DnsResponse queryDns(String host, int flags, boolean enableStaticIps, String[] staticIps) {
        if (state != State.STATE_READY) {
            if (Logger.verboseEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 118) + host + StringDecoder2.decode(new byte[]{}, 175);
                Logger.error(StringDecoder.decode(new byte[]{}, 241), msg);
            }
            return null;
        }
        Config config = configManager.getConfig();
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostSync(config);
        }
        // The config refresh is triggered before the host checks, so even a blocked host can start
        // an update.
        if (configManager.shouldUpdate()) {
            configManager.update();
        }
        if (shouldBlock(host, null)) {
            if (Logger.verboseEnabled) {
                String msg = StringDecoder2.decode(new byte[]{}, 158) + host + StringDecoder.decode(new byte[]{}, 84);
                Logger.error(StringDecoder2.decode(new byte[]{}, 25), msg);
            }
            return null;
        }
        // The cast assumes the factory builds DnsRequest instances for host lookups.
        DnsRequest request = (DnsRequest) requestFactory.createRequest(host);
        if (enableStaticIps) {
            request.setStaticIpsEnabled(true);
            request.setStaticIps(staticIps);
        }
        if (!isInWhiteList(host, config)) {
            boolean verbose = Logger.verboseEnabled;
            if (verbose) {
                String msg = StringDecoder2.decode(new byte[]{}, 31) + host + StringDecoder.decode(new byte[]{}, 37);
                Logger.error(StringDecoder2.decode(new byte[]{}, 43), msg);
            }
            // The mark is set before the flag test, so a request that continues past it still
            // carries it.
            request.setNotInWhiteList(true);
            // Hosts outside the whitelist are only resolved when flag 2 is set
            if ((flags & 2) == 0) {
                if (verbose) {
                    Logger.error(
                            StringDecoder.decode(new byte[]{}, 99),
                            StringDecoder.decode(new byte[]{}, 211)
                    );
                }
                return null;
            }
        }
        // Flag value 4 alone selects the plain HTTP path, if the config allows it
        if (flags == 4) {
            // Plain HTTP is refused here, and null returned, when the config forbids it.
            if (!config.isAllowHttpOnly()) {
                if (Logger.verboseEnabled) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 213));
                }
                return null;
            }
            request.setUseHttp(true);
            if (config.getProvider() == 1) {
                request.addParam(StringDecoder.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 4));
            }

        }

        // Masking with 0x0e keeps the bits for 2, 4 and 8 and drops the lowest bit. Example: flags
        // 0x0f become 0x0e, while 4 stays 4.
        request.setFlags(flags & 0x0e);

        DnsResponse response = null;
        try {
            // execute runs on the calling thread and bypasses the enqueue queues; an IOException
            // turns into a null result.
            response = (DnsResponse)requestFactory.createTask(this, request, new TraceCollector(collector)).execute();
            if (Logger.verboseEnabled) {
                if (response == null || response.getRecord() == null) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 20) + host + StringDecoder.decode(new byte[]{}, 124));
                } else if (response.getRecord().isEmpty()) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 76) + host + StringDecoder.decode(new byte[]{}, 59));
                } else {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 72) + host + StringDecoder2.decode(new byte[]{}, 15));
                }
            }
        } catch (IOException e) {
            if (Logger.verboseEnabled) {
                Logger.error(
                        StringDecoder2.decode(new byte[]{}, 152),
                        StringDecoder2.decode(new byte[]{}, 141) + host + StringDecoder.decode(new byte[]{}, 100) + e.toString()
                );
            }
            return null;
        }

        return response;
    }

    /**
     * Uses the default flags 0x0e. A null response reports code 6 and an empty record reports code
     * 5, both with the host appended to the message.
     */
    public void getIpsAsync(String host, Callback callback) {
        dispatchAsync(host, 0x0e , false, null, callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse response) {
                if (response == null) {
                    callback.failed(6, StringDecoder.decode(new byte[]{}, 160) + host);
                } else if (response.getRecord() == null || response.getRecord().isEmpty()) {
                    callback.failed(5, StringDecoder2.decode(new byte[]{}, 195) + host);
                } else {
                    String[] ips = response.getRecord().getIps();
                    callback.succeed(ips);
                }
            }
        });
    }

    /**
     * firstChoice serves as the flags, so it controls the whitelist bit and, when exactly 4, the
     * HTTP-only path.
     */
    public void getIpsAsync(String host, int firstChoice, Callback callback) {
        dispatchAsync(host, firstChoice, false, null, callback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse response) {
                if (response == null) {
                    callback.failed(6, StringDecoder.decode(new byte[]{}, 10) + host);
                } else if (response.getRecord() == null || response.getRecord().isEmpty()) {
                    callback.failed(5, StringDecoder2.decode(new byte[]{}, 37) + host);
                } else {
                    String[] ips = response.getRecord().getIps();
                    callback.succeed(ips);
                }
            }
        });
    }

    /**
     * Unlike the getIpsAsync variants, an empty record forwards the response's own code and
     * message rather than code 5.
     */
    public void resolveAsync(String host, DnsCallback<DnsResult> resolveCallback) {
        dispatchAsync(host, 0x0e , false, null, resolveCallback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse response) {
                if (response == null) {
                    resolveCallback.failed(6, StringDecoder.decode(new byte[]{}, 190) + host);
                } else if (response.getRecord() == null || response.getRecord().isEmpty()) {
                    resolveCallback.failed(response.getCode(), response.getMessage());
                } else {
                    DnsResult dnsResult = new DnsResult(response.getRecord());
                    dnsResult.setCode(0).setMsg(StringDecoder.decode(new byte[]{}, 80));
                    resolveCallback.succeed(dnsResult);
                }
            }
        });
    }

    /**
     * Same as the two-argument resolveAsync, with the caller's static IPs attached to the request.
     */
    public void resolveAsync(String host, String[] staticIps, DnsCallback<DnsResult> resolveCallback) {
        dispatchAsync(host, 0x0e , true, staticIps, resolveCallback, new ResultCallback<DnsResponse>() {
            @Override
            public void onResult(DnsResponse response) {
                if (response == null) {
                    resolveCallback.failed(6, StringDecoder2.decode(new byte[]{}, 178) + host);
                } else if (response.getRecord() == null || response.getRecord().isEmpty()) {
                    resolveCallback.failed(response.getCode(), response.getMessage());
                } else {
                    DnsResult dnsResult = new DnsResult(response.getRecord());
                    dnsResult.setCode(0).setMsg(StringDecoder2.decode(new byte[]{}, 247));
                    resolveCallback.succeed(dnsResult);
                }
            }
        });
    }

    /**
     * Async counterpart of queryDns with the same checks in the same order, but each refusal is
     * reported through callback instead of a null result. Not ready gives code 0, shouldBlock
     * gives code 3 or 4, and a non-whitelisted host without flag 2 or a disallowed HTTP-only
     * request gives code 7. A null callback ends the call silently, with no request made.
     */
    private void dispatchAsync(String host, int firstChoice, boolean enbleStaticIps, String[] staticIps, Callback callback, ResultCallback<DnsResponse> resultCallback) {
        if (callback == null) {
            if (Logger.verboseEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 64) + host + StringDecoder2.decode(new byte[]{}, 66);
                Logger.error(StringDecoder.decode(new byte[]{}, 104), msg);
            }
            return;
        }

        if (state != State.STATE_READY) {
            if (Logger.verboseEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 185) + host + StringDecoder.decode(new byte[]{}, 183);
                Logger.error(StringDecoder2.decode(new byte[]{}, 198), msg);
            }
            callback.failed(0, StringDecoder2.decode(new byte[]{}, 172) + host);
            return;
        }
        Config config = this.configManager.getConfig();
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostAsync(config);
        }
        if (this.configManager.shouldUpdate()) {
            this.configManager.update();
        } else {
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 149));
            }
        }
        if (shouldBlock(host, callback)) {
            if (Logger.verboseEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 105) + host + StringDecoder.decode(new byte[]{}, 81);
                Logger.error(StringDecoder2.decode(new byte[]{}, 53), msg);
            }
            return;
        }

        DnsRequest dnsRequest = (DnsRequest) requestFactory.createRequest(host);
        if (enbleStaticIps) {
            dnsRequest.setStaticIpsEnabled(true);
            dnsRequest.setStaticIps(staticIps);
        }
        if (!isInWhiteList(host, config)) {
            boolean verbose = Logger.verboseEnabled;
            if (verbose) {
                String msg = StringDecoder.decode(new byte[]{}, 231) + host + StringDecoder.decode(new byte[]{}, 20);
                Logger.error(StringDecoder.decode(new byte[]{}, 15), msg);
            }
            dnsRequest.setNotInWhiteList(true);
            if ((firstChoice & 2) == 0) {
                if (verbose) {
                    Logger.error(
                            StringDecoder2.decode(new byte[]{}, 255),
                            StringDecoder.decode(new byte[]{}, 126)
                    );
                }
                callback.failed(7, StringDecoder.decode(new byte[]{}, 25));
                return;
            }
        }
        if (firstChoice == 4) {
            if (!config.isAllowHttpOnly()) {
                if (Logger.verboseEnabled) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 34));
                }
                callback.failed(7, StringDecoder.decode(new byte[]{}, 52));
                return;
            }
            dnsRequest.setUseHttp(true);
            if (config.getProvider() == 1) {
                dnsRequest.addParam(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 32));
            }
        }
        dnsRequest.setFlags(firstChoice & 0x0e);
        DnsRequest request = dnsRequest;
        // enqueue hands the work to the task, which runs it off the calling thread. Success goes
        // to resultCallback for translation. Any transport failure becomes code 6, and the
        // original code and message only reach the log.
        requestFactory.createTask(this, request, new TraceCollector(collector)).enqueue(new RequestListener<DnsResponse>() {
            @Override
            public void succeed(DnsResponse dnsResponse) {
                if (Logger.verboseEnabled) {
                    if (dnsResponse == null) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 191) + host + StringDecoder.decode(new byte[]{}, 40));
                    } else if (dnsResponse.getRecord() == null || dnsResponse.getRecord().isEmpty()) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 230) + host + StringDecoder.decode(new byte[]{}, 31));
                    } else {
                        Logger.info(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 213) + host + StringDecoder2.decode(new byte[]{}, 142));
                    }
                }
                if (resultCallback != null) {
                    resultCallback.onResult(dnsResponse);
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                if (Logger.verboseEnabled) {
                    String msg = StringDecoder2.decode(new byte[]{}, 162) + host + StringDecoder.decode(new byte[]{}, 94) + errorCode + StringDecoder.decode(new byte[]{}, 133) + errorMsg;
                    Logger.error(StringDecoder2.decode(new byte[]{}, 242), msg);
                }
                callback.failed(6, StringDecoder2.decode(new byte[]{}, 83) + host);
            }
        });
    }

    /**
     * When set, shouldBlock consults it on every lookup and fails matching hosts with code 4.
     */
    public void setDegradationFilter(DegradationFilter degradationFilter) {
        this.degradationFilter = degradationFilter;
    }

    /**
     * Also refreshes the network description using the stored context and the new options'
     * sensitive flag.
     */
    public void setConfigOptions(ConfigOptions configOptions) {
        this.configOptions = configOptions;
        NetworkStatus.refreshNetworkDescription(context, configOptions.getSensitiveFlag());
    }

    /**
     * Starts the task at once while fewer than maxConcurrent are running; otherwise it waits until
     * a scheduleNext call frees a slot. Example: with 16 running, a 17th task waits.
     */
    @Override
    public synchronized  void enqueue(BaseTask task) {
       if(this.runningQueue.size() < maxConcurrent){
           this.runningQueue.add(task);
           this.executor.execute(task);
       }else {
           this.waitingQueue.add(task);
       }
    }

    @Override
    public HostCache getRecorder() {
        return recorder;
    }

    /**
     * Warms the resolver for a host by running a blocking lookup. Unlike queryDns, it sets no
     * flags and does not stop non-whitelisted hosts; it only marks them. It also skips the config
     * refresh and rejects empty hosts before the host gate.
     */
    @Override
    public void prefetch(String host) {
        if (state != State.STATE_READY) {
            if (Logger.verboseEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 196) + host + StringDecoder.decode(new byte[]{}, 91);
                Logger.error(StringDecoder2.decode(new byte[]{}, 61), msg);
            }
            return;
        }

        if (TextUtils.isEmpty(host)) {
            if (Logger.verboseEnabled) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 18));
            }
            return;
        }

        if (shouldBlock(host, null)) {
            if (Logger.verboseEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 44) + host;
                Logger.error(StringDecoder.decode(new byte[]{}, 25), msg);
            }
            return;
        }

        HttpRequest request = requestFactory.createRequest(host);

        if (!isInWhiteList(host, configManager.getConfig())) {
            if (Logger.verboseEnabled) {
                String msg = StringDecoder2.decode(new byte[]{}, 44) + host + StringDecoder2.decode(new byte[]{}, 103);
                Logger.error(StringDecoder.decode(new byte[]{}, 17), msg);
            }
            request.setNotInWhiteList(true);
        }

        // The result is only logged, not handed back to the caller
        try {
            DnsResponse response = (DnsResponse)requestFactory.createTask(this, request, new TraceCollector(collector)).execute();
            if (response == null || response.getRecord() == null) {
                if (Logger.verboseEnabled) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 43) + host);
                }
            }else if(response.getRecord().isEmpty()){
                if (Logger.verboseEnabled) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 189) + host);
                }
            }else {

                if (Logger.verboseEnabled) {

                    Logger.info(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 242) + host);
                }
            }
        } catch (IOException e) {
            // Failures are logged whether or not verbose logging is on, unlike the other branches.
            String msg = StringDecoder.decode(new byte[]{}, 27) + host + StringDecoder.decode(new byte[]{}, 134) + e.toString();
            Logger.error(StringDecoder2.decode(new byte[]{}, 46), msg);
        }
    }

    /**
     * The hook is accepted only while verbose logging is on; otherwise the call does nothing and
     * any earlier hook stays.
     */
    public void setApiInterface(ApiInterface api) {
        if (Logger.verboseEnabled) {
            apiInterface = api;
        }
    }

    /**
     * An empty whitelist makes every host count as outside it, and empty entries are skipped. A
     * non-empty entry matches when, trimmed, it equals the host, or when the host fully matches it
     * as a regular expression via String.matches. Entries with a certain leading text first get
     * another prefix added before both comparisons.
     */
    private boolean isInWhiteList(String host, Config config) {
        List<String> whiteList = config.getWhiteList();

        if (whiteList.isEmpty()) {
            return false;
        }

        for (String item : whiteList) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (item.startsWith(StringDecoder2.decode(new byte[]{}, 235))) {
                item = StringDecoder.decode(new byte[]{}, 94) + item;
            }
            if (item.trim().equals(host) || host.matches(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lifecycle values for the state field: idle until init, initializing while InitTask runs, and
     * ready once it finishes.
     */
    public interface State {
        int STATE_IDLE = 0;
        int STATE_INITIALIZING = 1;
        int STATE_READY = 2;
    }
}
