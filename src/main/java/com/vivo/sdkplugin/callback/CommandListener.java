/*
 * Callback that receives the int result code of a command.
 */
package com.vivo.sdkplugin.callback;

public interface CommandListener {
    void onCommandResult(int resultCode);
}
