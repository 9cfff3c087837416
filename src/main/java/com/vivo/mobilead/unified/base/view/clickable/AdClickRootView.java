/*
 * Reports taps on a ClickRootView to its widget click listener. The AdClickInfo carries the
 * inherited coordinates, button-click flag true, and NativeManager's jump info and area. No
 * offsets are set here, unlike the AdBaseClickView variants.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRootView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdClickRootView extends ClickRootView implements S2View {

    private String primaryKey = StringDecoder.decodeString(new byte[]{}, 21);
    private String tertiaryKey = StringDecoder.decodeString(new byte[]{}, 95);
    private String quaternaryKey = StringDecoder2.decodeString(new byte[]{16}, 37);


    public AdClickRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The record is built before the listener check, so the NativeManager lookups run on every
        // tap, even when no one listens.
        AdClickInfo adClickInfo = new AdClickInfo();
        // Only Exception is caught, so an Error thrown while building leaves onClick and the
        // listener is not called.
        try {
            adClickInfo = AdClickInfo
                    .create(rawX, rawY, clickX, clickY, true, TrackCallback.CLICK)
                    .setJumpInfo(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }

        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adClickInfo);
        }
    }
}
