package app.boot.init;

import app.assets.loader.Logger;

// Start statistics: the process start time and the start steps reached (a level number from the
// game activity, a named step from the privacy dialog), each written to the log with the time since
// the start.
public final class StatsReporter {
    private static final String TAG = "StatsReporter";
    private static long startTimeMillis = System.currentTimeMillis();

    private StatsReporter() {
    }

    // Called by the Application when the process starts.
    public static void markStart() {
        startTimeMillis = System.currentTimeMillis();
    }

    public static long getStartTimeMillis() {
        return startTimeMillis;
    }

    public static void reportLevel(int level) {
        Logger.logInfo(TAG, "level " + level + " after " + (System.currentTimeMillis() - startTimeMillis) + " ms");
    }

    public static void reportSimple(String step) {
        Logger.logInfo(TAG, "step " + step + " after " + (System.currentTimeMillis() - startTimeMillis) + " ms");
    }
}
