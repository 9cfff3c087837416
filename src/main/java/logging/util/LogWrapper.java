/*
 * Static wrappers over android.util.Log, one pair per level with and without a Throwable, each
 * passing its tag through toTag and returning what the matching Log call returns.
 */
package logging.util;

import android.util.Log;

public class LogWrapper {

    /**
     * Concatenating with an empty string turns a null tag into the text "null", so Log never
     * receives a null tag.
     */
    public static String toTag(String tag) { return "" + tag; }

    public static int error(String tag, String msg) { return Log.e(toTag(tag), msg); }

    public static int error(String tag, String msg, Throwable tr) { return Log.e(toTag(tag), msg, tr); }

    public static int info(String tag, String msg) { return Log.i(toTag(tag), msg); }

    public static int info(String tag, String msg, Throwable tr) { return Log.i(toTag(tag), msg, tr); }

    public static int debug(String tag, String msg) { return Log.d(toTag(tag), msg); }

    public static int debug(String tag, String msg, Throwable tr) { return Log.d(toTag(tag), msg, tr); }

    public static int verbose(String tag, String msg) { return Log.v(toTag(tag), msg); }

    public static int verbose(String tag, String msg, Throwable tr) { return Log.v(toTag(tag), msg, tr); }

    public static int warn(String tag, String msg) { return Log.w(toTag(tag), msg); }

    public static int warn(String tag, String msg, Throwable tr) { return Log.w(toTag(tag), msg, tr); }

}
