package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.model.VivoAdError;

/** Tells the app what a reward video ad does, and when the reward is earned. */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRewardVerify();

    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(VivoAdError error);
}
