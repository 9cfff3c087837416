/*
 * Static helpers that read typed values with the org.json opt methods, so a missing key or a value
 * of the wrong type gives a fallback instead of an exception.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Typed reads from a JSON object; a null object or an absent key gives the default. */
public class JsonParserUtil {

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static int getInt(String key, JSONObject json, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static long getLong(String key, JSONObject json) {
        return getLong(key, json, 0L);
    }

    public static long getLong(String key, JSONObject json, long def) {
        return json == null ? def : json.optLong(key, def);
    }

    public static float getFloat(String key, JSONObject json) {
        return getFloat(key, json, 0f);
    }

    public static float getFloat(String key, JSONObject json, float def) {
        // The double that is read is narrowed to float, so large or very precise values lose
        // precision.
        return json == null ? def : (float) json.optDouble(key, def);
    }

    public static String getString(String key, JSONObject json) {
        // There is no default parameter here: a null object and a missing key both give an empty
        // string.
        return json == null ? "" : json.optString(key);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static List<String> getStringArray(String key, JSONObject json) {
        // null when the key is missing or its value is not an array; an empty array gives an empty
        // list.
        JSONArray array = getJSONArray(key, json);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optString turns non-string elements into their text form, so 5 becomes "5".
            list.add(array.optString(i));
        }
        return list;
    }
}
