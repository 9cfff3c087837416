/*
 * A RoundedClickView implementing S8View that can be built from an array of corner radii or from a
 * style type. Both constructors hand their argument to the superclass and then assign the same
 * three string fields. On click it reports coordinates plus NativeManager jump and area data to
 * the inherited widget listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RoundedClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import util.strings.StringDecoder;

public class ClickAdViewU extends RoundedClickView implements S8View {

	private String textFieldA;

	private String textFieldC;

	private String textFieldE;

	/**
	 * The corner radius array is passed on unchanged to RoundedClickView.
	 */
	public ClickAdViewU(Context context, float[] cornerRadius) {
		super(context, cornerRadius);
		textFieldA = StringDecoder.decodeString(new byte[] {}, 240);
		textFieldC = StringDecoder.decodeString(new byte[] {}, 239);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 175);
	}

	public ClickAdViewU(Context context, int styleType) {
		super(context, styleType);
		this.textFieldA = StringDecoder.decodeString(new byte[] {}, 114);
		this.textFieldC = StringDecoder.decodeString(new byte[] {}, 230);
		this.textFieldE = StringDecoder.decodeString(new byte[] {}, 232);
	}

	@Override public void onClick(View v) {
		AdClickInfo adClickInfo;
		try {
			AdClickInfo tempAdClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, TrackCallback.DEFAULT);
			// handlerJump runs before getArea; if it throws, getArea is never called.
			tempAdClickInfo = tempAdClickInfo.setJump(NativeManager.getInstance().handlerJump(v));
			tempAdClickInfo = tempAdClickInfo.setArea(NativeManager.getInstance().getArea(v));
			adClickInfo = tempAdClickInfo;
		} catch (Exception e) {
			// Only Exception is caught; any failure in create or either NativeManager call leaves
			// the listener with an empty AdClickInfo.
			adClickInfo = new AdClickInfo();
		}
		AdWidgetClickListener listener = this.widgetClickListener;
		if (listener != null) {
			listener.onClick(v, adClickInfo);
		}

	}
}
