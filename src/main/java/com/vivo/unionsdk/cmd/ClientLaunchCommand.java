/*
 * Command carrying a channel and an app version string as params.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {
    public void setParams(String channel, String appVersion) {
        put("channel", channel);
        put("appVersion", appVersion);
    }
}
