/*
 * Reports a tap on an ad widget to the listener inherited from AdBaseClickView, marking the view
 * clicked first. It builds an AdClickInfo from the base class's tap coordinates. That record is
 * tagged with trigger type 1 and with NativeManager's area and jump info for the tapped view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;

import util.strings.StringDecoder;

public class AdClickDelegateTwo extends AdBaseClickView implements S4View {

    private String primaryKey = StringDecoder.decodeString(new byte[]{}, 193);
    private String secondaryKey = StringDecoder.decodeString(new byte[]{}, 43);
    private String tertiaryKey = StringDecoder.decodeString(new byte[]{}, 153);


    public AdClickDelegateTwo(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            // This is reached only with a listener present, so without one the flag is not marked
            // and no record is built.
            markClicked(clickedFlag);
            AdClickInfo adClickInfo = new AdClickInfo();
            try {
                 // The whole chain is assigned in one step, so a throw in either NativeManager
                 // call drops every value set before it. The listener then receives the empty
                 // record from the line above.
                 adClickInfo = AdClickInfo
                         .create(rawX, rawY, clickX, clickY, true, TrackCallback.CLICK)
                         .setOffsetX(-1.0).setOffsetY(-1.0)
                         .setTriggerType(1)
                         .setArea(NativeManager.getInstance().getArea(view))
                         .setJumpInfo(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable e) {
            }
            widgetClickListener.onClick(view, adClickInfo);
        }
    }

}
