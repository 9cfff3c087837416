package com.vivo.mobilead.callback;

import com.vivo.mobilead.model.VivoAdError;

/** Tells the app what a unified ad (banner, interstitial, reward video) does. */
public interface AdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
