/*
 * Builds GradientDrawable rectangles whose corner radius passes through DensityUtil2.dp2px, filled
 * with one colour or with two colours blended left to right. Colours are strings for
 * Color.parseColor, such as "#FF5A00". A string it cannot parse makes the call throw
 * IllegalArgumentException.
 */
package com.vivo.ad.view.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.util.toast.DensityUtil2;

/** Rounded button backgrounds of the ad views: one colour, or a left-to-right gradient (radius in dp). */
public class AppIconHelper {

    public static Drawable createDrawable(Context context, int radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtil2.dp2px(context, radius));
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    public static Drawable createRoundedBackground(Context context, int radius, String color) {
        // Another name for createDrawable, taking the same arguments.
        return createDrawable(context, radius, color);
    }

    public static Drawable createGradientDrawable(Context context, int radius, String startColor, String endColor) {
        // The start colour sits at the left edge and the end colour at the right.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtil2.dp2px(context, radius));
        return drawable;
    }
}
