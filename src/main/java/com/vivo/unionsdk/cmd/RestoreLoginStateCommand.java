package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.data.PluginParams2;

import org.json.JSONObject;

/**
 * Gives a reconnected client the account that was signed in, and its parent account.
 */
public class RestoreLoginStateCommand extends BaseCommand {
    public void setCommandPrams(PluginParams2 account) {
        put("account", new JSONObject(account.toMap()).toString());
    }

    public void addParentParam(PluginParams2 parent) {
        put("parent", new JSONObject(parent.toMap()).toString());
    }
}
