package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;

import com.vivo.ad.view.ClickRootView;

/** Clickable ad frame: a click plays the click sound before it is reported. */
public class BaseAdWidgetView extends ClickRootView {
    public BaseAdWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void handleClick(View view) {
        view.playSoundEffect(SoundEffectConstants.CLICK);
    }
}
