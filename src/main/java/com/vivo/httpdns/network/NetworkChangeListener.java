/*
 * A single callback with no arguments for a network change; listeners have to read the new network
 * state themselves.
 */
package com.vivo.httpdns.network;

public interface NetworkChangeListener {
    void onNetworkChanged();
}
