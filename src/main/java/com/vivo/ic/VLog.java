/*
 * Passes debug and info messages on to LogWrapper unchanged, tag included.
 */
package com.vivo.ic;

import logging.util.LogWrapper;

/**
 * 下载库日志
 */
public class VLog {
    public static void d(String tag, String msg) {
        LogWrapper.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogWrapper.info(tag, msg);
    }
}
