/*
 * A ClickSizedView that sends each tap to its widget click listener as an AdClickInfo. The record
 * holds the inherited coordinates, button-click flag false, and NativeManager's jump info and
 * area.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickSizedView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import util.strings.StringDecoder;

public class AdClickViewWithSize extends ClickSizedView implements S1View {

    private String primaryKey = StringDecoder.decodeString(new byte[]{}, 216);
    private String secondaryKey = StringDecoder.decodeString(new byte[]{}, 162);
    private String tertiaryKey = StringDecoder.decodeString(new byte[]{}, 113);

    /**
     * The int goes to ClickSizedView's constructor as is.
     */
    public AdClickViewWithSize(Context context, int i) {
        super(context, i);
    }

    @Override
    public void onClick(View view) {
            AdClickInfo adClickInfo = new AdClickInfo();
        // Throwable is caught, so even an Error while building leaves the listener with the empty
        // record from above.
        try {
            adClickInfo = AdClickInfo
                    .create(rawX, rawY, clickX, clickY, false, TrackCallback.CLICK)
                    .setJumpInfo(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e) {
        }


        // The record is built whether or not a listener exists.
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adClickInfo);
        }

    }
}
