package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;

import com.vivo.ad.view.ClickRootView;

/** Clickable area of an interstitial ad. */
public class InterstitialClickView extends ClickRootView {
    public InterstitialClickView(Context context) {
        super(context);
    }
}
