/*
 * Command carrying a client id and a boolean flag, stored as "true" or "false".
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public void setCommandParams(String clientId, boolean checkFlag) {
        put("clientId", clientId);
        put("checkFlag", checkFlag);
    }
}
