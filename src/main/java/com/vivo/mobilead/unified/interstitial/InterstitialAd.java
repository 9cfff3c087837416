/*
 * A UnifiedAd subclass that requests ad type 4 and shows the loaded ad through an AdOverlayView.
 * The overlay's views go into a new RelativeLayout that fills the screen and is added on top of
 * the activity's content. A click on the overlay's button goes to the base class's onClicked with
 * an empty AdClickInfo, and onShown is given the root once it has been added.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.mobilead.callback.AdListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.ad2.AdOverlayView;

/** An interstitial ad: shown over the activity as the SDK's overlay (mask, H5 ad page, ad tag, action button). */
public class InterstitialAd extends UnifiedAd {
    /** Ad type of interstitial ads in requests. */
    static final int AD_TYPE_INTERSTITIAL = 4;

    public InterstitialAd(AdParams adParams, AdListener adListener) {
        super(adParams, adListener);
    }

    @Override
    protected int getAdType() {
        return AD_TYPE_INTERSTITIAL;
    }

    public void showAd(Activity activity) {
        // With no loaded ad or no activity, nothing is added and nothing is reported.
        if (adInfo == null || activity == null) {
            return;
        }
        AdOverlayView overlay = new AdOverlayView(activity);
        RelativeLayout root = new RelativeLayout(activity);
        overlay.addViewsTo(root, true);
        overlay.loadAd(adInfo, adParams.getPositionId(), null, 0, 0);
        overlay.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked(v, new AdClickInfo());
            }
        });
        // addContentView adds the overlay on top of the existing content instead of replacing it,
        // so the activity's own views stay underneath.
        activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onShown(root);
    }

    public boolean isShowing() {
        return adView != null;
    }
}
