/*
 * A FrameLayout that also implements S8View and adds no layout, drawing or click behaviour of its
 * own. Its constructors chain down to the three-argument one. That constructor lets FrameLayout
 * apply the attributes and default style, then assigns three private string fields from the two
 * decoder utilities.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdFrameLayoutView extends FrameLayout implements S8View {

	private String textFieldA;
	private String textFieldC;
	private String textFieldE;

	public AdFrameLayoutView(@NonNull Context context) {
		// A null AttributeSet means no XML attributes are applied, which matches creating the view
		// from code.
		this(context, null);
	}

	public AdFrameLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
		// A default style attribute of 0 means no theme style is looked up.
		this(context, attrs, 0);
	}

	public AdFrameLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		textFieldA = StringDecoder2.decodeString(new byte[] { -51 }, 252);
		textFieldC = StringDecoder2.decodeString(new byte[] { 65 }, 114);
		textFieldE = StringDecoder.decodeString(new byte[] {}, 90);
	}

}
