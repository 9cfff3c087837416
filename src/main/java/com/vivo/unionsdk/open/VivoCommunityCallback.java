/*
 * Callback for community info, given a success flag, data and a message.
 */
package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean result, String data, String message);
}
