/*
 * Command carrying a single channel string under the key channel.
 */
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {
    public void setParams(String channel) {
        put("channel", channel);
    }
}
