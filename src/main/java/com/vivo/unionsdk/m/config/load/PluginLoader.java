/*
 * Starts plugin updates. requestUpdate asks ConfigRequest for a config, and when one arrives while
 * the device is on Wi-Fi, it passes the config to load. load hands the config to
 * PluginInstaller.downloadAndInstall. On other network types the config is not kept and nothing is
 * downloaded.
 */
package com.vivo.unionsdk.m.config.load;

import android.content.Context;

import com.vivo.unionsdk.m.config.load.fetch.ConfigRequest;
import com.vivo.unionsdk.m.config.load.fetch.PluginInstaller;
import com.vivo.unionsdk.module.config.load.model.PluginConfig;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 插件加载器
 */
public class PluginLoader {
    
    /**
     * 加载指定的配置
     * 
     * @param context 上下文
     * @param config 插件配置
     */
    public static void load(Context context, PluginConfig config) {

        // 远程拉取的，需要下载并安装
        loadPlugin(context, config);
    }
    
    private static void loadPlugin(Context context, PluginConfig config) {
        PluginInstaller.downloadAndInstall(context, config);
    }
    
    /**
     * 请求升级
     * 
     * @param context 上下文
     */
    public static void requestUpdate(Context context) {

        // 拉取后，需要判断是否需要更新，并更新
        ConfigRequest.request(context, new ConfigRequest.Callback2() {

            @Override
            public void onLoaded(PluginConfig config) {
                // A null config ends the callback after a log line, so nothing is installed.
                if (config == null) {
                    LOG.d(StringDecoder2.decodeString(new byte[]{}, 105),
                        StringDecoder.decodeString(new byte[]{}, 23));
                    return;
                }
                LOG.d(StringDecoder.decodeString(new byte[]{}, 246),
                    StringDecoder2.decodeString(new byte[]{}, 15) + config.packageName);
                // Wi-Fi is checked when the callback runs, not when the request was sent, so the
                // network state at response time decides whether the install starts.
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 164),
                        StringDecoder.decodeString(new byte[]{}, 254));
                    load(context, config);
                }
            }
        });
    }
}
