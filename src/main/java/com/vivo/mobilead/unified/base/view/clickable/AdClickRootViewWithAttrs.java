/*
 * A ClickRootView that can be created from code or inflated from a layout, since it provides all
 * three standard View constructors. A tap is turned into an AdClickInfo and sent to the inherited
 * widget click listener. That record holds the inherited coordinates, button-click flag true, and
 * NativeManager's jump info and area.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.ClickRootView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdClickRootViewWithAttrs extends ClickRootView implements S9View {

    private String secondaryKey = StringDecoder2.decodeString(new byte[]{55}, 5);
    private String tertiaryKey = StringDecoder.decodeString(new byte[]{}, 14);
    private String quaternaryKey = StringDecoder2.decodeString(new byte[]{45}, 24);

    /**
     * The one-argument form passes null attributes and the two-argument form passes defStyleAttr
     * 0. All three therefore end in ClickRootView's three-argument constructor. The two-argument
     * form is the one layout inflation calls.
     */
    public AdClickRootViewWithAttrs(Context context) {
        this(context, null);
    }

    public AdClickRootViewWithAttrs(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdClickRootViewWithAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // If an Exception is thrown while building, this empty record is what the listener
        // receives.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo
                    .create(rawX, rawY, clickX, clickY, true, TrackCallback.CLICK)
                    .setJumpInfo(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }

        // The record is built even when this check fails, so the NativeManager calls always run.
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adClickInfo);
        }
    }
}
