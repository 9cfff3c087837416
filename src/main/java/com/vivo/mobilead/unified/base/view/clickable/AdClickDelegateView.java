/*
 * Builds an AdClickInfo from the tap coordinates that ClickDelegateView holds and passes it to
 * that class's widget click listener. NativeManager adds the jump info and area for the tapped
 * view. Unlike the AdBaseClickView variants, this one marks no clicked flag.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickDelegateView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdClickDelegateView extends ClickDelegateView implements S9View {

    private String secondaryKey = StringDecoder.decodeString(new byte[]{}, 194);
    private String tertiaryKey = StringDecoder.decodeString(new byte[]{}, 193);
    private String quaternaryKey = StringDecoder2.decodeString(new byte[]{55}, 2);


    public AdClickDelegateView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, nothing is built and NativeManager is not consulted.
        if (widgetClickListener != null) {
            AdClickInfo adClickInfo = new AdClickInfo();
            // Any Throwable from create or NativeManager is swallowed, and the empty AdClickInfo
            // from the line above is sent instead.
            try {
                adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, true, TrackCallback.CLICK)
                        .setOffsetY(-1.0).setOffsetX(-1.0)
                        .setJumpInfo(NativeManager.getInstance().handlerJump(view))
                        .setArea(NativeManager.getInstance().getArea(view));

            } catch (Throwable e) {
            }

            widgetClickListener.onClick(view, adClickInfo);

        }
    }


}
