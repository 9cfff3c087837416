/*
 * Small wrappers over org.json: putJsonString sets a field while ignoring a null target and any
 * thrown exception, and parseJsonToMap turns JSON text into nested HashMaps whose leaves are all
 * strings, calling itself one level shallower for each nested array or object.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers to extract the content of json data.
 */

public class JsonUtils {

    public static void putJsonString(JSONObject object, String name, String value) {
        if (object == null) {
            return;
        }

        try {
            object.put(name, value);
        } catch (Exception e) {

        }
    }

    /**
     * Converts json text into nested maps down to the given depth.
     * Returns null if the text cannot be parsed.
     */
    public static Map<String, Object> parseJsonToMap(String text, int level) {
        Map<String, Object> map = new HashMap<>();

        // A level of zero or less, or empty text, gives an empty map, so at level 1 a nested value
        // becomes an empty map: {"a":{"b":1}} yields {a={}}.
        if (level <= 0 || TextUtils.isEmpty(text)) {
            return map;
        }

        text = text.trim();
        try {

            // Text of only whitespace trims to empty, so charAt throws and the catch returns null.
            if (text.charAt(0) == '[') {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    Object value = array.get(i);
                    if (value instanceof JSONArray || value instanceof JSONObject) {
                        // Array elements are keyed by their index as a string, "0", "1" and so on.
                        map.put(String.valueOf(i), parseJsonToMap(value.toString().trim(), level - 1));
                    } else {
                        // Array scalars come from getString and are not trimmed, unlike object
                        // scalars below.
                        map.put(String.valueOf(i), array.getString(i));
                    }
                }

            } else if (text.charAt(0) == '{') {
                JSONObject object = new JSONObject(text);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = object.get(key);
                    if (value instanceof JSONArray || value instanceof JSONObject) {
                        map.put(key, parseJsonToMap(value.toString().trim(), level - 1));
                    } else {
                        // JSON null is stored as the string "null", since JSONObject.NULL prints
                        // that way.
                        map.put(key, value.toString().trim());
                    }
                }
            } else {
                // Text starting with neither bracket is only logged, and the empty map is
                // returned.
                LogUtils.debug(StringDecoder.decodeString(new byte[]{}
                        , 166), StringDecoder.decodeString(new byte[]{}
                        , 159));
            }

        } catch (Exception e) {
            LogUtils.debugWithThrowable(StringDecoder2.decodeString(new byte[]{}
                    , 192), StringDecoder.decodeString(new byte[]{}
                    , 167), e);
            // Any parse failure gives null rather than a partial map; a failing nested call
            // instead stores its null under the parent's key.
            map = null;
        }

        return map;
    }
}
