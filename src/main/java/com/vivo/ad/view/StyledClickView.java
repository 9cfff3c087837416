/*
 * An ImageView that records the last down and up touch positions the same way ClickDelegateView
 * does, listens to its own clicks, and can clip its drawing to rounded corners. The radius
 * constructors store eight corner radii, which onDraw uses to clip each frame. The other
 * constructors leave them null, so the image is drawn plainly. setImageData and loadImage decode
 * bytes or a file into a bitmap.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** An image view (corners optionally rounded) that keeps where it was last touched and hands its clicks to an {@link AdWidgetClickListener}. */
public class StyledClickView extends ImageView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected int clickRawX;
    protected int clickRawY;
    protected AdWidgetClickListener widgetClickListener;
    /**
     * An x and a y radius for each corner, in the order Path.addRoundRect reads them. Null or any
     * length other than eight turns clipping off.
     */
    private float[] radii;
    private final Path clipPath = new Path();

    public StyledClickView(Context context, int radius) {
        // One radius becomes eight equal values. For example, 10 rounds all four corners by 10
        // pixels on both axes.
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public StyledClickView(Context context, float[] cornerRadius) {
        this(context);
        // Set after the chained constructor has finished, so the radii are in place before the
        // first draw.
        this.radii = cornerRadius;
    }

    public StyledClickView(Context context) {
        this(context, (AttributeSet) null);
    }

    public StyledClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyledClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering itself sends every click to onClick, which subclasses can override.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only down and up are kept, so after a tap the fields hold where the finger lifted. Raw
        // values are screen positions and click values are local to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            rawX = clickRawX = (int) event.getRawX();
            rawY = clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }

    /** Shows an image given as bytes, else read from its file. */
    public void setImageData(byte[] data, File file) {
        // Bytes win over the file when both are given. A decode that yields null, or two null
        // inputs, leaves the current image in place.
        Bitmap bitmap = null;
        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    public void loadImage(byte[] data, File file) {
        // Does the same as setImageData.
        setImageData(data, file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radii != null && radii.length == 8) {
            clipPath.reset();
            // The path is rebuilt on every draw from the current width and height, so the corners
            // stay right after a resize.
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
