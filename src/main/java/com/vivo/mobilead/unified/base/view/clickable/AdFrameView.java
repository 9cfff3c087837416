/*
 * A FrameLayout implementing S14View that can be built only from code, since its one constructor
 * takes just a Context. After the FrameLayout setup it assigns three private string fields from
 * the decoder utilities.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdFrameView extends FrameLayout implements S14View {

	private String textFieldA;

	private String textFieldC;

	private String textFieldD;

	public AdFrameView(@NonNull Context context) {
		super(context);
		textFieldA = StringDecoder2.decodeString(new byte[] { -120 }, 185);
		textFieldC = StringDecoder.decodeString(new byte[] {}, 254);
		textFieldD = StringDecoder2.decodeString(new byte[] { -95 }, 149);
	}
}
