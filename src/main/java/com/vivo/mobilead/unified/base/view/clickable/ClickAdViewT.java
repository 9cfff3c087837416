/*
 * A TouchClickView implementing S8View that reports each click to the inherited widget listener.
 * The report carries the superclass's recorded raw and local coordinates, a false flag and the
 * clicked view's area.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TouchClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ClickAdViewT extends TouchClickView implements S8View {

	private String textFieldA;

	private String textFieldC;

	private String textFieldE;

	public ClickAdViewT(Context context) {
		super(context);
		textFieldA = StringDecoder2.decodeString(new byte[] { 94 }, 111);
		textFieldC = StringDecoder.decodeString(new byte[] {}, 16);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 113);
	}

	@Override public void onClick(View v) {
		AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, TrackCallback.DEFAULT);
		// setClickArea derives the area from v, the view passed to onClick, and returns the
		// updated info.
		adClickInfo = adClickInfo.setClickArea(v);
		AdWidgetClickListener listener = this.widgetClickListener;
		// When no listener is registered the click goes unreported.
		if (listener != null) {
			listener.onClick(v, adClickInfo);
		}
	}

}
