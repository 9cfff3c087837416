/*
 * An InterstitialClickView that tracks where the finger was lifted and reports clicks to its own
 * listener. onTouchEvent stores the ACTION_UP position, and the click that follows builds an
 * AdClickInfo from those stored values. That record also carries button-click flag false and
 * NativeManager's area and jump info. It is sent to the listener given through
 * setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialClickView;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdTouchTrackingView extends InterstitialClickView implements View.OnClickListener, S1View {

    /**
     * These stay 0 until the first ACTION_UP. A click with no touch, for example performClick from
     * code, reports 0,0 or the last lift position.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    /**
     * Only this field is read by onClick, and it is set only by setOnADWidgetClickListener below.
     */
    private AdWidgetClickListener clickListener;

    private String primaryKey = StringDecoder2.decodeString(new byte[]{54}, 7);
    private String secondaryKey = StringDecoder2.decodeString(new byte[]{-85}, 153);
    private String tertiaryKey = StringDecoder.decodeString(new byte[]{}, 130);


    public AdTouchTrackingView(Context context) {
        super(context);
        // The view registers itself, so every click runs onClick below. Any later
        // setOnClickListener call would replace this.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An Exception while building leaves this empty record to be sent. Errors are not caught.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo
                    .create(rawTouchX, rawTouchY, touchX, touchY, false, TrackCallback.CLICK)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setJumpInfo(NativeManager.getInstance().handlerJump(view));

        } catch (Exception e) {
        }

        if (clickListener != null) {
            clickListener.onClick(view, adClickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Remember where the finger was lifted so the click can report it
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The float positions are cut to int, so a lift at raw x 120.7 is stored as 120.
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // The values are stored before the super call. It is the super call that turns ACTION_UP
        // into a click, so onClick sees this lift's position.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener widgetClickListener) {
        // The base setter is not called, so only this class's field receives the listener that
        // onClick uses.
        this.clickListener = widgetClickListener;
    }
}
