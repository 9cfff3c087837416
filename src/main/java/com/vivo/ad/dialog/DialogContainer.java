/*
 * Lays out a vertical-or-horizontal box as usual but caps the width it is offered at a fixed pixel
 * limit.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.widget.LinearLayout;

/** Content box of the feedback sheet, never wider than the given width (px). */
public class DialogContainer extends LinearLayout {
    private final int maxWidth;

    public DialogContainer(Context context, int maxWidth) {
        super(context);
        this.maxWidth = maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A limit of 0 or less turns the cap off. For example, 1080 offered with a limit of 900
        // becomes 900, and the original measure mode is kept.
        if (maxWidth > 0 && width > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
