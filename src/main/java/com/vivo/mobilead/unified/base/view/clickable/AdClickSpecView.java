/*
 * Reports taps on a ClickSpecView to its widget click listener. The AdClickInfo holds the
 * inherited coordinates, button-click flag true, the CLICK callback and the tapped view. It has no
 * NativeManager jump info or area.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickSpecView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdClickSpecView extends ClickSpecView implements S9View {

    private String secondaryKey = StringDecoder.decodeString(new byte[]{}, 27);
    private String tertiaryKey = StringDecoder2.decodeString(new byte[]{108}, 88);
    private String quaternaryKey = StringDecoder.decodeString(new byte[]{}, 247);

    public AdClickSpecView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The record is filled in field by field on a new instance rather than through create. It
        // is built before the listener check, with no catch.
        AdClickInfo adClickInfo = new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(clickX).setY(clickY).setButtonClick(true).setTrackCallback(TrackCallback.CLICK).setView(view);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adClickInfo);
        }
    }

}
