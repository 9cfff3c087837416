package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.mobilead.callback.AdListener;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;

/** A reward video ad: shown as the SDK's reward-video page in its own activity, which reports the reward. */
public class RewardAd extends UnifiedAd {
    /** Ad type of reward video ads in requests. */
    static final int AD_TYPE_REWARD = 9;

    final UnifiedVivoRewardVideoAdListener rewardListener;
    Activity page;

    public RewardAd(AdParams adParams, AdListener adListener, UnifiedVivoRewardVideoAdListener rewardListener) {
        super(adParams, adListener);
        this.rewardListener = rewardListener;
    }

    @Override
    protected int getAdType() {
        return AD_TYPE_REWARD;
    }

    public void showAd(Activity activity) {
        if (adInfo == null || activity == null) {
            return;
        }
        RewardVideoActivity.pending = this;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }

    @Override
    public void destroy() {
        if (page != null) {
            page.finish();
        }
        super.destroy();
    }
}
