/*
 * Gathers report fields as strings in one JSON object under fixed keys; each setter overwrites its
 * key, getFirstId reads one back, and toJson hands out a separate copy of the collected values.
 */
package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

/** What an anti-fraud report says about the app, the device and the ids stored on it. */
public class ReportInfo {
    private final JSONObject values = new JSONObject();

    /**
     * Every caller passes a non-null literal key, so the JSONException is not expected here; on
     * Android's org.json a null value removes the key instead of storing it.
     */
    private void put(String key, String value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void setCategory(String v) { put("category", v); }
    public void setSource(String v) { put("source", v); }
    public void setChannel(String v) { put("channel", v); }
    public void setOsVersion(String v) { put("osVersion", v); }
    public void setModel(String v) { put("model", v); }
    public void setAppName(String v) { put("appName", v); }
    public void setAppId(String v) { put("appId", v); }
    public void setSettingsId(String v) { put("settingsId", v); }
    public void setFileId(String v) { put("fileId", v); }
    public void setFirstId(String v) { put("firstId", v); }
    public void setStackTrace(String v) { put("stackTrace", v); }
    public void setHashId(String v) { put("hashId", v); }
    public void setSinglePathId(String v) { put("singlePathId", v); }
    public void setPackageNameId(String v) { put("packageNameId", v); }
    public void setMultiPathId(String v) { put("multiPathId", v); }

    public String getFirstId() {
        return values.optString("firstId", null);
    }

    public JSONObject toJson() throws JSONException {
        // Serializing and reparsing gives a new object, so later setter calls do not change a JSON
        // already handed out.
        return new JSONObject(values.toString());
    }
}
