/*
 * A TextView for template text. Setters apply text size, line spacing, typeface and a colour or
 * bitmap background, and store four corner radii. draw clips the view to a rounded rectangle built
 * from those radii when they sum above zero.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/** The text view behind the template's AdTextView: rounded corners, a colour or picture background. */
public class NativeTextView extends TextView {
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private ImageView.ScaleType scaleType;
    private final Path clipPath = new Path();

    public NativeTextView(Context context) {
        super(context);
    }

    public void applyTextSize(int unit, float size) {
        // unit is a TypedValue complex unit, and 0 selects pixels; for example, 2 means sp.
        setTextSize(unit == 0 ? TypedValue.COMPLEX_UNIT_PX : unit, size);
    }

    public void applyLineSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    public void applyTypefaceStyle(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void setBorderTopLeftRadius(int radius) {
        topLeftRadius = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        topRightRadius = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        bottomLeftRadius = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        bottomRightRadius = radius;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setTvBg(int color) {
        setBackground(new ColorDrawable(color));
    }

    public void setPicBg(Bitmap bitmap) {
        // A null bitmap, which is what a failed decode gives, leaves the current background in
        // place.
        if (bitmap != null) {
            setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    public void setPicBgData(byte[] data, File file) {
        Bitmap bitmap = null;
        // Byte data is used over the file when both are given; if neither is given, the background
        // stays unchanged.
        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        setPicBg(bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        // With every radius at zero no clip is set, so the view draws as a plain TextView.
        if (topLeftRadius + topRightRadius + bottomLeftRadius + bottomRightRadius > 0) {
            clipPath.reset();
            // Radii go in the order top-left, top-right, bottom-right, bottom-left, each as an
            // equal x and y pair. For example, top radii of 8 and bottom radii of 0 round only the
            // top corners.
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[]{topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius},
                    Path.Direction.CW);
            // Clipping before super.draw cuts the background and the text alike to the rounded
            // shape.
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }
}
