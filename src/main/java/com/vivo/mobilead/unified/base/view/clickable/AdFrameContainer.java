/*
 * A FrameLayout tagged with the S1View interface and with no behaviour of its own. It keeps the
 * three standard constructors, so it can be made from code or inflated from a layout.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdFrameContainer extends FrameLayout implements S1View {

    private String primaryKey = StringDecoder.decodeString(new byte[]{}, 205);
    private String secondaryKey = StringDecoder.decodeString(new byte[]{}, 196);
    private String tertiaryKey = StringDecoder2.decodeString(new byte[]{32}, 20);

    /**
     * The constructors chain with null attributes and then defStyleAttr 0, so every path ends in
     * FrameLayout's three-argument constructor.
     */
    public AdFrameContainer(@NonNull Context context) {
        this(context,null);
    }

    public AdFrameContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
