/*
 * A LinearLayout implementing S3View, built from code through its Context constructor. That
 * constructor runs the LinearLayout setup, then assigns three private string fields from the
 * decoder utilities, and the class adds no layout or click behaviour.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdLinearLayoutView extends LinearLayout implements S3View {

	private String textFieldC;

	private String textFieldD;

	private String textFieldE;

	public AdLinearLayoutView(Context context) {
		super(context);
		textFieldC = StringDecoder2.decodeString(new byte[] { -42 }, 229);
		textFieldD = StringDecoder.decodeString(new byte[] {}, 231);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 244);
	}

}
