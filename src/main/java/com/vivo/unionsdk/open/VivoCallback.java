/*
 * General callback that gets the command, status and message as text.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String command, String status, String message);
}
