/*
 * Callback for the exit dialog: the player either confirms or cancels.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
