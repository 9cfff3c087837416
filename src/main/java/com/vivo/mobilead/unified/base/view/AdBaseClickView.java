package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.view.ClickRootView;

/** Clickable ad frame that remembers it was clicked. */
public class AdBaseClickView extends ClickRootView {
    protected boolean clickedFlag;

    public AdBaseClickView(Context context) {
        super(context);
    }

    protected void markClicked(boolean alreadyClicked) {
        clickedFlag = true;
    }
}
