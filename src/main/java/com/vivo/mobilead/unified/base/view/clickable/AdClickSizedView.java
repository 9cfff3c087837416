/*
 * A ClickSizedView that reports taps as an AdClickInfo to its widget click listener. The record
 * holds the inherited coordinates, button-click flag false, and NativeManager's jump info and area
 * for the tapped view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickSizedView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdClickSizedView extends ClickSizedView implements S9View {

    private String secondaryKey = StringDecoder2.decodeString(new byte[]{-8}, 202);
    private String tertiaryKey = StringDecoder2.decodeString(new byte[]{-103}, 173);
    private String quaternaryKey = StringDecoder.decodeString(new byte[]{}, 135);

    /**
     * The int is passed unchanged to ClickSizedView's constructor.
     */
    public AdClickSizedView(Context context, int i) {
        super(context, i);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        // On an Exception, the listener gets the empty record created above. Errors are not caught
        // here.
        try {
            adClickInfo = AdClickInfo
                    .create(rawX, rawY, clickX, clickY, false, TrackCallback.CLICK)
                    .setJumpInfo(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        // The NativeManager lookups above have already run by this point, whether or not a
        // listener is set.
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adClickInfo);
        }
    }


}
