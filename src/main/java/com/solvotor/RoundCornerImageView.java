/*
 * Paints the image drawable as a rounded rectangle that fills the view. It turns the drawable into
 * a bitmap, wraps that bitmap in a clamped BitmapShader scaled to cover the view, and draws a
 * round rect with that shader. The corner radius comes from a styled attribute or from setRadius.
 */
package com.solvotor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.jh.mhyymj.vivo.R;

/**
 * 圆角图片
 */

public class RoundCornerImageView extends androidx.appcompat.widget.AppCompatImageView {

    private int radius = 10;

    private BitmapShader shader;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    /**
     * Bitmap drawables are used directly; other drawables are rasterized at their intrinsic size,
     * or at the view's size when the intrinsic size is zero or negative.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 设置圆角
     *
     * @param radius 圆角半径
     */
    public void setRadius(int radius) {
        // There is no invalidate here, so the new radius shows at the next draw.
        this.radius = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // A negative radius is clamped to 0 on draw, which gives square corners.
        if (radius < 0) {
            radius = 0;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        // Scaling by the larger ratio makes the bitmap cover the view: a 100x50 bitmap in a
        // 200x200 view gives ratios 2 and 4, so scale 4 yields 400x200, which is cropped on the
        // right.
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            // 如图片的长宽与 view 的长宽不一致，按比例放大图片
            float scaleWidth = getWidth() * 1.0f / bitmap.getWidth();
            float scaleHight = getHeight() * 1.0f / bitmap.getHeight();
            scale = Math.max(scaleWidth, scaleHight);
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // super.onDraw is not called, so this round rect is the only image drawn.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
    }


    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{R.attr.sdt});
        // Every constructor reaches here, so the field's initial 10 is replaced by the attribute,
        // or by 0 when it is unset.
        radius = array.getDimensionPixelOffset(0, 0);
    }
}
