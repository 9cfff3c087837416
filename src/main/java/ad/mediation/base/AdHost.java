package ad.mediation.base;

import android.app.Activity;
import android.view.View;

/**
 * Where an ad's view goes: the default host of AdController (a container on the current activity),
 * or a screen of its own (SplashAdActivity).
 */
public interface AdHost {
    void addADView(View adView, String position);

    Activity getActivity();
}
