/*
 * Writes Android info and error logs only while the static enabled flag is true, putting a fixed
 * prefix before each tag.
 */
package com.vivo.ad.config;

import android.util.Log;

import util.strings.StringDecoder2;

public class Logger {
    public static boolean enabled;

    public static void info(String tag, String msg) {
        if (enabled)
            Log.i(StringDecoder2.decryptNOSkip(new byte[]{}, 3) + tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        if (enabled)
            Log.e(StringDecoder2.decryptNOSkip(new byte[]{}, 201) + tag, msg, e);
    }
}
