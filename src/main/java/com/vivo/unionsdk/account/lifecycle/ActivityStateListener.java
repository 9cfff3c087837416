/*
 * Single-method listener told of an activity state change as an int.
 */
package com.vivo.unionsdk.account.lifecycle;

public interface ActivityStateListener {
    void onStateChanged(int state);
}
