/*
 * Static shorthands over LogWrapper that fix the level per call: logDebug, d and log go to debug,
 * logDetail to verbose, logPlain, logInfo and logEvent to info, logWarn to warn, and logError to
 * error.
 */
package app.assets.loader;

import logging.util.LogWrapper;

public final class Logger {

    private Logger() {
    }

    public static void logDebug(String tag, String msg) {
        LogWrapper.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogWrapper.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        LogWrapper.debug(tag, msg);
    }

    public static void logDetail(String tag, String msg) {
        LogWrapper.verbose(tag, msg);
    }

    public static void logPlain(String tag, String msg) {
        LogWrapper.info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        LogWrapper.info(tag, msg);
    }

    public static void logEvent(String tag, String msg) {
        LogWrapper.info(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        LogWrapper.warn(tag, msg);
    }

    public static void logError(String tag, String msg) {
        LogWrapper.error(tag, msg);
    }

    /**
     * The throwable is passed on to LogWrapper with the message.
     */
    public static void logError(String tag, String msg, Throwable tr) {
        LogWrapper.error(tag, msg, tr);
    }
}
