package com.psdetp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame an ad's image or video goes in. With an aspect ratio set (width / height) and a width fixed by the
 * parent, the height follows the width; the scale ratio shrinks both. Scale, play and portrait modes are kept
 * as set (no view reads them back).
 */
public class AdMediaContainer extends FrameLayout {
    private float aspectRatio;
    private float scaleRatio = 1.0F;
    private int scaleMode;
    private int playMode;
    private int portrait;

    public AdMediaContainer(Context context) {
        super(context);
    }

    public AdMediaContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setRatio(float ratio) {
        setAspectRatio(ratio);
    }

    public float getRatio() {
        return aspectRatio;
    }

    public void setScaleRatio(float ratio) {
        scaleRatio = ratio;
        requestLayout();
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
    }

    public void setPlayMode(int mode) {
        playMode = mode;
    }

    public void setPortrait(int portrait) {
        this.portrait = portrait;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            int width = (int) (MeasureSpec.getSize(widthMeasureSpec) * scaleRatio);
            int height = (int) (width / aspectRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
