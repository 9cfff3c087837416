/*
 * A ClickReportView implementing S8View whose click report merges recorded coordinates with
 * NativeManager data. onClick starts from an empty AdClickInfo and replaces it only if building
 * the full info succeeds, then passes whichever it holds to the inherited widget listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickReportView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class NativeClickAdViewI extends ClickReportView implements S8View {

	private String textFieldA;

	private String textFieldC;

	private String textFieldE;

	public NativeClickAdViewI(Context context) {
		super(context);
		textFieldA = StringDecoder.decodeString(new byte[] {}, 67);
		textFieldC = StringDecoder.decodeString(new byte[] {}, 139);
		textFieldE = StringDecoder2.decodeString(new byte[] { 1 }, 52);
	}

	@Override public void onClick(View v) {
		// The empty default is set before the try, so the catch block can stay empty and the
		// listener still gets a non-null info.
		AdClickInfo adClickInfo = new AdClickInfo();
		try {
			AdClickInfo tempAdClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, TrackCallback.DEFAULT);
			// Jump data comes first, then area; a failure in either leaves the default info in
			// place.
			tempAdClickInfo = tempAdClickInfo.setJump(NativeManager.getInstance().handlerJump(v));
			tempAdClickInfo = tempAdClickInfo.setArea(NativeManager.getInstance().getArea(v));
			adClickInfo = tempAdClickInfo;
		} catch (Exception ignored) {
		}
		// The listener is called after the try, whether or not building succeeded.
		AdWidgetClickListener listener = widgetClickListener;
		if (listener != null) {
			listener.onClick(v, adClickInfo);
		}
	}

}
