/*
 * Command carrying a long delay and a from string as text params.
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public void setCommandParams(long delay, String from) {
        put("delay", delay);
        put("from", from);
    }
}
