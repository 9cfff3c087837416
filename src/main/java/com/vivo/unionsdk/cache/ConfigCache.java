/*
 * Keeps a process-wide key/value configuration in preferences and decides on each refresh whether
 * to answer from the stored values or fetch new ones. init must run first, because it creates the
 * preference store, the callback queue and the main-thread handler that refresh, getString and the
 * request listener all use. refresh queues the caller's callback and compares the last fetch time
 * with an interval read from the stored config. It then either notifies straight away or sends a
 * request whose parsed map is written into the preferences. Queued callbacks run on the main
 * thread, and the queue is emptied after each notification pass.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppInfoStore;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ConfigCache {
    /**
     * Both the stored interval and this fallback are multiplied by millisPerMinute, so the value
     * counts minutes: 60 gives 3,600,000 ms.
     */
    private static long defaultIntervalSeconds = 60;
    private static long millisPerMinute = 60000;
    private Context appContext;
    private Handler mainHandler;
    private boolean loading;
    private PrefStore prefs;
    /**
     * A Vector, because refresh may add from any thread while the posted notification pass
     * iterates and clears on the main thread.
     */
    private List<RefreshCallback> callbacks;

    private ConfigCache() {}

    public static ConfigCache getInstance() {
        return Holder.getInstance();
    }

    /**
     * Must run before refresh or getString, since both use fields set only here. Calling it again
     * replaces the callback queue and drops any callbacks still waiting.
     */
    public void init(Context context) {
        this.appContext = context.getApplicationContext();
        this.prefs = new PrefStore(this.appContext);
        this.callbacks = new Vector<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns whatever the last successful response wrote into the preferences under this key.
     */
    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public void refresh(String packageName, RefreshCallback callback) {
        String message =
                StringDecoder.decodeString(new byte[] {}, 64) + packageName;
        LOG.i(StringDecoder.decodeString(new byte[] {}, 73), message);
        // A null callback is simply not queued; a notification pass is still posted for the
        // others.
        if (callback != null) {
            this.callbacks.add(callback);
        }
        String packagesKey = StringDecoder.decodeString(new byte[] {}, 60);
        String packages = this.prefs.getString(packagesKey, "");
        // This is a substring match, so a short package name contained in a longer listed name
        // also counts as cached.
        boolean useCache = !TextUtils.isEmpty(packageName) && packages.contains(packageName);
        if (useCache) {
            LOG.i(StringDecoder.decodeString(new byte[] {}, 235),
                    StringDecoder2.decode(new byte[] {}, 149));
        }
        long lastRefreshTime = AppInfoStore.getInstance(this.appContext).getLastConfigTime();
        try {
            PrefStore prefStore = this.prefs;
            // A non-numeric stored interval makes parseInt throw; the catch below then leaves
            // useCache as the package check set it. With a stored "30" the window is 30 × 60000 =
            // 1,800,000 ms, computed in long because millisPerMinute is long.
            long millis =
                    Integer.parseInt(
                                    prefStore.getString(
                                            StringDecoder.decodeString(new byte[] {}, 234),
                                            String.valueOf(defaultIntervalSeconds)))
                            * millisPerMinute;
            LOG.i(
                    StringDecoder.decodeString(new byte[] {}, 62),
                    StringDecoder.decodeString(new byte[] {}, 75) + millis);
            LOG.i(
                    StringDecoder2.decode(new byte[] {}, 161),
                    StringDecoder.decodeString(new byte[] {}, 63) + lastRefreshTime);
            LOG.i(
                    StringDecoder2.decode(new byte[] {}, 157),
                    StringDecoder.decodeString(new byte[] {}, 130)
                            + System.currentTimeMillis());
            // The cached config is still fresh, so no request is needed
            if (millis + lastRefreshTime > System.currentTimeMillis()) {
                // Example: last fetch at T with the 60-minute default; any refresh before T +
                // 3,600,000 ms skips the request.
                useCache = true;
            }
        } catch (Exception e) {
            // Failures are only logged, so the decision below falls back to the package-list
            // result.
            String str =
                    StringDecoder2.decode(new byte[] {}, 82) + e;
            LOG.e(StringDecoder2.decode(new byte[] {}, 126), str);
        }
        if (useCache) {
            // No request is made; waiting callbacks are answered from the stored values.
            notifyCallbacks();
        } else {
            // Stale data already exists, so callbacks get the old values now. This pass is posted
            // before the request starts, so it runs first and clears the queue; the pass after the
            // response reaches only callbacks added in between.
            if (lastRefreshTime != 0) {
                notifyCallbacks();
            }
            // On a first fetch, callbacks wait for the response; both the success and the failure
            // path notify them.
            requestConfig(packageName);
        }
    }

    /**
     * Posting means onRefreshed runs on the main thread, and runs later even when refresh is
     * itself called on the main thread.
     */
    private void notifyCallbacks() {
        this.mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        Iterator it = callbacks.iterator();
                        while (it.hasNext()) {
                            ((RefreshCallback) it.next()).onRefreshed();
                        }
                        callbacks.clear();
                    }
                });
    }

    /**
     * Sends fixed values, the package name, the stored package list (Android 10 and up only) and
     * the last account. RemoteConfigParser turns the reply into a string map.
     */
    private void requestConfig(String packageName) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(
                StringDecoder.decodeString(new byte[] {}, 138),
                StringDecoder.decodeString(new byte[] {}, 71));
        hashMap.put(StringDecoder.decodeString(new byte[] {}, 117), packageName);
        hashMap.put(
                StringDecoder.decodeString(new byte[] {}, 160),
                StringDecoder.decodeString(new byte[] {}, 224));
        // Reads the same preference key that refresh checks for the package list, through a new
        // PrefStore rather than this.prefs.
        if (Build.VERSION.SDK_INT >= 29) {
            hashMap.put(
                    StringDecoder.decodeString(new byte[] {}, 95),
                    new PrefStore(this.appContext)
                            .getString(StringDecoder.decodeString(new byte[] {}, 60), ""));
        }
        hashMap.put(
                StringDecoder.decodeString(new byte[] {}, 247),
                CookieSync.getInstance(this.appContext).getLastAccount());
        DataLoader.load(
                SdkConstants.CONFIG_URL,
                hashMap,
                new DataLoadListener() {
                    @Override
                    public void onDataLoadFailed(LoadError loadError) {
                        String message =
                                StringDecoder2.decode(new byte[] {}, 101)
                                        + loadError.toString();
                        LOG.i(StringDecoder.decodeString(new byte[] {}, 91), message);
                        // Waiting callbacks are released even on failure. The last config time is
                        // left unchanged, so the next refresh tries again.
                        notifyCallbacks();
                        loading = false;
                    }

                    @Override
                    public void onDataLoadSucceeded(DataResponse response) {
                        // The data is the HashMap built by RemoteConfigParser.
                        Map config = (Map) response.getData();
                        if (config != null) {
                            prefs.putAll(config);
                        }
                        notifyCallbacks();
                        // Only a successful load restarts the freshness window checked in refresh.
                        AppInfoStore.getInstance(appContext)
                                .setLastConfigTime(System.currentTimeMillis());
                        loading = false;
                    }
                },
                new RemoteConfigParser(this.appContext));
    }

    /**
     * Invoked on the main thread, once, by the first notification pass after it is queued.
     */
    public interface RefreshCallback {
        void onRefreshed();
    }

    /**
     * INSTANCE is built when Holder is first loaded, and the JVM's class initialization makes that
     * happen once even under concurrent calls.
     */
    public static class Holder {
        private static final ConfigCache INSTANCE = new ConfigCache();

        public static ConfigCache getInstance() {
            return INSTANCE;
        }
    }
}
