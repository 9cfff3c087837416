/*
 * Process-wide entry point that stands in for the SDK client before it is loaded. Callers use a
 * dynamic ISdkClient proxy whose calls, unless dropped as repeats, are queued on a CallDispatcher.
 * init prepares config, crash and activity recording, privacy state and an HTTPS hostname
 * verifier, then asks ClientLoader for the client; ClientLoadCallback stores the result here as
 * loadedClient and pendingClient. initClient then starts the dispatcher with pendingClient and the
 * accumulated config map.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.account.SdkInitManager;
import com.vivo.unionsdk.account.lifecycle.recorder.ActivityRecorder;
import com.vivo.unionsdk.call.CallDispatcher;
import com.vivo.unionsdk.call.ReflectiveCall;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.component.SdkChecker;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter.StabilityInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.tls.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class SdkInitializer {
    /**
     * Delegate for hosts not on the blocked list once setupHostnameVerifier installs its verifier.
     */
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);
    private Context appContext;
    /**
     * Created lazily by getProxyClient and reused afterwards.
     */
    private ISdkClient proxyClient;
    /**
     * Stays null until ClientLoadCallback stores the loaded client; while it is null the proxy
     * still queues calls but logs a warning.
     */
    private ISdkClient loadedClient;
    /**
     * Assigned by ClientLoadCallback from ClientLoader.getClient and passed to the dispatcher by
     * initClient, which passes null if it runs before that callback.
     */
    private ISdkClient pendingClient;
    private SdkInitCallback initCallback;
    /**
     * Collects entries from init, initClient and putConfig; putConfig replaces any earlier value
     * for the same key.
     */
    final private Map<String, String> configMap = new HashMap<>();
    /**
     * Every call the proxy accepts is queued here, and initClient initializes it with the pending
     * client.
     */
    final private CallDispatcher loader = new CallDispatcher();
    /**
     * Stays 1 until init copies the value from VivoConfigInfo; the proxy reads it when it
     * re-enables SdkInitManager.
     */
    private int appType = 1;
    /**
     * Records activities from init onward; collectActivityInfo consumes it once and sets it to
     * null, after which init no longer registers it.
     */
    private ActivityRecorder activityCollector = new ActivityRecorder();
    /**
     * interceptMethodNames are checked for repeated calls; reportMethodNames, a superset of them,
     * trigger the device ID lookup in the proxy.
     */
    private static final Set<String> interceptMethodNames = new HashSet<>();
    private static final Set<String> reportMethodNames = new HashSet<>();

    static {
        interceptMethodNames.add(StringDecoder.decode(new byte[]{}, 208));
        interceptMethodNames.add(StringDecoder2.decode(new byte[]{}, 234));
        interceptMethodNames.add(StringDecoder2.decode(new byte[]{}, 177));
        reportMethodNames.addAll(interceptMethodNames);
        reportMethodNames.add(StringDecoder2.decode(new byte[]{}, 84));
        reportMethodNames.add(StringDecoder.decode(new byte[]{}, 208));
        reportMethodNames.add(StringDecoder2.decode(new byte[]{}, 28));
    }

    /**
     * The only instance lives in SingletonHolder and is built when that class is first
     * initialized, which the JVM does once.
     */
    private SdkInitializer() {
    }

    public static Set<String> getReportMethodNames() {
        return reportMethodNames;
    }

    /**
     * Builds the ISdkClient that callers use both before and after loading: each accepted call is
     * wrapped as a ReflectiveCall and queued, and the proxy always returns null, so no result from
     * the real client reaches the caller.
     */
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // 拦截重复调用
                if (SdkInitializer.getInterceptMethodNames().contains(method.getName())) {
                    // The interceptor gets the full generic signature, which differs between
                    // overloads of one name; when it returns true the call is logged and dropped
                    // without being queued.
                    if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                        String tempStr = StringDecoder.decode(new byte[]{}, 41) + method.toGenericString();
                        LOG.e(StringDecoder2.decode(new byte[]{}, 221), tempStr);
                        return null;
                    }
                }
                String tempStr = StringDecoder.decode(new byte[]{}, 122) + method.toGenericString() + StringDecoder2.decode(new byte[]{}, 110)+  Helpers.isDynamicEnv();
                LOG.d(StringDecoder2.decode(new byte[]{}, 251), tempStr);

                String methodName = method.getName();
                // One specific method sets SdkInitManager to enabled with the stored appType,
                // regardless of the isPassPrivacy value init applied, before that call is queued.
                if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 67), methodName)) {
                    SdkInitManager.getInstance().setEnabled(true, SdkInitializer.getAppType(SdkInitializer.this));
                }

                if (SdkInitializer.getReportMethodNames().contains(method.getName())) {
                    // Every intercepted name is also in this set, so those calls run the device ID
                    // lookup too unless they were dropped above.
                    MiitIds.getDeviceAvalidIds(SdkInitializer.getAppContext(SdkInitializer.this));
                }

                ReflectiveCall call = new ReflectiveCall(method, args);
                SdkInitializer.getLoader(SdkInitializer.this).enqueue(call);
                // The call is queued even with no client loaded; only a warning marks that it is
                // waiting.
                if (SdkInitializer.getLoadedClient(SdkInitializer.this) == null) {
                    String warnStr = StringDecoder.decode(new byte[]{}, 49) + method.toGenericString();
                    LOG.w(StringDecoder2.decode(new byte[]{}, 47), warnStr);
                }
                return null;
            }
        };

        // The proxy is defined in SdkInitializer's own class loader and implements ISdkClient
        // alone.
        return (ISdkClient) Proxy.newProxyInstance(
                SdkInitializer.class.getClassLoader(), new Class<?>[]{ISdkClient.class}, handler);
    }

    public static SdkInitializer getInstance() {
        return SdkInitializer.SingletonHolder.getInstance();
    }

    public ISdkClient getProxyClient() {
        // init calls this, so the proxy exists once init returns.
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    public ClassLoader getClientClassLoader() {
        // Before a client is loaded, this falls back to the loader that defined SdkInitializer.
        if (loadedClient == null) {
            return SdkInitializer.class.getClassLoader();
        }
        return loadedClient.getClass().getClassLoader();
    }

    /**
     * Installs a process-wide default HostnameVerifier for HttpsURLConnection only when the config
     * checks below pass, in order.
     */
    private void setupHostnameVerifier(final Context context) {
        try {
            // If this config value matches the compared constant, setup stops and the platform
            // default verifier stays in place.
            boolean enableTLS = TextUtils.equals(ConfigCache.getInstance().getString(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 159)), StringDecoder.decode(new byte[]{}, 250));
            if (enableTLS) {
                return;
            }

            String pkgName = ConfigCache.getInstance().getString(StringDecoder.decode(new byte[]{}, 164), "");
            // A substring test on the configured package list; with the "" default, a non-empty
            // package name never matches, so nothing is installed.
            if (!pkgName.contains(context.getPackageName())) {
                return;
            }

            final String blockedHosts = ConfigCache.getInstance().getString(StringDecoder2.decode(new byte[]{}, 64), "");
            HostnameVerifier verifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Also a substring test: a hostname "b" is rejected when the list reads
                    // "ab,cd".
                    if (!TextUtils.isEmpty(blockedHosts) && blockedHosts.contains(hostname)) {
                        LOG.e(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 216));
                        return false;
                    }

                    try {
                        // Any exception from the delegate counts as a failed check.
                        return SdkInitializer.getHostnameVerifier(SdkInitializer.this).verify(hostname, session);
                    } catch (Exception e) {
                        return false;
                    }
                }
            };

            HttpsURLConnection.setDefaultHostnameVerifier(verifier);
        } catch (Exception e) {
            // Any failure reading config or installing the verifier is logged and swallowed, so
            // init continues.
            LOG.e(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 112), e);
        }
    }

    /**
     * Order matters: ConfigCache is set up before setupHostnameVerifier reads it, the proxy exists
     * before loading starts, and the load callback receives the same StabilityInfo that this
     * method fills.
     */
    public void init(Context context, String appid, VivoConfigInfo configInfo) {
        SdkChecker.verifyClientInterfaces();

        ConfigCache.getInstance().init(context);

        StabilityInfo stabilityInfo = new StabilityInfo();
        long loadStartTime = System.currentTimeMillis();

        appContext = context.getApplicationContext();

        CrashReporter.getInstance().init(context);

        // Null after collectActivityInfo has run, so a later init records nothing.
        ActivityRecorder collector = activityCollector;
        if (collector != null) {
            collector.register(context);
        }

        configInfo.appendToMap(configMap);
        appType = configInfo.getAppType();
        SdkInitManager.getInstance().setEnabled(configInfo.isPassPrivacy(), configInfo.getAppType());
        getProxyClient();

        setupHostnameVerifier(context);

        ClientLoader clientLoader = new ClientLoader();
        clientLoader.requestClient(context, new ClientLoadCallback(this, clientLoader, stabilityInfo, loadStartTime, context, appid, configInfo), configInfo.getAppType());

        // Covers only the time until requestClient returns, so it includes loading only if
        // ClientLoader calls back before returning.
        long loadEndTime = System.currentTimeMillis();
        stabilityInfo.totalDuration = loadEndTime - loadStartTime;
    }

    public void setInitCallback(SdkInitCallback callback) {
        initCallback = callback;
    }

    public void putConfig(String key, String value) {
        configMap.put(key, value);
    }

    /**
     * Adds configInfo to the map again and starts the dispatcher with pendingClient; the built-in
     * callback only logs, and the caller's callback from configInfo is passed separately. The
     * callback from setInitCallback is not used here but by InitFinishCallback.
     */
    public void initClient(Context context, String appid, VivoConfigInfo configInfo) {
        configInfo.appendToMap(configMap);
        loader.init(pendingClient, context, appid, configMap,  new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 215));
            }
        }, configInfo.getInitCallback());
    }

    /**
     * Builds a four-entry report: a fixed entry, the event, the token, and a flag chosen by
     * comparing event with one constant, then sends it through ReportHelper.reportWithSession.
     */
    public void reportEvent(Context context, String event, String token) {
        HashMap<String, String> data = new HashMap<>();
        data.put(StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 176));
        data.put(StringDecoder.decode(new byte[]{}, 175), event);
        data.put(StringDecoder.decode(new byte[]{}, 118), token);
        // When event equals the constant, that same constant is written; any other event gets a
        // second fixed value.
        data.put(StringDecoder2.decode(new byte[]{}, 52), TextUtils.equals(StringDecoder.decode(new byte[]{}, 49),event)? StringDecoder.decode(new byte[]{}, 49) : StringDecoder.decode(new byte[]{}, 254));
        ReportHelper.reportWithSession(data, context);
    }

    /**
     * One-shot: stops recording, returns what was gathered and drops the recorder, so later calls
     * return a new empty SparseArray.
     */
    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        ActivityRecorder collector = activityCollector;
        if (collector == null) {
            return new SparseArray<>();
        }

        collector.unregister(context);

        SparseArray<ActivityInfo> infoArray = collector.getActivityInfos();
        activityCollector = null;
        return infoArray;
    }

    /**
     * Static accessors taking the instance let the proxy handler and the callback classes reach
     * private state; the setters return the value they assign.
     */
    public static HostnameVerifier getHostnameVerifier(SdkInitializer thisRef) {
        return thisRef.hostnameVerifier;
    }

    public static Context getAppContext(SdkInitializer thisRef) {
        return thisRef.appContext;
    }

    public static ISdkClient setPendingClient(SdkInitializer thisRef, ISdkClient client) {
        return thisRef.pendingClient = client;
    }

    public static ISdkClient getLoadedClient(SdkInitializer thisRef) {
        return thisRef.loadedClient;
    }

    public static ISdkClient setLoadedClient(SdkInitializer thisRef, ISdkClient client) {
        return thisRef.loadedClient = client;
    }

    public static SdkInitCallback getInitCallback(SdkInitializer thisRef) {
        return thisRef.initCallback;
    }

    public static CallDispatcher getLoader(SdkInitializer thisRef) {
        return thisRef.loader;
    }

    /**
     * Returns the live map, not a copy, so writes through it change what initClient sends.
     */
    public static Map getConfigMap(SdkInitializer thisRef) {
        return thisRef.configMap;
    }

    public static int getAppType(SdkInitializer thisRef) {
        return thisRef.appType;
    }

    public static Set<String> getInterceptMethodNames() {
        return interceptMethodNames;
    }

    /**
     * Holder idiom: INSTANCE is created on first access to this class.
     */
    public static class SingletonHolder {
        private static final SdkInitializer INSTANCE = new SdkInitializer();

        public static SdkInitializer getInstance() {
            return INSTANCE;
        }
    }

}
