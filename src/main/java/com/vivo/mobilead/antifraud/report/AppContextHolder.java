package com.vivo.mobilead.antifraud.report;

/** Where the id requests read the server's current limits (none until the server answered). */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public ServerConfig getServerConfig() {
        return ConfigStore.getInstance().getServerConfig();
    }
}
