/*
 * A FrameLayout that records where the last touch went down or came up, in both screen and view
 * coordinates, before passing the event on to its children. It also runs an onShown callback at
 * each pre-draw pass while it is visible and has a nonzero size. The pre-draw listener is added on
 * attach and removed on detach, so while attached the callback can run on every frame, not just
 * once.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/** The frame a native ad is shown in: keeps the last touch point for the click report and tells when it is on screen. */
public class VivoNativeAdContainer extends FrameLayout {
    private int rawX;
    private int rawY;
    private int clickX;
    private int clickY;
    private Runnable onShown;
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (onShown != null && isShown() && getWidth() > 0 && getHeight() > 0) {
                onShown.run();
            }
            return true;
        }
    };

    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Both down and up are recorded, so after a finished tap the fields hold the up point.
        // Move events are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            // getX and getY are relative to this container, while getRawX and getRawY are relative
            // to the screen.
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public int getRawX() {
        return rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public int getClickX() {
        return clickX;
    }

    public int getClickY() {
        return clickY;
    }

    public void setOnShownListener(Runnable onShown) {
        this.onShown = onShown;
        // If the view is already attached, the check runs at once, so a listener set while the
        // view is on screen does not wait for the next draw.
        if (isAttachedToWindow()) {
            preDrawListener.onPreDraw();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }
}
