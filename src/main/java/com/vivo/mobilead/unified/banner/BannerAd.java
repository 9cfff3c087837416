package com.vivo.mobilead.unified.banner;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.callback.AdListener;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.ad2.AdWebView2;

/** A banner ad: the loaded ad is drawn as an H5 ad page that the app puts in its layout. */
public class BannerAd extends UnifiedAd {
    /** Ad type of banner ads in requests. */
    static final int AD_TYPE_BANNER = 3;

    public BannerAd(AdParams adParams, AdListener adListener) {
        super(adParams, adListener);
    }

    @Override
    protected int getAdType() {
        return AD_TYPE_BANNER;
    }

    /** The loaded ad's view, reported as shown; null while no ad is loaded. */
    public View getAdView(Context context) {
        if (adInfo == null) {
            return null;
        }
        if (adView instanceof AdWebView2) {
            ((AdWebView2) adView).destroy();
        }
        AdWebView2 webView = new AdWebView2(context);
        webView.setSmartH5(true);
        webView.bindAd(adInfo, adParams.getPositionId(), null, 0, getAdType());
        onShown(webView);
        return webView;
    }

    @Override
    public void destroy() {
        if (adView instanceof AdWebView2) {
            ((AdWebView2) adView).destroy();
        }
        super.destroy();
    }
}
