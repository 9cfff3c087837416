/*
 * Fetches the plugin config from the server and decides whether to pass it on. request gathers
 * device details, the network type, a fixed SDK number and the installed plugin version into a
 * parameter map. DataLoader.load then sends the map along with a parser and a listener. The parser
 * turns the response JSON into a PluginConfig, and the listener filters it. The callback fires
 * only when nothing is registered or the server version is newer, the registry does not report the
 * package as installed, and the update flag is set. Every other outcome, including a load failure,
 * is only logged.
 */
package com.vivo.unionsdk.m.config.load.fetch;

import android.content.Context;

import com.vivo.unionsdk.m.config.PluginInfo;
import com.vivo.unionsdk.m.config.PluginRegistry;
import com.vivo.unionsdk.module.config.load.model.PluginConfig;
import com.vivo.unionsdk.report.ReportManager;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ConfigRequest {
    
    /**
     * 数据请求回调
     */
    public interface Callback2 {
    
        /**
         * 数据加载完成回调方法
         * 
         * @param data 加载到的配置数据
         */
        public void onLoaded(PluginConfig data);
    }
    
    public static void request(final Context context, final Callback2 callback) {
        
        // 准备网络请求参数
        HashMap<String, String> params = new HashMap<String, String>();
        
        String deviceId = ReportManager.getInstance(context).getDeviceId();
        params.put(StringDecoder2.decodeString(new byte[]{}, 140), deviceId);
        
        String mach = Device.getProductName();
        params.put(StringDecoder2.decodeString(new byte[]{}, 105), mach);

        params.put(StringDecoder.decodeString(new byte[]{}, 205), StringDecoder2.decodeString(new byte[]{}, 105));
        
        String os = android.os.Build.VERSION.RELEASE;
        params.put(StringDecoder2.decodeString(new byte[]{}, 204), os);
        
        String osApi = String.valueOf(android.os.Build.VERSION.SDK_INT);
        params.put(StringDecoder.decodeString(new byte[]{}, 123), osApi);
        
        String netType = NetworkUnit.getConnectionType(context);
        params.put(StringDecoder.decodeString(new byte[]{}, 14), netType);
        
        // sdkVer is a fixed value in the code, not read from the build.
        String sdkVer = String.valueOf(4771);
        params.put(StringDecoder.decodeString(new byte[]{}, 143), sdkVer);
        
        PluginInfo installedInfo = PluginRegistry.getInstance(context).getPluginInfo();
        // When no plugin is registered, the version sent is "0".
        String pv = String.valueOf(installedInfo == null ? 0 : installedInfo.version);
        params.put(StringDecoder.decodeString(new byte[]{}, 74), pv);
        
        // 回调准备
        final PluginInfo installed = installedInfo;
        DataLoadListener listener = new DataLoadListener() {
            
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast matches the parser below, which returns a PluginConfig on every path.
                // If the installed version is 5, a server version of 5 or lower stops at the next
                // check, while 6 continues.
                PluginConfig pc = (PluginConfig) response;
                
                // 检查当前插件版本号
                if (installed != null
                    && installed.version >= pc.version) {
                    LOG.d(StringDecoder2.decodeString(new byte[]{}, 189),
                        StringDecoder2.decodeString(new byte[]{}, 182));
                    // After this point, either nothing is registered or the server version is
                    // newer. A package that the registry reports as installed still stops the
                    // flow.
                    return;
                }
                
                // 判断插件是否安装
                if (PluginRegistry.getInstance(context).isInstalled(pc.packageName)) {
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 184),
                        StringDecoder2.decodeString(new byte[]{}, 105) + pc.packageName);
                    return;
                }
                
                // 是否需要升级
                if (pc.update) {
                    // 数据回调
                    callback.onLoaded(pc);
                }
                else {
                    // A false update flag lands here, including the config built for a null
                    // response body.
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 226),
                        StringDecoder2.decodeString(new byte[]{}, 154));
                }
            }
            
            @Override
            public void onDataLoadFailed(LoadError error) {
                // Failures are only logged and the callback is never invoked, so callers receive
                // no signal that the request failed.
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 193),
                    StringDecoder.decodeString(new byte[]{}, 145));
            }
        };
        
        // 数据解析
        DataParser parser = new DataParser() {
            
            @Override
            public DataResponse parseData(JSONObject rspJso) {
                PluginConfig info = new PluginConfig();
                // A null body becomes a config with update set to false, which the listener never
                // passes to the callback.
                if (rspJso == null) {
                    info.update = false;
                    return info;
                }
                
                info.update = JsonParser.getBoolean(rspJso, StringDecoder2.decodeString(new byte[]{}, 243));
                
                info.packageName = JsonParser.getString(rspJso, StringDecoder.decodeString(new byte[]{}, 168));
                
                info.version = JsonParser.getInt(rspJso, StringDecoder.decodeString(new byte[]{}, 246));
                
                info.downloadUrl = JsonParser.getString(rspJso, StringDecoder2.decodeString(new byte[]{}, 93));
                
                JsonParser.getLong(rspJso, StringDecoder.decodeString(new byte[]{}, 120));
                
                info.checksum = JsonParser.getString(rspJso, StringDecoder.decodeString(new byte[]{}, 72));
                return info;
            }
        };
        
        // 请求数据
        DataLoader.load(StringDecoder.decodeString(new byte[]{}, 177), params, listener, parser);
    }
}
