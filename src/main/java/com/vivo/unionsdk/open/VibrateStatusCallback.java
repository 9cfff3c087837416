/*
 * Callback that receives the vibration status as an int code.
 */
package com.vivo.unionsdk.open;

public interface VibrateStatusCallback {
    void onReceivedVibrateStatus(int status);
}
