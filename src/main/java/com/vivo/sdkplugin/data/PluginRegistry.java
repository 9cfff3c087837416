/*
 * Keeps one process-wide registry of plugin entries keyed by each entry's getKey(), plus a map
 * from package name to the key registered for it. init must supply a context before
 * registerPlugin, which reads the app's package name from it. getDefaultKey resolves
 * currentPackage through both maps.
 */
package com.vivo.sdkplugin.data;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PluginRegistry {

    // 维护一个单例
    private static PluginRegistry instance;

    // 私有化构造器
    private PluginRegistry() {
        packageToKey = new HashMap<>();
        plugins = new HashMap<>();
    }

    // 对外的获取入口
    public synchronized static PluginRegistry getInstance() {
        // getInstance is synchronized, so concurrent first calls create a single instance.
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    // packageName -> 插件 key
    private HashMap<String, String> packageToKey;

    private HashMap<String, PluginParams2> plugins;

    public PluginParams2 getPlugin(String key) {
        return plugins.get(key);
    }

    private String currentPackage;

    public void setCurrentPackage(String currentPackage) {
        this.currentPackage = currentPackage;
    }

    public String getCurrentPackage() {
        return currentPackage;
    }

    private Context context;

    public void init(Context context) {
        // Only the first call takes effect; later calls, even with another context, are ignored.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * 注册插件，仅当 packageName 与当前应用包名相同时生效
     */
    public void registerPlugin(String packageName, PluginParams2 delegate, PluginParams2 mainPlugin) {
        String msg = StringDecoder2.decode(new byte[]{}, 79) + packageName + StringDecoder.decodeString(new byte[]{}, 82) + context.getPackageName();
        LOG.i(StringDecoder2.decode(new byte[]{}, 22), msg);
        // A packageName that differs from this app's package is only logged, and nothing is
        // stored.
        if (context.getPackageName().equals(packageName)) {
            synchronized (plugins) {
                plugins.put(delegate.getKey(), delegate);
                if (mainPlugin != null) {
                    plugins.put(mainPlugin.getKey(), mainPlugin);
                }
            }

            // The package maps only to the delegate's key; mainPlugin is reachable only through
            // getPlugin with its own key.
            packageToKey.put(packageName, delegate.getKey());
        }

    }

    public void unregisterPlugin(String key, int adapter_type_sdk_main) {
        synchronized (plugins) {
            plugins.remove(key);
        }
        // Collection.remove on the values view removes at most one mapping whose value equals key.
        packageToKey.values().remove(key);
    }

    /**
     * Key of the account signed in for the current package, null when there is none.
     */
    public String getDefaultKey() {
        PluginParams2 params = getPluginForPackage(currentPackage);
        return params == null ? null : params.getKey();
    }

    public PluginParams2 getPluginForPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // Returns null for an empty name, an empty package map or a package with no key, and also
        // when that key has no entry in plugins.
        if (packageToKey.size() <= 0) {
            return null;
        }
        String key = packageToKey.get(packageName);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return plugins.get(key);
    }
}
