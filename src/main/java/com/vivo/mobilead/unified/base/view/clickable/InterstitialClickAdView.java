/*
 * An InterstitialClickableView implementing S7View. It uses the click coordinates recorded by its
 * superclass and reports them, with a false flag and the clicked view's area, to the inherited
 * widget listener on each click.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialClickableView;

import util.strings.StringDecoder;

public class InterstitialClickAdView extends InterstitialClickableView implements S7View {

	private String textFieldA;

	private String textFieldD;

	private String textFieldE;

	public InterstitialClickAdView(Context context) {
		super(context);
		textFieldA = StringDecoder.decodeString(new byte[] {}, 76);
		textFieldD = StringDecoder.decodeString(new byte[] {}, 160);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 242);
	}

	@Override public void onClick(View v) {
		AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, TrackCallback.DEFAULT);
		// The value that setClickArea returns replaces the local, so the listener gets the info
		// with the area filled in.
		adClickInfo = adClickInfo.setClickArea(v);
		AdWidgetClickListener listener = this.widgetClickListener;
		// Reading the listener into a local once keeps the null check and the call consistent.
		if (listener != null) {
			listener.onClick(v, adClickInfo);
		}
	}

}
