/*
 * A RoundedClickView implementing S7View built from a style type. On click it wraps the recorded
 * coordinates, a false flag and the view's click area in an AdClickInfo, and forwards it to the
 * inherited widget listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RoundedClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ClickAdViewUNative extends RoundedClickView implements S7View {

	private String textFieldA;

	private String textFieldD;

	private String textFieldE;

	public ClickAdViewUNative(Context context, int styleType) {
		super(context, styleType);
		textFieldA = StringDecoder2.decodeString(new byte[] { -27 }, 212);
		textFieldD = StringDecoder.decodeString(new byte[] {}, 135);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 251);
	}

	@Override public void onClick(View v) {
		AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, TrackCallback.DEFAULT);
		// The area is taken from the view through setClickArea; NativeManager is not consulted
		// here.
		adClickInfo = adClickInfo.setClickArea(v);
		AdWidgetClickListener listener = this.widgetClickListener;
		// The null check guards against clicks arriving before a listener is registered.
		if (listener != null) {
			listener.onClick(v, adClickInfo);
		}
	}

}
