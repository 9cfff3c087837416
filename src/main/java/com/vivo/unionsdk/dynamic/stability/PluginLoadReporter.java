/*
 * Sends one report of a plugin load. The result code, plugin name and type go into a string map,
 * which ReportHelper.reportWithCode sends with code 1 under the app's package name, so the context
 * must not be null.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.ReportHelper;

import java.util.HashMap;

/**
 * Reports how loading a plugin client went (0 loaded, 2 no client, 3 timeout).
 */
public class PluginLoadReporter {
    public static void report(Context context, int result, String pluginName, int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pluginResult", String.valueOf(result));
        map.put("pluginName", pluginName);
        map.put("pluginType", String.valueOf(type));
        ReportHelper.reportWithCode(map, context, 1, context.getPackageName(), null);
    }
}
