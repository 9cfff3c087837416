/*
 * A plain view whose colour and opacity are set from outside: setColorValue fills its background,
 * and setAlphaValue sets the alpha of the whole view.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.view.View;

/** The plain colour block behind the template's ColorView. */
public class NativeColorView extends View {
    public NativeColorView(Context context) {
        super(context);
    }

    public void setColorValue(int color) {
        setBackgroundColor(color);
    }

    public void setAlphaValue(float alpha) {
        setAlpha(alpha);
    }
}
