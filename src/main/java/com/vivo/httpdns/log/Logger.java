/*
 * Routes tagged log messages at the Android levels from verbose to error to a console wrapper and,
 * once init has created it, to a file writer. Switches are read once from system properties when
 * the class loads. init must run first to record the process label and debuggable flag and to open
 * the file writer; until then output goes only to the console wrapper. Every public logging method
 * goes through logChunked, which prefixes the message with formatMessage, cuts it into
 * 4000-character segments and hands each segment to printToLog. printToLog picks the console and
 * file methods for the level.
 */
package com.vivo.httpdns.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.util.SystemPropertyReader;

import java.io.File;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class Logger {


    /**
     * When false, verbose and debug messages skip the console wrapper but are still sent to the
     * file writer if one exists.
     */
    private static final boolean sdkDebug = StringDecoder.decodeString(new byte[]{}, 38)
            .equals(SystemPropertyReader.getStringOrDefault(StringDecoder2.decodeString(new byte[]{}, 87), StringDecoder2.decodeString(new byte[]{}, 80)));

    /**
     * Set only by init; stays false if init is never called or gets a null context.
     */
    private static boolean debuggable = false;
    /**
     * Together with the isForceEnabled argument of init, decides whether init creates the file
     * writer.
     */
    private static final boolean fileEnabled =
            SystemPropertyReader.getBoolean(StringDecoder2.decodeString(new byte[]{}, 0),
                    false);
    /**
     * Default -1 is below the clamp range, so with the property unset the file cap becomes 5 MB.
     */
    private static final int fileSizeMb = SystemPropertyReader.getInt(StringDecoder.decodeString(new byte[]{}, 26), -1);
    /**
     * When true, formatMessage puts the caller's tag inside the message text and logChunked
     * replaces the tag with a fixed one.
     */
    private static final boolean prependTag = SystemPropertyReader.getBoolean(StringDecoder.decodeString(new byte[]{}, 108), true);
    private static final boolean includeThreadInfo =
            SystemPropertyReader.getBoolean(StringDecoder.decodeString(new byte[]{}, 9), true);
    private static final boolean includeProcessName =
            SystemPropertyReader.getBoolean(StringDecoder2.decodeString(new byte[]{}, 92), true);
    public static final boolean isInternalBuild = SystemPropertyReader.getStringOrDefault(StringDecoder2.decodeString(new byte[]{}, 165), StringDecoder2.decodeString(new byte[]{}, 25)).equals(StringDecoder2.decodeString(new byte[]{}, 161));
    /**
     * Relies on isInternalBuild, sdkDebug and fileEnabled being declared above it, because static
     * fields are set in textual order.
     */
    public static final boolean verboseEnabled = isInternalBuild && (sdkDebug || fileEnabled);
    public static final boolean isTestServer = SystemPropertyReader.getStringOrDefault(StringDecoder2.decodeString(new byte[]{}, 89), StringDecoder2.decodeString(new byte[]{}, 162)).equals(StringDecoder.decodeString(new byte[]{}, 115));

    /**
     * Empty until init runs, so messages logged earlier carry an empty process segment when
     * includeProcessName is true.
     */
    private static String processName = "";
    /**
     * Stays null unless init succeeds in creating it; printToLog and flush test it before each
     * use.
     */
    private static LogWriter fileLogWriter = null;

    // Decoded string constants that are not referenced in this class.
    private static final String TEXT_111 = StringDecoder.decodeString(new byte[]{}, 111);
    private static final String TEXT_235 = StringDecoder.decodeString(new byte[]{}, 235);
    private static final String TEXT_232 = StringDecoder2.decodeString(new byte[]{}, 232);
    private static final String TEXT_248 = StringDecoder2.decodeString(new byte[]{}, 248);
    private static final String TEXT_222 = StringDecoder.decodeString(new byte[]{}, 222);
    private static final String TEXT_37 = StringDecoder2.decodeString(new byte[]{}, 37);
    private static final String TEXT_211 = StringDecoder.decodeString(new byte[]{}, 211);
    private static final String TEXT_124 = StringDecoder2.decodeString(new byte[]{}, 124);
    private static final String TEXT_132 = StringDecoder2.decodeString(new byte[]{}, 132);
    private static final String TEXT_168 = StringDecoder.decodeString(new byte[]{}, 168);

    public static void debug(String tag, String msg) {
        logChunked(Log.DEBUG, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        logChunked(Log.ERROR, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable throwable) {
        logChunked(Log.INFO, tag, msg, throwable);
    }

    public static void verbose(String tag, String msg, Throwable throwable) {
        logChunked(Log.VERBOSE, tag, msg, throwable);
    }

    public static void verboseNoThrowable(String tag, String msg) {
        logChunked(Log.VERBOSE, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        logChunked(Log.WARN, tag, msg, null);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        logChunked(Log.DEBUG, tag, msg, throwable);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        logChunked(Log.ERROR, tag, msg, throwable);
    }


    private static String formatMessage(String tag, String msg) {
        // The three optional prefixes are joined in the fixed order tag, process, thread, followed
        // by the message itself.
        String tagString = prependTag ? StringDecoder.decodeString(new byte[]{}, 165) + tag + StringDecoder.decodeString(new byte[]{}, 205) : "";
        String processInfo = includeProcessName ? StringDecoder2.decodeString(new byte[]{}, 159) + processName + StringDecoder2.decodeString(new byte[]{}, 50) : "";
        // Thread id and name are read at formatting time, so they describe the calling thread.
        String threadInfo = includeThreadInfo ? StringDecoder2.decodeString(new byte[]{}, 160) + Thread.currentThread().getId() + StringDecoder.decodeString(new byte[]{}, 123) + Thread.currentThread().getName() + StringDecoder2.decodeString(new byte[]{}, 137) : "";

        return tagString + processInfo + threadInfo + msg;
    }

    public static void info(String tag, String msg) {
        logChunked(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        logChunked(Log.WARN, tag, msg, throwable);
    }

    /**
     * Repeated calls refresh debuggable and processName each time, but keep the first file writer
     * created.
     */
    public static void init(@NonNull Context context, boolean isForceEnabled) {
        if (context != null) {
            // Runs before processName is updated, so any message checkDebuggable logs uses the
            // earlier process label.
            debuggable = checkDebuggable(context);
            context = context.getApplicationContext();
            String packageName = context.getPackageName();
            int lastDotIndex = packageName.lastIndexOf(StringDecoder2.decodeString(new byte[]{}, 212));
            // Keeps the text after the last separator; for example "a.b.c" gives "c". A separator
            // at index 0 or no separator keeps the whole package name.
            if (lastDotIndex > 0) {
                processName = packageName.substring(lastDotIndex + 1);
            } else {
                processName = packageName;
            }
        }

        // isForceEnabled lets a caller turn on file logging even when the property is off.
        if (fileEnabled || isForceEnabled) {
            if (context == null) {
                return;
            }

            synchronized (Logger.class) {
                // Checked under the class lock so concurrent init calls create only one writer.
                if (fileLogWriter == null) {
                    File logDir = context.getExternalFilesDir(StringDecoder2.decodeString(new byte[]{-78, -58, -78, -62, -17, -117, -27, -106, -69, -41, -72, -33}, 218));
                    // Returning here leaves the writer null, so a later init call can try again.
                    if (logDir == null || (!logDir.exists() && !logDir.mkdirs())) {
                        return;
                    }
                    fileLogWriter = new LogWriter(new File(logDir, StringDecoder2.decodeString(new byte[]{}, 243)), processName);
                    // Configured size in MB, kept between 5 and 100
                    int finalMaxFileSizeMb = Math.min(Math.max(fileSizeMb, 5), 100);
                    // The long literal makes the product a long; for example 100 gives 104857600
                    // bytes and the default 5 gives 5242880.
                    fileLogWriter.setMaxFileSize(finalMaxFileSizeMb * 1024 * 1024L);
                }
            }
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Exceptions from either sink are caught and reported through android.util.Log, so a logging
     * call does not throw to its caller.
     */
    private static void printToLog(int level, String tag, String msg, Throwable throwable) {
        try {
            switch (level) {
                case Log.VERBOSE:
                    if (sdkDebug) {
                        if (throwable == null) {
                            logging.util.LogWrapper.verbose(tag, msg);
                        } else {
                            logging.util.LogWrapper.verbose(tag, msg, throwable);
                        }
                    }
                    if (fileLogWriter != null) {
                        fileLogWriter.verbose(tag, msg, throwable);
                    }
                    break;
                case Log.DEBUG:
                    if (sdkDebug) {
                        if (throwable == null) {
                            logging.util.LogWrapper.debug(tag, msg);
                        } else {
                            logging.util.LogWrapper.debug(tag, msg, throwable);
                        }
                    }
                    if (fileLogWriter != null) {
                        fileLogWriter.debug(tag, msg, throwable);
                    }
                    break;
                // Info, warn and error always reach the console wrapper, whatever sdkDebug is.
                case Log.INFO:
                    if (throwable == null) {
                        logging.util.LogWrapper.info(tag, msg);
                    } else {
                        logging.util.LogWrapper.info(tag, msg, throwable);
                    }
                    if (fileLogWriter != null) {
                        fileLogWriter.info(tag, msg, throwable);
                    }
                    break;
                case Log.WARN:
                    if (throwable == null) {
                        logging.util.LogWrapper.warn(tag, msg);
                    } else {
                        logging.util.LogWrapper.warn(tag, msg, throwable);
                    }
                    if (fileLogWriter != null) {
                        fileLogWriter.warn(tag, msg, throwable);
                    }
                    break;
                case Log.ERROR:
                    if (throwable == null) {
                        logging.util.LogWrapper.error(tag, msg);
                    } else {
                        logging.util.LogWrapper.error(tag, msg, throwable);
                    }
                    if (fileLogWriter != null) {
                        fileLogWriter.error(tag, msg, throwable);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(StringDecoder2.decodeString(new byte[]{}, 163), StringDecoder.decodeString(new byte[]{}, 70) + e);
        }
    }

    /**
     * Returns whether a file writer existed to flush; false means init has not created one.
     */
    public static boolean flush() {
        if (fileLogWriter != null) {
            fileLogWriter.flush();
            return true;
        } else {
            return false;
        }
    }

    // Splits the formatted message into segments of at most 4000 characters
    private static void logChunked(int level, String tag, String msg, Throwable throwable) {
        final int LOG_LINE_SEGMENT_LENGTH = 4000;
        int offset = 0;
        // Formatting happens before the split, so only the first segment carries the prefixes.
        String fullMessage = formatMessage(tag, msg);

        // Reassigned after formatMessage has already used the caller's tag, so the original tag
        // stays in the text.
        if (prependTag) {
            tag = StringDecoder2.decodeString(new byte[]{}, 175);
        }
        // With an empty formatted message nothing is logged. The same throwable goes to every
        // segment, so a split message repeats it.
        while (offset < fullMessage.length()) {
            // For example a 9000-character message gives segments 0–4000, 4000–8000 and 8000–9000.
            int endIndex = fullMessage.length() < offset + LOG_LINE_SEGMENT_LENGTH ? fullMessage.length() : offset + LOG_LINE_SEGMENT_LENGTH;
            printToLog(level, tag, fullMessage.substring(offset, endIndex), throwable);
            offset = endIndex;
        }
    }

    /**
     * Reads the debuggable flag from the app's ApplicationInfo and returns false if that read
     * throws.
     */
    private static boolean checkDebuggable(Context context) {
        boolean isDebuggable = false;
        try {
            isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            if (verboseEnabled) {
                info(StringDecoder.decodeString(new byte[]{}, 219), StringDecoder2.decodeString(new byte[]{}, 190), e);
            }
        }
        // Goes through info, so when verboseEnabled is true the result reaches the console wrapper
        // and, if one already exists, the file writer.
        if (verboseEnabled) {
            info(StringDecoder2.decodeString(new byte[]{}, 204),
                    StringDecoder.decodeString(new byte[]{}, 174) + isDebuggable);
        }
        return isDebuggable;
    }
}
