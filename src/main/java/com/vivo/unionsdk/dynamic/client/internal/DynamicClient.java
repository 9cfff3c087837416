package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

/**
 * Whether the running client is a downloaded plugin.
 */
public class DynamicClient {
    private static final DynamicClient INSTANCE = new DynamicClient();

    public static DynamicClient getInstance() {
        return INSTANCE;
    }

    public boolean isDynamicSupported() {
        return Helpers.isDynamicEnv();
    }
}
