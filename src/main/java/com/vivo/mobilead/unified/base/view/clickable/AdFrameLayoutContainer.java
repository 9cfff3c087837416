/*
 * A FrameLayout tagged with S9View, adding nothing to FrameLayout itself.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdFrameLayoutContainer extends FrameLayout implements S9View {

    private String secondaryKey = StringDecoder2.decodeString(new byte[]{52}, 6);
    private String tertiaryKey = StringDecoder.decodeString(new byte[]{}, 41);
    private String quaternaryKey = StringDecoder.decodeString(new byte[]{}, 150);

    /**
     * Only the Context constructor exists, so this view has to be created in code. Layout
     * inflation looks for the (Context, AttributeSet) constructor.
     */
    public AdFrameLayoutContainer(@NonNull Context context) {
        super(context);
    }
}
