/*
 * A StyledClickView implementing S8View whose click report adds NativeManager data. onClick builds
 * an AdClickInfo from the recorded coordinates, then sets the jump value and the area that
 * NativeManager computes for the view, and hands it to the inherited widget listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ClickAdViewNative extends StyledClickView implements S8View {

	private String textFieldA;

	private String textFieldC;

	private String textFieldE;

	public ClickAdViewNative(Context context, int style) {
		super(context, style);
		textFieldA = StringDecoder2.decodeString(new byte[] { 124 }, 77);
		textFieldC = StringDecoder2.decodeString(new byte[] { 82 }, 97);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 28);
	}

	@Override public void onClick(View v) {
		AdClickInfo adClickInfo;
		try {
			AdClickInfo tempAdClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, TrackCallback.DEFAULT);
			// Jump is set before area here; each setter's returned object is kept for the next
			// step.
			tempAdClickInfo = tempAdClickInfo.setJump(NativeManager.getInstance().handlerJump(v));
			tempAdClickInfo = tempAdClickInfo.setArea(NativeManager.getInstance().getArea(v));
			adClickInfo = tempAdClickInfo;
		} catch (Exception ignored) {
			// Only Exception is caught, so an Error still propagates. On an exception the listener
			// receives an empty AdClickInfo without coordinates instead of no call at all.
			adClickInfo = new AdClickInfo();
		}
		AdWidgetClickListener listener = this.widgetClickListener;
		if (listener != null) {
			listener.onClick(v, adClickInfo);
		}
	}

}
