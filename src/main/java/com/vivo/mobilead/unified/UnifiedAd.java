package com.vivo.mobilead.unified;

import com.vivo.mobilead.unified.base.UnifiedAdBase;

/** A unified ad (banner, interstitial, reward video); release() gives up its ad and views. */
public abstract class UnifiedAd extends UnifiedAdBase {
    public void release() {
        destroy();
    }
}
