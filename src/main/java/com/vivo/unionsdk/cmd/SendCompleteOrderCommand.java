/*
 * Command carrying transNos as one string, passed through unchanged.
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {
    public void setParams(String transNos) {
        put("transNos", transNos);
    }
}
