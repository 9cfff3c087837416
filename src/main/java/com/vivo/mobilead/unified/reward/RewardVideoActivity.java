/*
 * Hosts the reward video page for one ad that is handed over through the static pending field.
 * onCreate takes that ad, clears the field, builds a RewardVideoView with the ad's listener and
 * data, and makes that view the content. Each lifecycle callback and the back key are passed on to
 * the view. onDestroy also clears the ad's link back to this activity. Because of the static
 * handoff, pending must be set before the activity starts.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;

/** The activity of the reward-video page: RewardAd.showAd starts it with the ad to play; closing the page ends it. */
public class RewardVideoActivity extends Activity {
    /**
     * Handoff slot that is read and cleared once in onCreate, so a later start of the activity
     * does not pick up the same ad again.
     */
    static RewardAd pending;

    private RewardAd ad;
    public RewardVideoView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pending;
        // Cleared at once so the static field stops holding the ad once it has been taken.
        pending = null;
        // With no ad or ad data there is nothing to show, so the page closes; page stays null,
        // which makes the later lifecycle callbacks do nothing.
        if (ad == null || ad.adInfo == null) {
            finish();
            return;
        }
        ad.page = this;
        // no template is loaded for the page (the template engine is not in the tree)
        page = new RewardVideoView(this, new AdContainer(new VafContext(this), null), RewardAd.AD_TYPE_REWARD);
        page.setRewardVideoAdListener(ad.rewardListener);
        page.setAdData(ad.adInfo, null, ad.adParams.getSourceAppend(), 0, RewardAd.AD_TYPE_REWARD);
        setContentView(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) {
            page.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (page != null) {
            page.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (page != null) {
            page.onDestroy();
            // ad is non-null here, because page is only created after ad has passed the check in
            // onCreate.
            ad.page = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (page != null) {
            // Only the view gets the key; super.onBackPressed is not called, so the activity does
            // not finish on back by itself.
            page.onBackPressed();
        }
    }
}
