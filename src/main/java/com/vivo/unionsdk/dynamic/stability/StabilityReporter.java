/*
 * Builds report maps for plugin start timings, the plugin version and the plugin install result,
 * and sends each through one private send step. Every map goes to ReportHelper.reportWithCode with
 * code 1 and the calling app's package name, so the three reports differ only in their keys.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.ReportHelper;

import java.util.HashMap;

/**
 * Reports start timings and plugin download results.
 */
public class StabilityReporter {
    public static class StabilityInfo {
        public long loadDuration;
        public long initDuration;
        public long totalDuration;

        @Override
        public String toString() {
            return "StabilityInfo{load=" + loadDuration + ", init=" + initDuration + ", total=" + totalDuration + "}";
        }
    }

    private static void send(Context context, HashMap<String, String> map) {
        ReportHelper.reportWithCode(map, context, 1, context.getPackageName(), null);
    }

    /**
     * The three durations are written as decimal text. The info must not be null, and fields left
     * unset report 0.
     */
    public static void report(Context context, int source, StabilityInfo info) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", String.valueOf(source));
        map.put("loadDuration", String.valueOf(info.loadDuration));
        map.put("initDuration", String.valueOf(info.initDuration));
        map.put("totalDuration", String.valueOf(info.totalDuration));
        send(context, map);
    }

    public static void reportVersion(Context context, String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pluginVersion", version);
        send(context, map);
    }

    /**
     * The version is put into the map as given, null included, next to the install result and
     * code.
     */
    public static void reportResult(Context context, int result, int code, String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pluginInstall", String.valueOf(result));
        map.put("pluginCode", String.valueOf(code));
        map.put("pluginVersion", version);
        send(context, map);
    }
}
