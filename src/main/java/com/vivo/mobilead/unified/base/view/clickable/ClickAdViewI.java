/*
 * A ClickReportView implementing S3View that forwards each click to the widget listener inherited
 * from its superclass. It packs the recorded raw and view-relative coordinates, a false flag and
 * the clicked view's area into an AdClickInfo.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickReportView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ClickAdViewI extends ClickReportView implements S3View {

	private String textFieldC;

	private String textFieldD;

	private String textFieldE;

	public ClickAdViewI(Context context) {
		super(context);
		textFieldC = StringDecoder.decodeString(new byte[] {}, 134);
		textFieldD = StringDecoder2.decodeString(new byte[] { 33 }, 21);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 17);
	}

	@Override public void onClick(View v) {
		AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, TrackCallback.DEFAULT).setClickArea(v);
		// The listener is read into a local once, so the null check and the call use the same
		// reference even if the field is reassigned in between.
		AdWidgetClickListener listener = widgetClickListener;
		if (listener != null) {
			listener.onClick(v, adClickInfo);
		}
	}

}
