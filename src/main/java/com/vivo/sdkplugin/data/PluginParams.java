/*
 * Holds the launch parameters of a plugin and converts them to and from a string map: fillMap
 * writes every non-empty field under a decoded key, and populateFromMap copies non-empty map
 * values back into an existing object without clearing fields the map lacks. The dependency list
 * travels as one string joined and split on decoded separators. resolveFallbackName and
 * resolvePackage prefer values from the entry PluginRegistry holds under pluginPackage, falling
 * back to this object's own fields.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PluginParams {

    /**
     * Fields are public, so direct writes bypass the empty check that setPageUrl applies.
     */
    public String sourceId;
    public String pluginPackage;
    public String appKey;
    public String channel;
    public String fallbackName;
    public String fallbackPackage;
    public String versionName;
    public String pageUrl;
    public String tag;
    public String extraInfo;
    public String deviceId;
    /**
     * May be null or empty, in which case fillMap writes no entry for it.
     */
    public ArrayList<String> dependencies;
    public String title;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getFallbackName() {
        return fallbackName;
    }

    public void setFallbackName(String fallbackName) {
        this.fallbackName = fallbackName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setPluginPackage(String pluginPackage) {
        this.pluginPackage = pluginPackage;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Empty or null values are ignored, so an earlier page URL survives a later empty set, unlike
     * the other setters, which overwrite unconditionally.
     */
    public void setPageUrl(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        this.pageUrl = pageUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFallbackPackage(String fallbackPackage) {
        this.fallbackPackage = fallbackPackage;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The caller supplies the map; entries under the same keys are replaced, and null or empty
     * fields leave whatever entry the map already had.
     */
    public void fillMap(Map<String, String> runParams) {
        if (!TextUtils.isEmpty(sourceId)) {
            runParams.put(StringDecoder.decodeString(new byte[]{}, 150), sourceId);
        }
        if (!TextUtils.isEmpty(pluginPackage)) {
            runParams.put(StringDecoder.decodeString(new byte[]{}, 13), pluginPackage);
        }
        if (!TextUtils.isEmpty(appKey)) {
            runParams.put(StringDecoder.decodeString(new byte[]{}, 81), appKey);
        }
        if (!TextUtils.isEmpty(channel)) {
            runParams.put(StringDecoder2.decode(new byte[]{}, 183), channel);
        }
        if (!TextUtils.isEmpty(fallbackName)) {
            runParams.put(StringDecoder.decodeString(new byte[]{}, 188), fallbackName);
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            runParams.put(StringDecoder.decodeString(new byte[]{}, 208), pageUrl);
        }
        if (!TextUtils.isEmpty(fallbackPackage)) {
            runParams.put(StringDecoder.decodeString(new byte[]{}, 70), fallbackPackage);
        }
        if (!TextUtils.isEmpty(versionName)) {
            runParams.put(StringDecoder.decodeString(new byte[]{}, 174), versionName);
        }
        if (!TextUtils.isEmpty(tag)) {
            runParams.put(StringDecoder.decodeString(new byte[]{}, 109), tag);
        }
        if (!TextUtils.isEmpty(extraInfo)) {
            runParams.put(StringDecoder2.decode(new byte[]{}, 69), extraInfo);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            runParams.put(StringDecoder.decodeString(new byte[]{}, 49), deviceId);
        }
        // joinList returns null for a null or empty list and an empty string when every entry is
        // empty; both cases are skipped here.
        String dependency = joinList(dependencies);
        if (!TextUtils.isEmpty(dependency)) {
            runParams.put(StringDecoder2.decode(new byte[]{}, 119), dependency);
        }
        if (!TextUtils.isEmpty(title)) {
            runParams.put(StringDecoder.decodeString(new byte[]{}, 23), title);
        }
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    /**
     * Returns the registered entry's fallback name when pluginPackage is set, the registry holds
     * an entry under it and that name is non-empty; otherwise returns this object's own
     * fallbackName, which may be null.
     */
    public String resolveFallbackName() {
        if (!TextUtils.isEmpty(pluginPackage)) {
            // Finds an entry only when pluginPackage equals a key registered through
            // PluginRegistry.registerPlugin, since getPlugin reads that map directly.
            PluginParams params = PluginRegistry.getInstance().getPlugin(pluginPackage);
            if (params != null) {
                String name = params.getFallbackName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }
        return fallbackName;
    }

    /**
     * Same lookup as resolveFallbackName, but reads the registered entry's fallbackPackage field
     * directly instead of through a getter.
     */
    public String resolvePackage() {
        if (!TextUtils.isEmpty(pluginPackage)) {
            PluginParams params = PluginRegistry.getInstance().getPlugin(pluginPackage);
            if (params != null) {
                String pkg = params.fallbackPackage;
                if (!TextUtils.isEmpty(pkg)) {
                    return pkg;
                }
            }
        }
        return fallbackPackage;
    }

    public void setDependencies(ArrayList<String> dependencies) {
        this.dependencies = dependencies;
    }

    /**
     * Returns without touching params when the map is null or empty; otherwise params must be
     * non-null. Each value is copied only when non-empty, so fields absent from the map keep their
     * current values.
     */
    public static void populateFromMap(Map<String, String> runParams, PluginParams params) {
        if (runParams == null || runParams.size() <= 0) {
            return;
        }
        String sourceId = runParams.get(StringDecoder2.decode(new byte[]{}, 128));
        if (!TextUtils.isEmpty(sourceId)) {
            params.setSourceId(sourceId);
        }

        String packageName = runParams.get(StringDecoder2.decode(new byte[]{}, 167));
        if (!TextUtils.isEmpty(packageName)) {
            params.setPluginPackage(packageName);
        }

        String appKey = runParams.get(StringDecoder.decodeString(new byte[]{}, 195));
        if (!TextUtils.isEmpty(appKey)) {
            params.setAppKey(appKey);
        }

        String channel = runParams.get(StringDecoder2.decode(new byte[]{}, 111));
        if (!TextUtils.isEmpty(channel)) {
            params.setChannel(channel);
        }

        String fallbackName = runParams.get(StringDecoder2.decode(new byte[]{}, 71));
        if (!TextUtils.isEmpty(fallbackName)) {
            params.setFallbackName(fallbackName);
        }

        String pageUrl = runParams.get(StringDecoder2.decode(new byte[]{}, 34));
        // setPageUrl also ignores empty values, so this check only avoids a redundant call.
        if (!TextUtils.isEmpty(pageUrl)) {
            params.setPageUrl(pageUrl);
        }

        String fallbackPackage = runParams.get(StringDecoder.decodeString(new byte[]{}, 81));
        if (!TextUtils.isEmpty(fallbackPackage)) {
            params.setFallbackPackage(fallbackPackage);
        }

        String versionName = runParams.get(StringDecoder.decodeString(new byte[]{}, 189));
        if (!TextUtils.isEmpty(versionName)) {
            params.setVersionName(versionName);
        }

        String tag = runParams.get(StringDecoder2.decode(new byte[]{}, 224));
        if (!TextUtils.isEmpty(tag)) {
            params.setTag(tag);
        }

        String appInfo = runParams.get(StringDecoder2.decode(new byte[]{}, 52));
        if (!TextUtils.isEmpty(appInfo)) {
            params.setExtraInfo(appInfo);
        }

        String imei = runParams.get(StringDecoder.decodeString(new byte[]{}, 164));
        if (!TextUtils.isEmpty(imei)) {
            params.setDeviceId(imei);
        }

        // A string made only of separators splits to an empty list, so the previous dependency
        // list is kept.
        String dependency = runParams.get(StringDecoder2.decode(new byte[]{}, 36));
        if (!TextUtils.isEmpty(dependency)) {
            ArrayList<String> dep = splitToList(dependency);
            if (dep != null && dep.size() > 0) {
                params.setDependencies(dep);
            }
        }

        String title = runParams.get(StringDecoder2.decode(new byte[]{}, 20));
        if (!TextUtils.isEmpty(title)) {
            params.setTitle(title);
        }
    }

    /**
     * Appends the decoded separator after every non-empty entry, including the last: ["a", "",
     * "b"] becomes "a", separator, "b", separator.
     */
    private static String joinList(ArrayList<String> dependencies) {
        // Stays null for a null or empty list so that fillMap can skip the entry.
        String depend = null;
        if (dependencies != null && dependencies.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String dep :
                    dependencies) {
                if (TextUtils.isEmpty(dep)) {
                    continue;
                }
                builder.append(dep)
                        .append(StringDecoder2.decode(new byte[]{}, 232));
            }
            depend = builder.toString();
        }
        return depend;
    }

    private static ArrayList<String> splitToList(String dependency) {
        if(TextUtils.isEmpty(dependency)) {
            return null;
        }
        ArrayList<String> dependencies = new ArrayList<>();
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty strings; inner empty pieces are skipped below.
        String[] dependencyArray = dependency.split(StringDecoder2.decode(new byte[]{}, 219));
        if (dependencyArray != null && dependencyArray.length > 0) {
            for (String dep :
                    dependencyArray) {
                if (TextUtils.isEmpty(dep)) {
                    continue;
                }
                dependencies.add(dep);
            }
        }
        // Returns an empty list rather than null when every piece is empty.
        return dependencies;
    }
}
