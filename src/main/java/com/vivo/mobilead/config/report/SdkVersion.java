package com.vivo.mobilead.config.report;

/** Version code of this ad SDK build, sent with the view reports (the build does not name it; this is its own). */
public class SdkVersion {
    public static final int CODE = 1;
}
