/*
 * A view that shows one solid color through a NativeColorView. The color starts from a parsed
 * default and can be replaced by an int attribute, which is applied at once and again when parsing
 * finishes. Alpha changes go straight to the native view.
 */
package com.vivo.mobilead.unified.base.animation;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import util.strings.StringDecoder;

public class ColorView extends NativeViewBase {
    private NativeColorView nativeView;
    /**
     * Default color, used if no color attribute arrives before parsing finishes.
     */
    private int color = Color.parseColor(StringDecoder.decodeString(new byte[]{}, 68));

    public ColorView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeView = new NativeColorView(context.forViewConstruction());
        __mNative = nativeView;
    }

    public void setAlphaValue(float alpha) {
        nativeView.setAlphaValue(alpha);
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        // The color is pushed again here, so the native view ends up with the last stored value
        // even if it was reset meanwhile.
        nativeView.setColorValue(color);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean parsed = super.setAttribute(key, value);
        if (!parsed) {
            if (94842723 == key) {
                color = value;
                // The new color is applied immediately as well as being stored for
                // onParseValueFinished.
                nativeView.setColorValue(value);
                parsed = true;
            }
        }
        return parsed;
    }
    /**
     * Factory that returns a new ColorView for every build call.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new ColorView(context, viewCache);
        }
    }
}
