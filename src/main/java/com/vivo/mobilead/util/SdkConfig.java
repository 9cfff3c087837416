package com.vivo.mobilead.util;

/** Source type the SDK reports for its ad requests (1: the SDK's own ads). */
public class SdkConfig {

    public static int getSourceType() {
        return 1;
    }
}
