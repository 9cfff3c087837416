/*
 * Command carrying one int action, stored as its decimal string.
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public void setCommandParams(int action) {
        put("action", action);
    }
}
