/*
 * Produces an ISdkClient asynchronously, preferring one built from a plugin and falling back to a
 * built-in default implementation. requestClient stores the callback, schedules a 5-second timeout
 * on the UI thread and runs loadClient on a worker thread. Whichever of the two finds the callback
 * first delivers a client with a source code and clears the field, so the other skips delivery.
 * Each creation path also stores a degrade client in the client field, which getClient exposes.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.m.config.PluginInfo;
import com.vivo.unionsdk.m.config.PluginRegistry;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.PluginLoadReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ClientLoader {
    private ISdkClient client;
    /**
     * The pending callback is nulled after delivery, so the later of the timeout task and
     * loadClient finds it null and does nothing.
     */
    private LoadCallback callback;

    public interface LoadCallback {
        void onClientReady(ISdkClient client, int source);
    }

    /**
     * 生成一个内部实现的default client
     *
     * @param line    线路
     */
    private ISdkClient createDefaultClient(Context context, int line) {
        // The degrade client field is overwritten here even when a plugin path stored one earlier
        // in the same load.
        IClientPolicy adapt = new ClientPolicyImpl();

        // Create degrade client for fallback
        client = adapt.createDegradeClient(context);

        SparseArray<ActivityInfo> sparseArray = SdkInitializer.getInstance().collectActivityInfo(context);
        return adapt.createClient(context, StringDecoder2.decodeString(new byte[]{}, 232), sparseArray, line);
    }

    /**
     * 创建插件的client
     *
     * @param line    线路
     */
    private ISdkClient createPluginClient(Context context, PluginInfo plugin, int line) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Install plugin
        if (!PluginLoader.installPlugin(context, plugin)) {
            // A failed install yields null, which loadClient records as flag 2 before building the
            // default client.
            return null;
        }

        // Create class loader
        ClassLoader classLoader = PluginLoader.createClassLoader(context, plugin);

        // Instantiate the plugin's client policy
        IClientPolicy adapt = (IClientPolicy) Class.forName(StringDecoder.decodeString(new byte[]{}, 244), false, classLoader).newInstance();

        // Create degrade client for fallback
        client = adapt.createDegradeClient(context);

        SparseArray<ActivityInfo> sparseArray = SdkInitializer.getInstance().collectActivityInfo(context);
        return adapt.createClient(context, StringDecoder.decodeString(new byte[]{}, 213), sparseArray, line);
    }

    /**
     * get the degrade client
     */
    public ISdkClient getClient() {
        // Returns the degrade client stored by the most recent creation path, or null if neither
        // path has reached its policy yet.
        return client;
    }

    /**
     * load client
     */
    private void loadClient(Context context, int line) {
        // Plugins are enabled only when the cached config string equals the expected enable value.
        boolean enablePlugin = TextUtils.equals(ConfigCache.getInstance().getString(StringDecoder.decodeString(new byte[]{}, 170), StringDecoder.decodeString(new byte[]{}, 209)), StringDecoder.decodeString(new byte[]{}, 156));
        // This is the minimum API level for plugins; 23 is used when the key is absent and is also
        // passed as stringToInt's fallback, so on API 22 the plugin path is skipped.
        int minVersionCode = Helpers.stringToInt(ConfigCache.getInstance().getString(StringDecoder2.decodeString(new byte[]{}, 228), String.valueOf(23)), 23);

        PluginInfo plugin = null;
        ISdkClient sdkClient = null;
        // 1: 未尝试插件, 0: 插件client创建成功, 2: 插件client为空, 3: 超时
        int flag = 1;

        // Any one of these skips the plugin path and leaves flag 1: the host is not a third-party
        // app, config disables plugins, or the API level is below the minimum.
        if (!Helpers.isThirdApp() || !enablePlugin || Build.VERSION.SDK_INT < minVersionCode) {
            // 如果是亲儿子app/系统版本低于配置值/远程config关闭 走没有加载过插件的流程
        } else {
            //非vivo手机才更新插件
            if (!Helpers.isVivoMobile()) {
                // The update request is issued only on non-vivo devices; the registry lookup below
                // runs either way.
                com.vivo.unionsdk.m.config.load.PluginLoader.requestUpdate(context);
            }
            // 生成default/plugin client
            plugin = PluginRegistry.getInstance(context).getPluginInfo();
            // With no registered plugin, flag stays 1 and the default client is built below.
            if (null != plugin) {
                LOG.d(StringDecoder2.decodeString(new byte[]{}, 117), StringDecoder2.decodeString(new byte[]{}, 154) + plugin.name);
                sdkClient = createClientSafely(context, plugin, line);
                flag = null == sdkClient ? 2 : 0;
                PluginLoadReporter.report(context, flag, plugin.name, 1);
            }
        }

        // This is reached when the plugin path was skipped or returned null; a throwing plugin
        // path was already replaced inside createClientSafely.
        if (null == sdkClient) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 233), StringDecoder2.decodeString(new byte[]{}, 250));
            sdkClient = createDefaultClient(context, line);
        }
        // 调用callback
        if (null != callback) {// 只需要第一个callback响应即可，所以这里设空
            callback.onClientReady(sdkClient, flag);
            // Clearing the callback keeps a later timeout task from delivering a second client.
            callback = null;
        }
    }

    /**
     * Any Throwable from install, class loading or the plugin policy is reported and replaced by a
     * default client, so loadClient then records flag 0 for it.
     */
    private ISdkClient createClientSafely(Context context, PluginInfo plugin, int line) {
        ISdkClient client = null;
        try {
            client = createPluginClient(context, plugin, line);
        } catch (Throwable e) {
            CrashReporter.getInstance().report(e, false); // 加载插件创建错误
            client = createDefaultClient(context, line);
        }
        return client;
    }

    /**
     * request the client
     * the callback method will be called when client ready.
     */
    public void requestClient(final Context context, LoadCallback callback, final int line) {
        this.callback = callback;
        final SafetyTask task = new SafetyTask() {
            @Override
            public void doTask() {
                if (null != ClientLoader.this.callback) {
                    // If loading has not delivered after 5000 ms, a fresh default client is
                    // delivered with source 3, while loadClient keeps running.
                    ClientLoader.this.callback.onClientReady(createDefaultClient(context, line), 3);
                    ClientLoader.this.callback = null;
                }
            }
        };
        // 超时检测
        ThreadUtils.runOnUiThread(5000L, task);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClient(context, line);
                // The timeout is removed only after loadClient finishes; if loading took longer
                // than 5 s, the timeout has already fired.
                ThreadUtils.removeFromUiThread(task);
            }
        });
    }
}
