/*
 * Keeps at most one plugin record, held in memory and mirrored as JSON under one key of the
 * private "union_plugins" preferences. The first getInstance reads the stored record, register
 * replaces both copies, and isInstalled checks a package name against the record held in memory.
 */
package com.vivo.unionsdk.m.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The installed plugin client, kept in private preferences.
 */
public class PluginRegistry {
    private static final String KEY_PLUGIN = "plugin";
    private static PluginRegistry instance;
    private final SharedPreferences prefs;
    private PluginInfo plugin;

    private PluginRegistry(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_plugins", Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_PLUGIN, null);
        // When nothing is stored, the plugin stays null, and isInstalled then answers false.
        plugin = json == null ? null : PluginInfo.fromJson(json);
    }

    /**
     * Synchronized so that two first callers share one instance; the context of any later call is
     * ignored.
     */
    public static synchronized PluginRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new PluginRegistry(context);
        }
        return instance;
    }

    public PluginInfo getPluginInfo() {
        return plugin;
    }

    /**
     * Answers true only for an enabled record whose package name equals the given non-empty name;
     * a null or "" name gives false.
     */
    public boolean isInstalled(String packageName) {
        return plugin != null && plugin.enabled && !TextUtils.isEmpty(packageName)
                && packageName.equals(plugin.packageName);
    }

    public void register(PluginInfo info) {
        plugin = info;
        // Memory is updated before apply, which writes in the background, so reads see the new
        // record at once.
        prefs.edit().putString(KEY_PLUGIN, PluginInfo.toJson(info)).apply();
    }
}
