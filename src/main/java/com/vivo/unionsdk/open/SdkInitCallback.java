/*
 * Callback told, with no arguments, that the SDK start has finished.
 */
package com.vivo.unionsdk.open;

public interface SdkInitCallback {
    void onInitFinished();
}
