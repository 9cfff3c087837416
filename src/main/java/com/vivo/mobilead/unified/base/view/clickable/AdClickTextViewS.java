/*
 * Turns a tap on a ClickTextView into an AdClickInfo with the inherited coordinates, button-click
 * flag false and the tapped view. The record is passed to the widget click listener when one is
 * set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickTextView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdClickTextViewS extends ClickTextView implements S1View {

    private String primaryKey = StringDecoder.decodeString(new byte[]{}, 85);
    private String secondaryKey = StringDecoder2.decodeString(new byte[]{-50}, 252);
    private String tertiaryKey = StringDecoder.decodeString(new byte[]{}, 104);


    public AdClickTextViewS(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {

        // The build runs with no catch and before the null check, so an exception from create or
        // setView escapes onClick.
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, false, TrackCallback.CLICK);
        adClickInfo = adClickInfo.setView(view);


        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, adClickInfo);
        }
    }
}
