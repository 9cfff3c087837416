/*
 * Adds nothing to StyledClickView but a type name. Its three constructors pass a plain,
 * single-radius or eight-value corner corner setup straight through.
 */
package com.vivo.ad.view;

import android.content.Context;

/** Clickable ad image. */
public class RoundedClickView extends StyledClickView {
    public RoundedClickView(Context context) {
        super(context);
    }

    public RoundedClickView(Context context, int radius) {
        super(context, radius);
    }

    public RoundedClickView(Context context, float[] cornerRadius) {
        super(context, cornerRadius);
    }
}
