/*
 * Holds the template element, click handler and auto-download flag for one shake animation.
 * ShakeManager calls onShake when it detects a shake, and this passes the shake on to the click
 * handler as an interaction click of that element, with the element's action string. Without a
 * click handler a shake does nothing.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.ClickHandler;
import com.vivo.mobilead.unified.base.vaf.VafLayoutUtil;

/** Turns a shake into an interaction click of the template element showing the shake animation. */
public class ShakeAnimationListener {
    private final Context context;
    private final ShakeManager shakeManager;
    private final LottieAnimationView animationView;
    private final View anchor;
    private final ViewBase viewBase;
    private final ClickHandler clickHandler;
    private final boolean autoDL;

    public ShakeAnimationListener(Context context, ShakeManager shakeManager, LottieAnimationView animationView, View anchor,
                                  ViewBase viewBase, ClickHandler clickHandler, boolean autoDL) {
        this.context = context;
        this.shakeManager = shakeManager;
        this.animationView = animationView;
        this.anchor = anchor;
        this.viewBase = viewBase;
        this.clickHandler = clickHandler;
        this.autoDL = autoDL;
    }

    /**
     * Package-private, so only ShakeManager in this package calls it.
     */
    void onShake(double value) {
        if (clickHandler != null) {
            // The measured acceleration is passed on as the click's value argument.
            clickHandler.onInteractionClick(viewBase, autoDL, VafLayoutUtil.getActionString(viewBase), 2, value, 0, 0, 0, 0);
        }
    }
}
