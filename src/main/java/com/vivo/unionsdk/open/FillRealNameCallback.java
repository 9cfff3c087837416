/*
 * Callback that receives the real-name status as an int code.
 */
package com.vivo.unionsdk.open;

public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
