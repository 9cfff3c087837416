/*
 * A CommonWebView implementing S5View. The constructor forwards the registerBroadcast flag
 * unchanged to CommonWebView, then assigns three private string fields; they are declared after
 * the constructor but are ordinary instance fields.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import util.strings.StringDecoder;

public class AdWebView extends CommonWebView implements S5View {

	public AdWebView(Context context, boolean registerBroadcast) {
		super(context, registerBroadcast);
		textFieldB = StringDecoder.decodeString(new byte[] {}, 84);
		textFieldD = StringDecoder.decodeString(new byte[] {}, 73);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 209);
	}

	private String textFieldB;

	private String textFieldD;

	private String textFieldE;

}
