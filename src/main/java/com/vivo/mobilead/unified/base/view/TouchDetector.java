/*
 * Records finger positions as an OnTouchListener and decides on release whether the gesture was a
 * slide long enough to count. ACTION_DOWN clears the list and stores the first point, and each
 * ACTION_MOVE adds one. ACTION_UP adds the last point and measures the straight distance from the
 * first point to the last. When that distance reaches slideThreshold and a ClickHandler is set, it
 * reports onTouchClick with the element and autoDL.
 */
package com.vivo.mobilead.unified.base.view;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.TouchInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.ClickHandler;

import java.util.ArrayList;
import java.util.List;

/** Follows a finger over a template element; a slide longer than the threshold is reported as a touch click. */
public class TouchDetector implements View.OnTouchListener {
    private final ViewBase viewBase;
    /**
     * Holds raw screen coordinates, so the measured distance does not depend on where the view
     * sits on screen.
     */
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDL;
    /**
     * Defaults to 0, and with 0 every finished gesture passes isValidSlide, even a tap that did
     * not move.
     */
    private float slideThreshold;
    private ClickHandler clickHandler;

    public TouchDetector(ViewBase viewBase, View view, AdInfo adInfo) {
        this.viewBase = viewBase;
    }

    public void setAutoDL(boolean autoDL) {
        this.autoDL = autoDL;
    }

    public void setActionString(String actionString) {
    }

    public void setType(int type) {
    }

    public void setSlideThreshold(float slideThreshold) {
        this.slideThreshold = slideThreshold;
    }

    public void setClickHandler(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void reset() {
        points.clear();
    }

    public void addTouchPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /** Straight distance from the first to the last point. */
    public double getSlideDistance() {
        // Fewer than two points give no distance, and the zero returned here still passes a
        // threshold of 0.
        if (points.size() < 2) {
            return 0;
        }
        Pair<Float, Float> first = points.get(0);
        Pair<Float, Float> last = points.get(points.size() - 1);
        // Only the two end points count. A path from (0,0) to (30,40) gives 50 wherever it went in
        // between, and a slide that goes out and comes back gives about 0.
        return Math.hypot(last.first - first.first, last.second - first.second);
    }

    public boolean isValidSlide(double distance) {
        return distance >= slideThreshold;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                addTouchPoint(new Pair<>(event.getRawX(), event.getRawY()));
                break;
            case MotionEvent.ACTION_MOVE:
                addTouchPoint(new Pair<>(event.getRawX(), event.getRawY()));
                break;
            case MotionEvent.ACTION_UP:
                addTouchPoint(new Pair<>(event.getRawX(), event.getRawY()));
                double distance = getSlideDistance();
                if (isValidSlide(distance) && clickHandler != null) {
                    // The TouchInfo carries the threshold that was met and the release point in
                    // raw screen coordinates.
                    TouchInfo touchInfo = new TouchInfo(true, slideThreshold, 0, event.getRawX(), event.getRawY());
                    clickHandler.onTouchClick(viewBase, touchInfo, autoDL);
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, ACTION_DOWN included, which is needed to receive
        // the MOVE and UP events that follow. It also keeps the view's own onTouchEvent, and so
        // its click listener, from seeing these events.
        return true;
    }
}
