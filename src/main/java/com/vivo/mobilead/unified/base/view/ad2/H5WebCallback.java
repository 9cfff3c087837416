package com.vivo.mobilead.unified.base.view.ad2;

import com.vivo.mobilead.model.track.TrackCallback;

/** What an H5 ad page tells its host view: ticks, page load, clicks and close. */
public interface H5WebCallback {
    default void onTick() {
    }

    default void onDownloadClick(int clickResult, boolean exposedEnough, TrackCallback trackCallback) {
    }

    void onPageFinished();

    void onPageError(String message);

    void onPageClick(int area, boolean auto, TrackCallback trackCallback);

    void onPageClose();
}
