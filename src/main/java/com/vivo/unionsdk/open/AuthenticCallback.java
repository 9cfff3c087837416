/*
 * Callback for an authentication check: verifyOk on success, or verifyFailed with a code
 * otherwise.
 */
package com.vivo.unionsdk.open;

public interface AuthenticCallback {
    void verifyOk();

    void verifyFailed(int code);
}
