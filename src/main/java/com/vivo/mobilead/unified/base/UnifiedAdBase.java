package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.callback.AdListener;

/** An ad object the app holds: it reports to one listener and is destroyed when no longer used. */
public abstract class UnifiedAdBase {
    protected AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public abstract void destroy();
}
