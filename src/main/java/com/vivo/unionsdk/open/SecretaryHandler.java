/*
 * Handler told whether the secretary is on, with a code, and when its message count changes.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enabled, int code);

    void onMessageCountChanged(int count);
}
