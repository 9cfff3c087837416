/*
 * Abstract FrameLayout that each reward-video page extends. It receives the ad with its back-link
 * and source data through setAdData, the media and reward listeners, and the lifecycle and
 * back-key calls of its host through the abstract on-methods.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** A reward-video page: the ad it plays, its listeners and the activity's lifecycle calls. */
public abstract class BaseRewardView extends FrameLayout {
    public BaseRewardView(Context context) {
        super(context);
    }

    public abstract void setAdData(AdInfo adInfo, BackUrlInfo backUrlInfo, String sourceAppend, int sourceType, int adType);

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onBackPressed();
}
