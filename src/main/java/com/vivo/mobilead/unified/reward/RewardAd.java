package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.UnifiedAd;

/** The reward ad object the app holds (loading and showing come with the mediation wrappers). */
public class RewardAd extends UnifiedAd {
    @Override
    public void destroy() {
        adListener = null;
    }
}
