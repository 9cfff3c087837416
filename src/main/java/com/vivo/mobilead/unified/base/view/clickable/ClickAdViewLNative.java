/*
 * A ClickTrackView implementing S7View; on click it reports the superclass's recorded raw and
 * local coordinates, a false flag and the clicked view's area to the inherited widget listener. No
 * NativeManager data is added here.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickTrackView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ClickAdViewLNative extends ClickTrackView implements S7View {

	private String textFieldA;

	private String textFieldD;

	private String textFieldE;

	public ClickAdViewLNative(Context context) {
		super(context);
		// The three fields are assigned in the order D, E, A, which does not matter since none
		// depends on another.
		textFieldD = StringDecoder.decodeString(new byte[] {}, 48);
		textFieldE = StringDecoder2.decodeString(new byte[] { 77 }, 120);
		textFieldA = StringDecoder2.decodeString(new byte[] { 68 }, 117);
	}

	@Override public void onClick(View v) {
		AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, TrackCallback.DEFAULT);
		adClickInfo = adClickInfo.setClickArea(v);
		// The local copy keeps the null check and the call on the same listener reference.
		AdWidgetClickListener listener = this.widgetClickListener;
		if (listener != null) {
			listener.onClick(v, adClickInfo);
		}
	}

}
