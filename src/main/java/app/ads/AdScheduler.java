package app.ads;

import app.assets.loader.Logger;

// Polled when the game window regains focus while ads are not hidden (LifecycleDelegate.showAdIfAllowed).
// What it polls lives in the ad mediation part, which is not in the build yet; until that part joins,
// the poll is only written to the log.
public final class AdScheduler {
    private static final String TAG = "AdScheduler";
    private static final AdScheduler INSTANCE = new AdScheduler();

    private AdScheduler() {
    }

    public static AdScheduler obtain() {
        return INSTANCE;
    }

    public void pollAdTimeout() {
        Logger.logDebug(TAG, "pollAdTimeout");
    }
}
