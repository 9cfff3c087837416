package com.vivo.mobilead.unified.base.view.ad2;

import android.webkit.JavascriptInterface;

/** JS object telling an H5 ad page whether it is being preloaded (1) or shown. */
public class PreloadBridge {
    private volatile int preloadFlag;

    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    @JavascriptInterface
    public int getPreloadFlag() {
        return preloadFlag;
    }
}
