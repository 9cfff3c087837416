/*
 * Command carrying one int level, stored as its decimal string.
 */
package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends BaseCommand {
    public void setLevel(int level) {
        put("level", level);
    }
}
