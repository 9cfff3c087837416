/*
 * A StyledClickView implementing S3View that reports clicks with NativeManager data. It builds an
 * AdClickInfo from the recorded coordinates, adds the jump value and area that NativeManager gives
 * for the view, and forwards it to the inherited widget listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import util.strings.StringDecoder;

public class NativeClickAdViewN extends StyledClickView implements S3View {

	private String textFieldC;

	private String textFieldD;

	private String textFieldE;

	public NativeClickAdViewN(Context context, int styleType) {
		super(context, styleType);
		textFieldC = StringDecoder.decodeString(new byte[] {}, 176);
		textFieldD = StringDecoder.decodeString(new byte[] {}, 206);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 235);
	}

	@Override public void onClick(View v) {
		AdClickInfo adClickInfo;
		try {
			AdClickInfo tempAdClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, TrackCallback.DEFAULT);
			// handlerJump and getArea both take the clicked view, so they describe the same view
			// whose click is reported.
			tempAdClickInfo = tempAdClickInfo.setJump(NativeManager.getInstance().handlerJump(v));
			tempAdClickInfo = tempAdClickInfo.setArea(NativeManager.getInstance().getArea(v));
			adClickInfo = tempAdClickInfo;
		} catch (Throwable e) {
			adClickInfo = new AdClickInfo();
		}
		AdWidgetClickListener listener = this.widgetClickListener;
		if (listener != null) {
			listener.onClick(v, adClickInfo);
		}
	}

}
