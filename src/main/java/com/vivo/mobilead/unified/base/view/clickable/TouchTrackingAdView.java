/*
 * An InterstitialClickableView implementing S8View that tracks its own touch position and click
 * listener. onTouchEvent records where a touch lifts. The constructor registers the view as its
 * own click listener, so a click runs onClick, which reports those coordinates and NativeManager's
 * area and jump data to the listener set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialClickableView;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class TouchTrackingAdView extends InterstitialClickableView implements View.OnClickListener, S8View {

	/**
	 * Set only by setOnADWidgetClickListener and read by onClick; it stays null until that setter
	 * is called.
	 */
	private AdWidgetClickListener clickListener;

	/**
	 * These hold the last ACTION_UP position and stay 0 until the first touch lifts, so an earlier
	 * click reports (0, 0).
	 */
	private int touchX = 0;
	private int touchY = 0;
	private int touchRawX = 0;
	private int touchRawY = 0;

	private String textFieldA;

	private String textFieldC;

	private String textFieldE;

	public TouchTrackingAdView(Context context) {
		super(context);
		textFieldA = StringDecoder.decodeString(new byte[] {}, 74);
		textFieldC = StringDecoder.decodeString(new byte[] {}, 145);
		textFieldE = StringDecoder2.decodeString(new byte[] { -112 }, 165);
		// Registering itself means onClick here runs on every click of this view, unless other
		// code later replaces the click listener.
		setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		AdClickInfo clickInfo;
		try {
			AdClickInfo tempAdClickInfo = AdClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, TrackCallback.DEFAULT);
			// Area is set before jump here; the reverse of several sibling views, but each
			// setter's return value is kept either way.
			tempAdClickInfo = tempAdClickInfo.setArea(NativeManager.getInstance().getArea(v));
			tempAdClickInfo = tempAdClickInfo.setJump(NativeManager.getInstance().handlerJump(v));
			clickInfo = tempAdClickInfo;
		} catch (Exception ignored) {
			// Only Exception is caught; on one, the listener receives an empty AdClickInfo.
			clickInfo = new AdClickInfo();
		}

		AdWidgetClickListener listener = clickListener;
		if (listener != null) {
			listener.onClick(v, clickInfo);
		}
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		// Only the lift of a touch updates the coordinates; down and move events leave the last
		// values.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The float positions are truncated toward zero, so a getRawX of 412.8 becomes 412.
			touchRawX = (int) event.getRawX();
			touchRawY = (int) event.getRawY();
			touchX = (int) event.getX();
			touchY = (int) event.getY();
		}
		// The coordinates are stored before super.onTouchEvent runs, so a click the superclass
		// raises from this same up event already sees them.
		return super.onTouchEvent(event);
	}

	/**
	 * The listener goes into this class's own field, which is what onClick reads. The superclass
	 * version is not called, so the inherited listener field is not updated through this path.
	 */
	@Override public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
		this.clickListener = listener;
	}
}
