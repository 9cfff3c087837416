package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/**
 * Asks the client for the pay request of an authenticated app.
 */
public class PayInfoCommand extends BaseCommand {
    public void setAuthParams(Map<String, String> authParams) {
        params.putAll(authParams);
    }
}
