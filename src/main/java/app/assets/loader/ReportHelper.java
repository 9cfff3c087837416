package app.assets.loader;

import android.content.Context;

import java.util.HashMap;

import app.injector.ComponentRegistry;
import app.injector.hooks.AdBridge;

// Sends a report through the app's report bridge (the one AdReporter's other reports use),
// when one is registered.
public final class ReportHelper {
    private ReportHelper() {
    }

    public static void reportData(Context context, String eventId, HashMap<String, String> params) {
        AdBridge bridge = ComponentRegistry.adBridge;
        if (bridge != null) {
            bridge.trackEvent(context, eventId, params);
        }
    }
}
