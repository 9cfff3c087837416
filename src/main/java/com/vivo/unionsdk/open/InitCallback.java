package com.vivo.unionsdk.open;

/**
 * Handed to the client with the config; the in-tree clients only pass it on.
 */
public interface InitCallback {
}
