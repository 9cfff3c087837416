/*
 * Lays out one horizontal row, centred vertically, holding a square logo, a title text and a
 * source text, with padding on the left and right. Sizes pass through DensityUtil2.dp2px.
 * setTagInfo fills all three views. It hides the logo when no bitmap is given, and hides the
 * source when the caller turns it off or it is empty. setTagStyle and setTagBackground restyle the
 * row.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.toast.DensityUtil2;

/** The small "ad" tag of an ad view: the advertiser's logo, a title and where the ad comes from. */
public class AdTagView extends LinearLayout {
    private final ImageView logoView;
    private final TextView titleView;
    private final TextView fromView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same padding value is used on both sides, and there is none at the top or bottom, so
        // the row's height comes from its tallest child.
        int pad = DensityUtil2.dp2px(context, 3);
        setPadding(pad, 0, pad, 0);
        logoView = new ImageView(context);
        int logoSize = DensityUtil2.dp2px(context, 12);
        addView(logoView, new LayoutParams(logoSize, logoSize));
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        fromView = new TextView(context);
        addView(fromView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    /** Text size (sp) and colour of the tag's texts. */
    public void setTagStyle(int textSizeSp, int textColor) {
        // Both texts get the same size and colour, and the logo is left as it is.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        titleView.setTextColor(textColor);
        fromView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        fromView.setTextColor(textColor);
    }

    public void setTagInfo(Bitmap logo, String title, String from, boolean showFrom) {
        logoView.setImageBitmap(logo);
        // GONE rather than INVISIBLE, so a missing logo leaves no gap before the title.
        logoView.setVisibility(logo == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        fromView.setText(from);
        // The source shows only when it is requested and non-empty. For example, showFrom true
        // with an empty from keeps it hidden.
        fromView.setVisibility(showFrom && !TextUtils.isEmpty(from) ? View.VISIBLE : View.GONE);
    }
}
