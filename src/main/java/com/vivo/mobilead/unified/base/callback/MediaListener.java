package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.VivoAdError;

/** Tells the app how an ad's video plays. */
public interface MediaListener {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(VivoAdError error);

    void onVideoCached();
}
