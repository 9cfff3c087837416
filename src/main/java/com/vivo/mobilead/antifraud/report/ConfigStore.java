/*
 * Holds the ServerConfig from the server's last limits, null until setLimits first runs; volatile
 * so other threads see each replacement.
 */
package com.vivo.mobilead.antifraud.report;

/** Keeps the limits from the server's last answer. */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private volatile ServerConfig serverConfig;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public void setLimits(int waitCount, int extraInfo) {
        // Any non-zero extraInfo, such as 2, turns the flag on.
        serverConfig = new ServerConfig(waitCount, extraInfo != 0);
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }
}
