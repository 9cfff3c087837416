package com.vivo.mobilead.unified.banner;

import com.vivo.mobilead.unified.UnifiedAd;

/** The banner ad object the app holds (loading and showing come with the mediation wrappers). */
public class BannerAd extends UnifiedAd {
    @Override
    public void destroy() {
        adListener = null;
    }
}
