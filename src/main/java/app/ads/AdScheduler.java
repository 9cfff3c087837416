package app.ads;

import ad.mediation.base.AdController;
import app.assets.loader.Logger;

// Polled when the game window regains focus while ads are not hidden (LifecycleDelegate.showAdIfAllowed):
// the mediation hub clears the ad loads that timed out.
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
        AdController.getInstance().clearTimeOutAds();
    }
}
