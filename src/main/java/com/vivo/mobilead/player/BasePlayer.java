/*
 * Base of the player views. The constructor creates a ProgressBar as the loading view and then
 * calls the subclass's initViews, which builds the player. afterInitViews, called after the
 * subclass has added its views, adds the indicator last so it is drawn centred on top.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;

/** A player view: a loading indicator over what the subclass builds in {@link #initViews()}. */
public abstract class BasePlayer extends RelativeLayout {
    protected View loadingView;

    public BasePlayer(Context context) {
        super(context);
        // The loading view is created before initViews runs, because initViews is called from this
        // constructor; the subclass's own field initialisers have not run yet at that point.
        loadingView = new ProgressBar(context);
        initViews();
    }

    /** Puts the loading indicator, centred, above the views just built. */
    protected void afterInitViews() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(loadingView, params);
    }

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setNeedLooper(boolean loop);

    public abstract void setMediaCallback(MediaCallback callback);

    public abstract void pausePlayback();

    public abstract void resumePlayback();

    public abstract void stopPlayback();

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void initViews();

    public abstract void bindAd(AdInfo adInfo);
}
