package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** Close dialog of a video ad: the image dialog (the show strategy and show time change nothing in it). */
public class VideoAdView extends ImageAdView {
    public VideoAdView(Context context, int showStrategy) {
        super(context);
    }

    public void setShowTime(long showTime) {
    }
}
