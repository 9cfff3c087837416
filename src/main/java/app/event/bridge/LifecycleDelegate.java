/*
 * Forwards an activity's lifecycle callbacks to a LifecycleRegistry, which getLifecycle exposes,
 * and to app-level handlers. Create, pause, resume, new-intent and activity-result calls also go
 * to AppInitializer, and creation also reports a stats level and applies full screen. On resume
 * and on each new intent, the intent is scanned for deep-link data, which is handed to AdManager
 * as one string map. showAdIfAllowed polls the ad scheduler only when the window has focus and the
 * hide flag is not 1.
 */
package app.event.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.ads.AdScheduler;
import app.assets.loader.Logger;
import app.boot.init.AppInitializer;
import app.boot.init.StatsReporter;
import app.splash.promo.SplashPromoManager;
import java.util.HashMap;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class LifecycleDelegate {
    /**
     * The registry gets events only through the on methods here, so the host must call each of
     * them for observers to see state changes.
     */
    public LifecycleRegistry registry;

    public void onRelease() {
    }

    public LifecycleDelegate(LifecycleOwner lifecycleOwner) {
        this.registry = new LifecycleRegistry(lifecycleOwner);
    }

    public void onStop() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onStart() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.logDebug( StringDecoder.decodeString(new byte[0], 255), StringDecoder.decodeString(new byte[0], 96));
    }

    public void onPause(Activity activity) {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AppInitializer.handlePaused(activity);
    }

    public void onCreate(Bundle bundle, Activity activity) {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        AppInitializer.handleCreated(activity);
        StatsReporter.reportLevel(4);
        SplashPromoManager.getInstance().applyFullScreen(activity);
    }

    public void onResume(Activity activity) {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AppInitializer.handleResumed(activity);
        Logger.logDebug( StringDecoder2.decodeString(new byte[0], 68), StringDecoder.decodeString(new byte[0], 245));

        // Reading getIntent here means the launch intent is scanned on every resume, so the same
        // deep-link map can be delivered again each time the activity returns.
        extractDeeplinkParams(activity.getIntent());
    }

    public void onDestroy() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public Lifecycle getLifecycle() {
        return this.registry;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        AppInitializer.dispatchNewIntent(activity, intent);
        Logger.logDebug(StringDecoder2.decodeString(new byte[0], 244), StringDecoder2.decodeString(new byte[0], 152) + intent);

        // The new intent is scanned directly, because activity.getIntent keeps returning the old
        // one unless the host replaces it.
        extractDeeplinkParams(intent);
    }

    // Collects the extras and URI query parameters of an intent aimed at the app-link activity
    public final void extractDeeplinkParams(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            return;
        }
        String className = component.getClassName();
        // Only intents whose target class name contains the app-link string from
        // SplashPromoManager are scanned. Other intents, and intents without extras, are ignored
        // even when they carry a URI.
        if (className.contains(SplashPromoManager.getInstance().getAppLink())) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            for (String key : extras.keySet()) {
                Logger.logDebug( StringDecoder2.decodeString(new byte[0], 161), StringDecoder2.decodeString(new byte[0], 176) + key + StringDecoder.decodeString(new byte[0], 40) + extras.get(key));
                Object obj = extras.get(key);
                // Null values are skipped. String, Long, Integer and Boolean values use typed
                // getters, and any other type goes through String.valueOf, so an extra of 5L
                // becomes "5" and true becomes "true".
                if (obj != null) {
                    if (obj instanceof String) {
                        hashMap.put(key, extras.getString(key));
                    } else if (obj instanceof Long) {
                        hashMap.put(key, String.valueOf(extras.getLong(key)));
                    } else if (obj instanceof Integer) {
                        hashMap.put(key, String.valueOf(extras.getInt(key)));
                    } else if (obj instanceof Boolean) {
                        hashMap.put(key, String.valueOf(extras.getBoolean(key)));
                    } else {
                        hashMap.put(key, String.valueOf(extras.get(key)));
                    }
                }
            }
            Uri data = intent.getData();
            if (data != null) {
                for (String str : data.getQueryParameterNames()) {
                    String queryParameter = data.getQueryParameter(str);
                    // Query parameters are added after the extras, so a query name equal to an
                    // extra key overwrites that extra; when a name repeats, getQueryParameter
                    // gives its first value.
                    hashMap.put(str, queryParameter);
                    Logger.logDebug( StringDecoder.decodeString(new byte[0], 118), StringDecoder.decodeString(new byte[0], 140) + str + StringDecoder.decodeString(new byte[0], 7) + queryParameter);
                }
            }
            // setDeeplinkParams is called only when at least one value was collected.
            if (hashMap.size() > 0) {
                AdManager.getInstance().setDeeplinkParams(hashMap);
            }
        }
    }

    public void showAdIfAllowed(boolean hasFocus) {
        AdManager adManager = AdManager.getInstance();
        int hideAdFlag = adManager.getHideAdFlag();
        if (hasFocus && hideAdFlag != 1) {
            AdScheduler.obtain().pollAdTimeout();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        AppInitializer.handleActivityResult(activity, requestCode, resultCode, intent);
    }
}
