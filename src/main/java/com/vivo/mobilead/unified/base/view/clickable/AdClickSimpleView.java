/*
 * Reports taps on a ClickSimpleView as an AdClickInfo holding the inherited coordinates and the
 * tapped view. The button-click flag is false. The record is sent to the widget click listener
 * when one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickSimpleView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdClickSimpleView extends ClickSimpleView implements S1View {

    private String primaryKey = StringDecoder2.decodeString(new byte[]{-18}, 223);
    private String secondaryKey = StringDecoder.decodeString(new byte[]{}, 206);
    private String tertiaryKey = StringDecoder2.decodeString(new byte[]{-72}, 140);


    public AdClickSimpleView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // This builds before the listener check and without any catch. An exception here reaches
        // the caller of onClick even when no listener is set.
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, false, TrackCallback.CLICK);
        adClickInfo = adClickInfo.setView(view);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adClickInfo);
        }
    }

}
