/*
 * A BaseAdWidgetView implementing S2View that turns a click into an AdClickInfo report for the
 * widget listener. The constructors chain to the three-argument one. onClick reads the click
 * coordinates and the listener held by BaseAdWidgetView and adds area and jump data from
 * NativeManager.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.BaseAdWidgetView;

import util.strings.StringDecoder;

public class ClickAdBaseView extends BaseAdWidgetView implements S2View {

	private String textFieldA;

	private String textFieldD;

	private String textFieldE;

	public ClickAdBaseView(Context context) {
		this(context, null);
	}

	public ClickAdBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClickAdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		textFieldA = StringDecoder.decodeString(new byte[] {}, 126);
		textFieldD = StringDecoder.decodeString(new byte[] {}, 127);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 98);
	}

	@Override public void onClick(View v) {
		// With no listener set, nothing happens at all, and handleClick is skipped as well.
		if (widgetClickListener != null) {
			handleClick(v);
			AdClickInfo adClickInfo;
			try {
				// Unlike the other click views in this package, this one passes true to create and
				// then fixes mode 1 with both offsets at -1.0.
				AdClickInfo tempAdClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, TrackCallback.DEFAULT);
				tempAdClickInfo = tempAdClickInfo.setMode(1);
				tempAdClickInfo = tempAdClickInfo.setOffsetX(-1.0);
				tempAdClickInfo = tempAdClickInfo.setOffsetY(-1.0);
				tempAdClickInfo = tempAdClickInfo.setArea(NativeManager.getInstance().getArea(v));
				tempAdClickInfo = tempAdClickInfo.setJump(NativeManager.getInstance().handlerJump(v));
				adClickInfo = tempAdClickInfo;
			} catch (Throwable t) {
				// Any Throwable while building the info, including one from NativeManager, falls
				// back to an empty AdClickInfo, so the listener is still called.
				adClickInfo = new AdClickInfo();
			}
			widgetClickListener.onClick(v, adClickInfo);
		}
	}

}
