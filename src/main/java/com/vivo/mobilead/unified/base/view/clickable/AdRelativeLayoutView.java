/*
 * A RelativeLayout implementing S8View with no extra layout behaviour. The one- and two-argument
 * constructors chain down to the three-argument one, so the string fields are assigned once, after
 * RelativeLayout has applied any attributes and default style.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdRelativeLayoutView extends RelativeLayout implements S8View {

	private String textFieldA;

	private String textFieldC;

	private String textFieldE;

	public AdRelativeLayoutView(Context context) {
		// A null AttributeSet, passed on with style 0 by the next constructor, means no XML
		// attributes or theme style are applied.
		this(context, null);
	}

	public AdRelativeLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdRelativeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		textFieldA = StringDecoder.decodeString(new byte[] {}, 74);
		textFieldC = StringDecoder.decodeString(new byte[] {}, 100);
		textFieldE = StringDecoder2.decodeString(new byte[] { -118 }, 191);
	}

}
