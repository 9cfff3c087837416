/*
 * Builds an app-detail card entirely in code: a clickable icon, a single-line title, a description
 * of up to two lines, an action button hidden until it gets text, and a row with a star rating, a
 * download count and an app size divided by thin separators. All three constructors end in the
 * three-argument one, which calls initViews once, so every child view exists before any setter
 * runs. The setters only push values into those children. setButtonText swaps the description for
 * the button, and setLlScoreState(false) or hideScoreLayout hides the score row while keeping its
 * space.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AdClickViewWithSize;
import app.util.toast.DensityUtil2;
import com.vivo.mobilead.util.ImageUtils;

import java.io.File;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AppDetailView extends LinearLayout {

    private AdClickViewWithSize icon;
    private LinearLayout.LayoutParams titleParams;
    private TextView title;
    private LinearLayout.LayoutParams descParams;
    private TextView desc;
    private LinearLayout scoreLayout;
    private LinearLayout.LayoutParams scoreParams;
    private StarRatingView ratingBar;
    private TextView downloadCount;
    private TextView appSize;
    private TextView actionButton;
    private LinearLayout.LayoutParams buttonParams;

    public TextView getDescView() {
        return this.desc;
    }

    /**
     * Chains to the two-argument constructor and then to the three-argument one, so initViews runs
     * exactly once whichever constructor is used.
     */
    public AppDetailView(Context context) {
        this(context, null);
    }

    public TextView getTvTitle() {
        return this.title;
    }

    private void initViews(Context context) {
        // Orientation 1 is vertical and gravity 17 is CENTER (16 vertical plus 1 horizontal), so
        // the children stack top to bottom, centered horizontally.
        setOrientation(1);
        setGravity(17);
        // A 60dp square icon, built with a 16dp value converted to pixels as its second argument.
        this.icon = new AdClickViewWithSize(context, DensityUtil2.dp2px(context, 16.0F));
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(DensityUtil2.dp2px(context, 60.0F), DensityUtil2.dp2px(context, 60.0F));
        this.icon.setLayoutParams(imgLp);
        this.title = new TextView(context);
        this.titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.titleParams.topMargin = DensityUtil2.dp2px(context, 17.0F);
        this.title.setLayoutParams(this.titleParams);
        this.title.setMaxWidth(DensityUtil2.dp2px(context, 181.0F));
        this.title.setEllipsize(TextUtils.TruncateAt.END);
        this.title.setSingleLine();
        this.title.setIncludeFontPadding(false);
        // Style 0 is Typeface.NORMAL.
        this.title.setTypeface(Typeface.create(StringDecoder.decodeString(new byte[]{}, 80), 0));
        // Unit 1 is COMPLEX_UNIT_DIP, so 22 is scaled by density. The other texts pass unit 0 (raw
        // pixels) with the size already run through dp2px.
        this.title.setTextSize(1, 22.0f);
        this.title.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 61)));
        this.desc = new TextView(context);
        this.descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.descParams.topMargin = DensityUtil2.dp2px(context, 10.0F);
        this.desc.setLayoutParams(this.descParams);
        this.desc.setTextSize(0, (float) DensityUtil2.dp2px(context, 15.0F));
        // Capped at two lines and 260dp wide. Gravity 17 centers the text inside the view, and the
        // 0.7 alpha dims it against the title.
        this.desc.setMaxLines(2);
        this.desc.setMaxWidth(DensityUtil2.dp2px(context, 260.0F));
        this.desc.setAlpha(0.7f);
        this.desc.setGravity(17);
        this.desc.setIncludeFontPadding(false);
        this.desc.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 90)));
        this.scoreLayout = new LinearLayout(context);
        // Orientation 0 is horizontal and gravity 16 is CENTER_VERTICAL, so the rating, texts and
        // separators share one midline.
        this.scoreLayout.setOrientation(0);
        this.scoreLayout.setGravity(16);
        this.scoreParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.scoreParams.topMargin = DensityUtil2.dp2px(context, 10.0F);
        this.scoreLayout.setLayoutParams(this.scoreParams);
        this.ratingBar = new StarRatingView(context);
        View separator = new View(context);
        View separator1 = new View(context);
        // Both separators use this one params object: 1dp wide, 8dp tall, with 8dp margins on each
        // side.
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(DensityUtil2.dp2px(context, 1.0F), DensityUtil2.dp2px(context, 8.0F));
        separatorParams.leftMargin = DensityUtil2.dp2px(context, 8.0F);
        separatorParams.rightMargin = DensityUtil2.dp2px(context, 8.0F);
        separator.setLayoutParams(separatorParams);
        separator.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 225)));
        separator1.setLayoutParams(separatorParams);
        separator1.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 160)));
        this.downloadCount = new TextView(context);
        this.downloadCount.setTextSize(0, (float) DensityUtil2.dp2px(context, 15.0F));
        this.downloadCount.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 117)));
        Drawable drawable = ImageUtils.loadDrawable(context, StringDecoder2.decodeString(new byte[]{}, 98));
        // If the drawable fails to load, the count shows as plain text with no trailing icon and
        // no extra padding.
        if (drawable != null) {
            // Width comes from getMinimumWidth and height from getIntrinsicHeight, each passed
            // through dp2px before being set as bounds.
            drawable.setBounds(0, 0, DensityUtil2.dp2px(context, (float) drawable.getMinimumWidth()), DensityUtil2.dp2px(context, (float) drawable.getIntrinsicHeight()));
            this.downloadCount.setCompoundDrawables(null, null, drawable, null);
            this.downloadCount.setCompoundDrawablePadding(DensityUtil2.dp2px(context, 4.0F));
        }
        this.appSize = new TextView(context);
        this.appSize.setTextSize(0, (float) DensityUtil2.dp2px(context, 15.0F));
        this.appSize.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 75)));
        this.scoreLayout.addView(this.ratingBar);
        this.scoreLayout.addView(separator);
        this.scoreLayout.addView(this.downloadCount);
        this.scoreLayout.addView(separator1);
        this.scoreLayout.addView(this.appSize);
        this.buttonParams = new LinearLayout.LayoutParams(DensityUtil2.dp2px(context, 200.0F), DensityUtil2.dp2px(context, 41.0F));
        this.buttonParams.topMargin = DensityUtil2.dp2px(context, 20.0F);
        // Order of children: icon, title, description, then the button (added inside initButton),
        // then the score row. initButton must run between these calls, or the button would land
        // somewhere else in the stack.
        addView(this.icon);
        addView(this.title);
        addView(this.desc);
        initButton();
        addView(this.scoreLayout);
    }

    /**
     * Builds the action button as a bold, single-line TextView that truncates at the end, with
     * 10dp horizontal padding.
     */
    private void initButton() {
        this.actionButton = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gravity 17 centers the button horizontally. Its own wrap-content params with a 10dp top
        // margin are passed again to addView.
        params.gravity = 17;
        params.topMargin = DensityUtil2.dp2px(getContext(), 10.0F);
        this.actionButton.setLayoutParams(params);
        this.actionButton.setTextSize(1, 18.0f);
        this.actionButton.setLines(1);
        this.actionButton.setEllipsize(TextUtils.TruncateAt.END);
        this.actionButton.setTypeface(Typeface.DEFAULT_BOLD);
        this.actionButton.setPadding(DensityUtil2.dp2px(getContext(), 10.0F), 0, DensityUtil2.dp2px(getContext(), 10.0F), 0);
        // Takes no space in the layout until setButtonText makes it visible.
        this.actionButton.setVisibility(View.GONE);
        addView(this.actionButton, params);
    }

    public void setAppSize(long size) {
        try {
            // Integer division truncates. For example, 5,000,000 gives 4882, followed by the
            // decoded suffix. Any exception from building or setting the text is swallowed, so the
            // old text stays.
            this.appSize.setText((size / 1024L) + StringDecoder2.decodeString(new byte[]{}, 247));
        } catch (Exception e) {
        }
    }

    public void setDesc(String descStr) {
        this.desc.setText(descStr);
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount.setText(downloadCount);
    }

    public void setIcon(Bitmap bitmap) {
        this.icon.setImageBitmap(bitmap);
    }

    public void setIconFile(byte[] imageData, File file) {
        this.icon.loadImage(imageData, file);
    }

    /**
     * Does nothing if the listener or icon is null. Otherwise it installs a wrapper that passes
     * the view and click info to the given listener unchanged.
     */
    public void setIconClick(final AdWidgetClickListener listener) {
        if (!(listener == null || this.icon == null)) {
            this.icon.setOnADWidgetClickListener(new AdWidgetClickListener() {
                @Override
                public void onClick(View view, AdClickInfo adClickInfo) {
                    listener.onClick(view, adClickInfo);
                }
            });
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the row keeps its height and the card does not shift
     * when it is hidden.
     */
    public void setLlScoreState(boolean state) {
        if (state) {
            this.scoreLayout.setVisibility(View.VISIBLE);
        } else {
            this.scoreLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes the value straight to StarRatingView, which decides how it is drawn and clamped.
     */
    public void setScore(float progressNum) {
        this.ratingBar.setRating(progressNum);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public AppDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs and defStyle go only to LinearLayout. Every child is built in code by initViews.
     */
    public AppDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Also sets the description to GONE. setDesc changes only its text, so the description stays
     * hidden after this call.
     */
    public void setButtonText(SpannableStringBuilder text) {
        this.actionButton.setText(text);
        this.actionButton.setVisibility(View.VISIBLE);
        this.desc.setVisibility(View.GONE);
    }

    /**
     * Same effect as setLlScoreState(false): the row stays in the layout but is not drawn.
     */
    public void hideScoreLayout() {
        this.scoreLayout.setVisibility(View.INVISIBLE);
    }
}
