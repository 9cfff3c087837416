/*
 * Callback for real-name info: whether the user is verified and their age, or a failure.
 */
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean realName, int age);

    void onGetRealNameInfoFailed();
}
