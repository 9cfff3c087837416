package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.UnifiedAd;

/** The interstitial ad object the app holds (loading and showing come with the mediation wrappers). */
public class InterstitialAd extends UnifiedAd {
    @Override
    public void destroy() {
        adListener = null;
    }
}
