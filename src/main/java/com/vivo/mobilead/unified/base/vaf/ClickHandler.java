package com.vivo.mobilead.unified.base.vaf;

import com.vivo.ad.model.TouchInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Receives the clicks, slides/shakes and touch gestures of a template element. */
public interface ClickHandler {
    void onViewClick(ViewBase vb, boolean auto, String param, int rawX, int rawY, int x, int y);

    void onInteractionClick(ViewBase vb, boolean auto, String param, int pos, double value, int rawX, int rawY, int x, int y);

    void onTouchClick(ViewBase vb, TouchInfo touchInfo, boolean auto);
}
