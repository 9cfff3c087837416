package com.vivo.mobilead.antifraud.report;

/** The device id the server gave, once known. */
public class ServerIdHolder {
    public static String serverId;
}
