/*
 * Callback for signing a withhold agreement, given a result code and a message.
 */
package com.vivo.unionsdk.open;

public interface SignPayResultCallback {
    void onSignPayResult(int code, String message);
}
