/*
 * A FrameLayout that listens to its own clicks. Before children see a touch, it copies the
 * positions of down and up events into protected fields. A tap anywhere in the frame therefore
 * leaves its screen and local coordinates there for subclasses.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** A frame that keeps where it was last touched and hands its clicks to an {@link AdWidgetClickListener}. */
public class ClickRootView extends FrameLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected int clickRawX;
    protected int clickRawY;
    protected AdWidgetClickListener widgetClickListener;

    public ClickRootView(Context context) {
        this(context, null);
    }

    public ClickRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering itself sends every click on the frame to onClick, which subclasses can
        // override.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Moves are ignored, so after a completed tap the fields hold the finger-up position.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            // The raw pair and the clickRaw pair always match. clickX and clickY are relative to
            // the frame, and int casts drop the fractions.
            rawX = clickRawX = (int) event.getRawX();
            rawY = clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        // Recording happens before the event is dispatched to children, so a touch handled by a
        // child still updates these fields.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
