/*
 * A ClickTrackView implementing S8View whose click handler builds an AdClickInfo from the
 * superclass's recorded click coordinates and the clicked view's area. It passes that info to the
 * inherited widget listener, if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickTrackView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ClickAdViewL extends ClickTrackView implements S8View {

	private String textFieldA;

	private String textFieldC;

	private String textFieldE;

	public ClickAdViewL(Context context) {
		super(context);
		textFieldA = StringDecoder.decodeString(new byte[] {}, 206);
		textFieldC = StringDecoder2.decodeString(new byte[] { 66 }, 113);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 162);
	}

	@Override public void onClick(View v) {
		AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, TrackCallback.DEFAULT);
		// setClickArea returns an AdClickInfo, and that result replaces the variable, so the area
		// is carried forward.
		adClickInfo = adClickInfo.setClickArea(v);
		AdWidgetClickListener listener = this.widgetClickListener;
		// Without a listener the built info is simply dropped.
		if (listener != null) {
			listener.onClick(v, adClickInfo);
		}
	}

}
