/*
 * Turns the SDK's source-config JSON into an AdData and keeps the latest one as shared state.
 * parseAdData reads three parts into a fresh object: the source list, the weighted models per slot
 * and the timeouts per type. It then stores the param string and publishes the new config with a
 * single assignment, so readers see either the old config or the whole new one, never a
 * half-filled one.
 */
package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdEntry;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.model.AdData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the ad-source config of the SDK: which sources exist, and per ad slot key the weighted source models
 * AdSelector chooses from. The config response's own key names are not in this code; the keys below are this
 * class's reading of the config object.
 */
public class AdManager {

    static final String KEY_TYPE = "type";
    static final String KEY_ENTRIES = "entries";
    static final String KEY_ID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_SLOTS = "slots";
    static final String KEY_WEIGHT = "weight";
    static final String KEY_RATIO = "ratio";
    static final String KEY_TIMEOUTS = "timeouts";
    static final String KEY_PARAM = "param";

    private static final AdManager INSTANCE = new AdManager();

    /**
     * Volatile, so a config published on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile AdData adData;
    private String paramValue = "";

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdData getAdData() {
        return adData;
    }

    public String getParamValue() {
        return paramValue;
    }

    /** Reads the config object of a source-config response and makes it the current config. */
    public AdData parseAdData(JSONObject json) {
        // A null response returns null and leaves both the current config and the param value
        // untouched.
        if (json == null) {
            return null;
        }
        AdData data = new AdData();
        data.type = JsonParserUtil.getInt(KEY_TYPE, json);
        data.entries = new ArrayList<>();
        JSONArray entries = JsonParserUtil.getJSONArray(KEY_ENTRIES, json);
        if (entries != null) {
            for (int i = 0; i < entries.length(); i++) {
                JSONObject item = entries.optJSONObject(i);
                // Array items that are not objects are skipped instead of producing empty entries.
                if (item != null) {
                    AdEntry entry = new AdEntry();
                    entry.id = JsonParserUtil.getInt(KEY_ID, item);
                    entry.name = JsonParserUtil.getString(KEY_NAME, item);
                    data.entries.add(entry);
                }
            }
        }
        data.groupedModels = new HashMap<>();
        JSONObject slots = JsonParserUtil.getObject(KEY_SLOTS, json);
        if (slots != null) {
            // names() gives null for an object with no keys, and the loop condition treats that as
            // nothing to read.
            JSONArray keys = slots.names();
            for (int i = 0; keys != null && i < keys.length(); i++) {
                String key = keys.optString(i);
                JSONArray models = slots.optJSONArray(key);
                List<AdModel> list = new ArrayList<>();
                // A slot whose value is not an array still gets an entry, mapped to an empty list.
                for (int j = 0; models != null && j < models.length(); j++) {
                    JSONObject item = models.optJSONObject(j);
                    if (item != null) {
                        AdModel model = new AdModel();
                        model.id = JsonParserUtil.getInt(KEY_ID, item);
                        model.weight = item.optDouble(KEY_WEIGHT, 0);
                        model.ratio = JsonParserUtil.getFloat(KEY_RATIO, item, 0f);
                        // Each model keeps the slot key it was listed under, so a model taken out
                        // of its list still carries that key.
                        model.key = key;
                        list.add(model);
                    }
                }
                data.groupedModels.put(key, list);
            }
        }
        data.timeouts = new HashMap<>();
        JSONObject timeouts = JsonParserUtil.getObject(KEY_TIMEOUTS, json);
        if (timeouts != null) {
            JSONArray keys = timeouts.names();
            for (int i = 0; keys != null && i < keys.length(); i++) {
                String key = keys.optString(i);
                try {
                    // Keys must be decimal integers. For example, {"3": 4000, "x": 1} yields
                    // {3=4000}, because the non-numeric key is dropped; a non-numeric value reads
                    // as 0 through optLong.
                    data.timeouts.put(Integer.valueOf(key), timeouts.optLong(key));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        paramValue = JsonParserUtil.getString(KEY_PARAM, json);
        adData = data;
        return data;
    }
}
