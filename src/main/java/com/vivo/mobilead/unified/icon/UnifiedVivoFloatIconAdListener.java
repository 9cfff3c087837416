package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.model.VivoAdError;

/** Tells the app what a float icon ad does. */
public interface UnifiedVivoFloatIconAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
