package com.vivo.mobilead.antifraud.report;

/** Limits the anti-fraud server sets: how many polls to wait, whether requests carry the extra device info. */
public class ServerConfig {
    private final int waitCount;
    private final boolean extraInfo;

    public ServerConfig(int waitCount, boolean extraInfo) {
        this.waitCount = waitCount;
        this.extraInfo = extraInfo;
    }

    public int getWaitCount() {
        return waitCount;
    }

    public boolean includeExtraInfo() {
        return extraInfo;
    }
}
