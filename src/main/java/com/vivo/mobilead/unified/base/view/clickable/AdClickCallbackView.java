/*
 * Turns a tap on an ad widget into an AdClickInfo and hands it to the widget click listener
 * inherited from AdBaseClickView. The tap coordinates rawX, rawY, clickX and clickY come from the
 * base class. NativeManager supplies the jump info and the area for the tapped view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdClickCallbackView extends AdBaseClickView implements S9View {

    private String secondaryKey = StringDecoder.decodeString(new byte[]{}, 129);
    private String tertiaryKey = StringDecoder.decodeString(new byte[]{}, 235);
    private String quaternaryKey = StringDecoder2.decodeString(new byte[]{122}, 79);

    public AdClickCallbackView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            // This runs only when a listener is set, so a tap with no listener leaves the clicked
            // flag as it was.
            markClicked(clickedFlag);
            AdClickInfo adClickInfo = new AdClickInfo();
            // If create or either NativeManager call throws, the assignment never completes. The
            // listener then still gets the empty AdClickInfo made above.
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
