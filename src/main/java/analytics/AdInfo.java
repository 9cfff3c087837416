/*
 * Keeps a registry of PageStats keyed by integer and fans page lifecycle calls out to every entry,
 * while passing listeners, broadcasts and processing requests straight to the shared
 * EventDispatcher. The instance comes from the Singleton base class's per-class lookup. Each
 * fan-out method walks whatever the pages map holds when it is called. No method here adds
 * entries, so callers fill pages directly.
 */
package analytics;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.base.singleton.Singleton;
import app.device.report.ErrorCallback;
import app.device.report.TwoStringCallback;
import app.event.dispatch.EventDispatcher;
import app.splash.promo.SplashPromoManager;

import static util.strings.StringDecoder.decodeString;

public  class AdInfo extends Singleton {
    /**
     * Every fan-out method reads this map. It is final, so only its contents change and the map
     * itself is never replaced.
     */
    public final HashMap<Integer, PageStats> pages = new HashMap<>();

    public AdInfo() {
        new HashMap<>();
        new HashMap<>();
    }

    public static AdInfo getInstance() {
        return (AdInfo) Singleton.getInstance(AdInfo.class);
    }

    public void saveActiveFlag(int activeFlag) {
        // Stores the flag in MmkvStore under a key built by decodeString with selector 90,
        // overwriting any earlier value.
        MmkvStore.putInt(decodeString(new byte[] {}, 90), activeFlag);
    }

    public void startAll() {
        if (this.pages.size() > 0) {
            for (PageStats b : this.pages.values()) {
                b.onStart();
            }
        }
    }

    /**
     * Resets each page's start time. Compare startAll, which calls onStart, an empty method in
     * PageStats.
     */
    public void markStartAll() {
        if (this.pages.size() > 0) {
            for (PageStats b : this.pages.values()) {
                b.markStart();
            }
        }
    }

    public void addErrorListener(ErrorCallback callback) {
        EventDispatcher.getInstance().addListener(callback);
    }

    public void event(String sn, HashMap<String, String> map) {
        EventDispatcher.getInstance().broadcastEvent(sn, map);
    }

    public void init() {
        EventDispatcher.getInstance().safeInit();
    }

    public void processEvent(String key, TwoStringCallback callback) {
        EventDispatcher.getInstance().process(key, callback);
    }

    public void onSplashStop(Activity activityClass) {
        // Pages are stopped only when the activity's local class name equals the splash manager's
        // app link string. A null activity or an empty map does nothing.
        if (activityClass != null && TextUtils.equals(activityClass.getLocalClassName(), SplashPromoManager.getInstance().getAppLink()) && this.pages.size() > 0) {
            Logger.logInfo(decodeString(new byte[] {}, 136), decodeString(new byte[] {}, 226));
            for (PageStats b : this.pages.values()) {
                b.onStop();
            }
        }
    }

    public void pauseAll() {
        if (this.pages.size() > 0) {
            for (PageStats b : this.pages.values()) {
                b.pause();
            }
        }
    }

}
