package com.vivo.mobilead.unified.splash;

import com.vivo.mobilead.callback.AdListener;
import com.vivo.mobilead.unified.banner.BannerAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.ad2.AdWebView2;

/** A splash ad: drawn like a banner, as an H5 ad page, over the whole screen; it pauses with the activity. */
public class SplashAd extends BannerAd {
    /** Ad type of splash ads in requests. */
    static final int AD_TYPE_SPLASH = 2;

    public SplashAd(AdParams adParams, AdListener adListener) {
        super(adParams, adListener);
    }

    @Override
    protected int getAdType() {
        return AD_TYPE_SPLASH;
    }

    public void pause() {
        if (adView instanceof AdWebView2) {
            ((AdWebView2) adView).pause();
        }
    }

    public void resume() {
        if (adView instanceof AdWebView2) {
            ((AdWebView2) adView).resume();
        }
    }
}
