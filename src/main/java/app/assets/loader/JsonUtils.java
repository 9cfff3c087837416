package app.assets.loader;

import org.json.JSONObject;

// JSON field helpers: the value at key, or the default when the object, the key or the value is missing.
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String optString(JSONObject json, String key, String defValue) {
        if (json == null || key == null || json.isNull(key)) {
            return defValue;
        }
        return json.optString(key, defValue);
    }

    public static int optInt(JSONObject json, String key, int defValue) {
        if (json == null || key == null || json.isNull(key)) {
            return defValue;
        }
        return json.optInt(key, defValue);
    }
}
