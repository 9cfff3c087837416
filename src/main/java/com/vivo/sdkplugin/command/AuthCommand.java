package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/**
 * Asks the client to verify an app's key and account.
 */
public class AuthCommand extends BaseCommand {
    public void setParams(HashMap<String, String> authParams) {
        params.putAll(authParams);
    }
}
