/*
 * Writes a message through LogWrapper.debug under a decoded tag, but only while the static enabled
 * flag is set, and replaces a null message with a decoded placeholder first.
 */
package com.vivo.mobilead.diag;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class Logger {

    private static boolean enabled;

    public static void log(Object msg) {
        if (!enabled) {
            return ;
        }
        if (null == msg) {
            msg = StringDecoder2.decode(new byte[]{}, 162);
        }
        String msgStr = msg.toString();
        logging.util.LogWrapper.debug(StringDecoder.decodeString(new byte[]{}, 102), msgStr);
    }
}
