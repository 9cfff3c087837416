/*
 * Callback for a pay result, given a code and the order's OrderResultInfo.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
