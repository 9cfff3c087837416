/*
 * A LinearLayout tagged with S1View and with no behaviour of its own. It is buildable from code or
 * inflatable from a layout through the standard constructors.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdLinearContainer extends LinearLayout implements S1View {

    private String primaryKey = StringDecoder2.decodeString(new byte[]{-128}, 177);
    private String secondaryKey = StringDecoder.decodeString(new byte[]{}, 70);
    private String tertiaryKey = StringDecoder.decodeString(new byte[]{}, 110);

    /**
     * Null attributes, then defStyleAttr 0, are passed down, so each constructor ends in
     * LinearLayout's three-argument form.
     */
    public AdLinearContainer(Context context) {
        this(context, null);
    }

    public AdLinearContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLinearContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
