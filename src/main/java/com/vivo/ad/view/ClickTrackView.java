/*
 * Adds nothing to StyledClickView but a type name. Its three constructors pass a plain,
 * single-radius or eight-value corner setup straight through.
 */
package com.vivo.ad.view;

import android.content.Context;

/** Clickable ad image. */
public class ClickTrackView extends StyledClickView {
    public ClickTrackView(Context context) {
        super(context);
    }

    public ClickTrackView(Context context, int radius) {
        super(context, radius);
    }

    public ClickTrackView(Context context, float[] cornerRadius) {
        super(context, cornerRadius);
    }
}
