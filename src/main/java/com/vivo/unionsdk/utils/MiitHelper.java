package com.vivo.unionsdk.utils;

/**
 * Build flavour: this build is the domestic one, so the overseas config file is not checked.
 */
public class MiitHelper {
    public static boolean isOutward() {
        return false;
    }
}
