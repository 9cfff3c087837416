/*
 * Command carrying one effect id under the key effectId, as text.
 */
package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {
    public void setEffectID(int effectId) {
        put("effectId", effectId);
    }
}
