/*
 * Vertical LinearLayout on a white rounded background that stacks a centered title, a content text
 * and a row of two equal-width buttons. Callers set the texts and click handling through the
 * getters. getDefaultLayoutParams gives a size 300dp wide with wrapped height, for callers to
 * apply when they show the layout.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK dialogs' layout, built in code: title, content, and one or two buttons.
 */
public class DialogLayout extends LinearLayout {
    /**
     * SINGLE_BUTTON leaves only the right button visible.
     */
    public enum Style {
        TWO_BUTTONS,
        SINGLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, Style.TWO_BUTTONS);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(20);
        setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(12);
        contentParams.bottomMargin = dp(16);
        addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(context);
        rightButton = button(context);
        // A width of 0 with weight 1 splits the row evenly between the two buttons, each 44dp
        // high.
        buttons.addView(leftButton, new LayoutParams(0, dp(44), 1f));
        buttons.addView(rightButton, new LayoutParams(0, dp(44), 1f));
        if (style == Style.SINGLE_BUTTON) {
            // GONE rather than INVISIBLE removes the left button from layout, so the right
            // button's weight fills the whole row.
            leftButton.setVisibility(View.GONE);
        }
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }

    /**
     * Converts dp to pixels using the screen density and truncates: at density 2.75, dp(20) is 55
     * px and dp(12) is 33 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The layout does not apply these itself; callers pass them when adding the dialog to a window
     * or parent.
     */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
