package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** Close dialog of a video ad: the image dialog, knowing when the ad was shown and how it may show the ad. */
public class VideoAdView extends ImageAdView {
    private final int showStrategy;
    private long showTime;

    public VideoAdView(Context context, int showStrategy) {
        super(context);
        this.showStrategy = showStrategy;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
