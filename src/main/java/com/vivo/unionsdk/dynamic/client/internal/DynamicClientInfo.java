/*
 * Reports whether a plugin client runs and which version it has. isAvailable asks DynamicClient
 * whether the environment is dynamic, and getInfo reads the client that SdkInitializer has loaded
 * and turns its version into text.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client.loader.SdkInitializer;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The plugin client, when one runs: its availability and version for reports.
 */
public class DynamicClientInfo {
    private static final DynamicClientInfo INSTANCE = new DynamicClientInfo();

    public static DynamicClientInfo getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return DynamicClient.getInstance().isDynamicSupported();
    }

    public String getInfo() {
        ISdkClient client = SdkInitializer.getLoadedClient(SdkInitializer.getInstance());
        // With no client loaded yet, the info is an empty string rather than null, so a report
        // field gets text.
        return client == null ? "" : String.valueOf(client.getVersion());
    }
}
