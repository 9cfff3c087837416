package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.AdInfo;

/** One ad of the exit float list. */
public class ExitFloatItem {
    private final AdInfo adInfo;

    public ExitFloatItem(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }
}
