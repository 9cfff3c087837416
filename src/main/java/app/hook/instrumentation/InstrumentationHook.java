package app.hook.instrumentation;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;

import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;

// Installed by StartupApplication once the first activity is in the foreground. What the original hook
// did is not in the tree; this is its plainest working form: a monitor on the process's Instrumentation
// that sees (and logs) every activity start, without blocking or changing any.
public final class InstrumentationHook extends Instrumentation.ActivityMonitor {
    private static final String TAG = "InstrumentationHook";
    private static final long INSTALL_DELAY_MS = 1000L;
    private static Instrumentation hooked;

    private InstrumentationHook() {
        super();
    }

    public static void installHookDelayed(final Activity activity) {
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                install(activity);
            }
        }, INSTALL_DELAY_MS);
    }

    // Adds the monitor once to the process's Instrumentation.
    static synchronized void install(Activity activity) {
        Instrumentation instrumentation = ActivityThread.currentActivityThread().getInstrumentation();
        if (instrumentation == hooked) {
            return;
        }
        instrumentation.addMonitor(new InstrumentationHook());
        hooked = instrumentation;
        Logger.logDebug(TAG, "installed from " + activity);
    }

    // Called for every activity start while the monitor is installed; null lets the start go on.
    @Override
    public Instrumentation.ActivityResult onStartActivity(Intent intent) {
        Logger.logDebug(TAG, "start " + intent.getComponent());
        return null;
    }
}
