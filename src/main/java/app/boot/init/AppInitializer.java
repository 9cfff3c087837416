package app.boot.init;

import android.app.Activity;
import android.content.Intent;

import com.pay.channel.PayChannel;
import com.talmetec.AnalyticsManager;

import app.injector.ComponentRegistry;
import app.injector.hooks.LifecycleCallbacks;
import app.pay.order.PayManager;
import app.plugin.PluginManager;

// Fans the game activity's events (from LifecycleDelegate) out to the injected lifecycle callbacks,
// the plugins, analytics and the default pay channel.
public final class AppInitializer {

    private AppInitializer() {
    }

    // Activity created.
    public static void handleCreated(Activity activity) {
        LifecycleCallbacks callbacks = ComponentRegistry.callbacks;
        if (callbacks != null) {
            callbacks.onActivityCreate(activity);
        }
        PluginManager.getInstance().activityOnCreate(activity);
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    // Activity resumed.
    public static void handleResumed(Activity activity) {
        LifecycleCallbacks callbacks = ComponentRegistry.callbacks;
        if (callbacks != null) {
            callbacks.onActivityResume(activity);
        }
        PluginManager.getInstance().activityOnResume(activity);
        AnalyticsManager.getInstance().activityOnResume(activity);
        PayChannel channel = PayManager.getPayManager().getDefaultChannel();
        if (channel != null) {
            channel.onResume(activity);
        }
    }

    // Activity paused.
    public static void handlePaused(Activity activity) {
        LifecycleCallbacks callbacks = ComponentRegistry.callbacks;
        if (callbacks != null) {
            callbacks.onActivityPause(activity);
        }
        PluginManager.getInstance().activityOnPause(activity);
        AnalyticsManager.getInstance().activityOnPause(activity);
        PayChannel channel = PayManager.getPayManager().getDefaultChannel();
        if (channel != null) {
            channel.onPause(activity);
        }
    }

    // A new intent for the running activity: it becomes the activity's intent.
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    // Activity results go to analytics and to the default pay channel (its pay page answers here).
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AnalyticsManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        PayChannel channel = PayManager.getPayManager().getDefaultChannel();
        if (channel != null) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
