/*
 * Passes the mediation layer's register request for a loaded ad on to
 * NativeAdController.registerView, with the controller, item and NativeAdData captured when the ad
 * loaded.
 */
package ad.banner.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.core.mediation.nativeview.NativeAdData;
import ad.core.mediation.nativeview.NativeAdView;
import ad.core.mediation.nativeview.AdItem.AdRegisterCallback;

public class NativeRegisterCallback implements AdRegisterCallback {
    public final AdLoadListener loadListener;
    public final NativeAdData adData;

    public NativeRegisterCallback(AdLoadListener loadListener, NativeAdData adData) {
        this.loadListener = loadListener;
        this.adData = adData;
    }

    @Override
    public void registerAd(NativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams lp) {
        // The ad view must be a ViewGroup for the cast; a null lp makes registerView fall back to
        // that view's own layout params.
        loadListener.controller.registerView((ViewGroup) adView.getAdView(), clickViews, loadListener.item, lp, adData);
    }
}
