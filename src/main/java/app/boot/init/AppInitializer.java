package app.boot.init;

import android.app.Activity;
import android.content.Intent;

import app.injector.ComponentRegistry;
import app.injector.hooks.LifecycleCallbacks;
import app.plugin.PluginManager;

// Fans the game activity's events (from LifecycleDelegate) out to the injected lifecycle callbacks
// and the plugins. The method names are the callers' (LifecycleDelegate): handleStarted comes from
// onCreate, handleStopped from onResume, handleSaveState from onPause.
public final class AppInitializer {

    private AppInitializer() {
    }

    // Activity created.
    public static void handleStarted(Activity activity) {
        LifecycleCallbacks callbacks = ComponentRegistry.callbacks;
        if (callbacks != null) {
            callbacks.onActivityCreate(activity);
        }
        PluginManager.getInstance().activityOnCreate(activity);
    }

    // Activity resumed.
    public static void handleStopped(Activity activity) {
        LifecycleCallbacks callbacks = ComponentRegistry.callbacks;
        if (callbacks != null) {
            callbacks.onActivityResume(activity);
        }
        PluginManager.getInstance().activityOnResume(activity);
    }

    // Activity paused.
    public static void handleSaveState(Activity activity) {
        LifecycleCallbacks callbacks = ComponentRegistry.callbacks;
        if (callbacks != null) {
            callbacks.onActivityPause(activity);
        }
        PluginManager.getInstance().activityOnPause(activity);
    }

    // A new intent for the running activity: it becomes the activity's intent.
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    // Activity results go to analytics (com.talmetec.AnalyticsManager.activityOnActivityResult),
    // which is not in the build yet.
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
