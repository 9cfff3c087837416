package adsdk.channel.vivo.agent;

import android.util.SparseArray;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.reward.RewardAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;

/**
 * Reward video positions of the vivo channel: the vivo RewardAd played on the SDK's reward page. The game hears a
 * success when the page is closed after the reward was earned, a failure when it is closed before.
 */
public class RewardVideoAdController {
    final SparseArray<RewardAd> rewardAds = new SparseArray<>();

    public void loadAd(AdItem adItem) {
        RewardListener listener = new RewardListener(adItem);
        RewardAd ad = new RewardAd(new AdParams.Builder(adItem.getPositionId()).build(), listener, listener);
        rewardAds.put(adItem.getId(), ad);
        ad.loadAd();
    }

    public void showAd(AdItem adItem, AdHost host) {
        RewardAd ad = rewardAds.get(adItem.getId());
        if (ad == null || !ad.isReady() || host == null || host.getActivity() == null) {
            adItem.reportFail("", "reward video not loaded");
            return;
        }
        ad.showAd(host.getActivity());
    }

    public void finishAd(AdItem adItem) {
        removeAd(adItem);
    }

    public void removeAd(AdItem adItem) {
        RewardAd ad = rewardAds.get(adItem.getId());
        if (ad != null) {
            rewardAds.remove(adItem.getId());
            ad.release();
        }
    }

    public boolean isReady() {
        for (int i = 0; i < rewardAds.size(); i++) {
            if (rewardAds.valueAt(i).isReady()) {
                return true;
            }
        }
        return false;
    }

    // the reward page has its own activity, which passes its pause and resume to the page
    public void onPause() {
    }

    public void onResume() {
    }

    private static class RewardListener extends ItemAdListener implements UnifiedVivoRewardVideoAdListener {
        private boolean rewarded;

        RewardListener(AdItem adItem) {
            super(adItem);
        }

        @Override
        public void onRewardVerify() {
            rewarded = true;
        }

        @Override
        public void onAdClose() {
            if (!rewarded) {
                adItem.onShowFailed("", "closed before the reward");
            }
            super.onAdClose();
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoPlay() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoCompletion() {
        }

        @Override
        public void onVideoError(VivoAdError error) {
            adItem.onShowFailed(error.getCode() + "", error.getMsg());
        }
    }
}
