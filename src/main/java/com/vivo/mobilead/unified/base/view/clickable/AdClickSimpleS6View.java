/*
 * Passes taps on a ClickDelegateView to its widget click listener. The AdClickInfo holds the
 * inherited coordinates, button-click flag true, and the tapped view itself. No NativeManager
 * lookup is done.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickDelegateView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdClickSimpleS6View extends ClickDelegateView implements S6View {

    private String primaryKey = StringDecoder.decodeString(new byte[]{}, 51);
    private String tertiaryKey = StringDecoder.decodeString(new byte[]{}, 39);
    private String quaternaryKey = StringDecoder2.decodeString(new byte[]{112}, 69);

    public AdClickSimpleS6View(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            // There is no try/catch here, so an exception from create or setView leaves onClick
            // and the listener never runs.
            AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, true, TrackCallback.CLICK);
            // The value setView returns is assigned back, so the listener gets whatever instance
            // setView hands back.
            adClickInfo = adClickInfo.setView(view);
            widgetClickListener.onClick(view, adClickInfo);
        }
    }
}
