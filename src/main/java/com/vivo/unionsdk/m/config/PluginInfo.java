/*
 * Holds the metadata of one plugin package and converts it to and from JSON with org.json. toJson
 * writes name, version, minVersion, md5, packageName, size and enabled under decoded keys, and
 * fromJson reads those seven fields back, so apkPath, type and fileDigest never pass through JSON.
 * Both conversions catch every exception: toJson then returns an empty string and fromJson returns
 * null. compareTo orders instances by version.
 */
package com.vivo.unionsdk.m.config;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class PluginInfo implements Comparable<PluginInfo> {
    
    public String name;
    
    public int version;
    
    public int minVersion;
    
    public String md5;
    
    public String packageName;
    
    public int size;
    
    public boolean enabled;

    public String apkPath;

    public int type;

    public String fileDigest;
    

    @Override
    public int compareTo(PluginInfo another) {
        if (another == null) {
            return 1;
        }
        // The result is the version difference, so 3 compared with 5 gives -2 and this plugin
        // sorts first; a null argument counts as smaller and gives 1.
        return this.version - another.version;
    }
    
    @Override
    public String toString() {
        return StringDecoder.decodeString(new byte[]{}, 143) + PluginInfo.toJson(this) + StringDecoder2.decodeString(new byte[]{}, 82);
    }
    
    public static String toJson(PluginInfo data) {
        JSONObject jso;
        try {
            jso = new JSONObject();
            jso.put(StringDecoder.decodeString(new byte[]{}, 91), data.name);
            jso.put(StringDecoder2.decodeString(new byte[]{}, 182), data.version);
            jso.put(StringDecoder.decodeString(new byte[]{}, 206), data.minVersion);
            jso.put(StringDecoder.decodeString(new byte[]{}, 57), data.md5);
            jso.put(StringDecoder.decodeString(new byte[]{}, 244), data.packageName);
            jso.put(StringDecoder.decodeString(new byte[]{}, 158), data.size);
            jso.put(StringDecoder2.decodeString(new byte[]{}, 173), data.enabled);
        }
        catch (Exception e) {
            // A null data argument fails on the first field read and also lands here, so callers
            // get an empty string instead of an exception.
            return "";
        }

        return jso.toString();
    }
    
    public static PluginInfo fromJson(String str) {
        PluginInfo data = new PluginInfo();
        JSONObject jso;
        try {
            // getString, getInt and getBoolean throw when a key is missing or has the wrong type,
            // so one bad field makes the whole result null rather than a partly filled object.
            jso = new JSONObject(str);
            data.name = jso.getString(StringDecoder2.decodeString(new byte[]{}, 108));
            data.version = jso.getInt(StringDecoder.decodeString(new byte[]{}, 210));
            data.minVersion = jso.getInt(StringDecoder2.decodeString(new byte[]{}, 126));
            data.md5 = jso.getString(StringDecoder2.decodeString(new byte[]{}, 204));
            data.packageName = jso.getString(StringDecoder2.decodeString(new byte[]{}, 103));
            data.size = jso.getInt(StringDecoder2.decodeString(new byte[]{}, 23));
            data.enabled = jso.getBoolean(StringDecoder.decodeString(new byte[]{}, 77));
        }
        catch (Exception e) {
            return null;
        }    

        return data;
    }
    
}
