package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

/**
 * A command the vendor client sends back, with its params.
 */
public abstract class Callback {
    private final int commandId;
    private JSONObject params = new JSONObject();

    public Callback(int commandId) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }

    public void setJsonArg(String json) throws org.json.JSONException {
        params = json == null ? new JSONObject() : new JSONObject(json);
    }

    public String getParam(String key) {
        return params.has(key) ? params.optString(key) : null;
    }

    /**
     * @param fromRemote whether the command came over the client's service link
     */
    public abstract void doExec(Context context, boolean fromRemote);
}
