package analytics;

import android.app.Activity;

import java.util.HashMap;

// The session side of EventManager: activity steps start, mark or pause the page timers (AdInfo), the active flag
// is kept, and every key event goes on to AdInfo's event hub.
public class SessionTracker {
    private static final SessionTracker instance = new SessionTracker();
    private int activeFlag;

    public static SessionTracker getInstance() {
        return instance;
    }

    public void init() {
        AdInfo.getInstance().markStartAll();
    }

    public void onActivityCreated() {
        AdInfo.getInstance().markStartAll();
    }

    public void onActivityResumed() {
        AdInfo.getInstance().startAll();
    }

    public void onActivityPaused() {
        AdInfo.getInstance().pauseAll();
    }

    public void onActivityDestroyed(Activity activity) {
        AdInfo.getInstance().onSplashStop(activity);
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
        AdInfo.getInstance().saveActiveFlag(activeFlag);
    }

    public void event(String name, HashMap<String, String> params) {
        AdInfo.getInstance().event(name, params);
    }
}
