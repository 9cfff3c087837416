package com.vivo.mobilead.util;

/** The SDK's open log, written through LogUtils. */
public class VOpenLog {

    public static void w(String tag, String msg) {
        LogUtils.warn(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }
}
