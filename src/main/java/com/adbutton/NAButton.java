/*
 * Builds an ad button as a frame holding one centred text view, drawn over a single rounded
 * left-to-right gradient. The two colour setters each rebuild that gradient from both stored ends,
 * so it can be set in either order.
 */
package com.adbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An ad's call-to-action button: a text on a rounded gradient from the start to the end colour.
 */
public class NAButton extends FrameLayout {
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();
    /**
     * Both ends start at 0, which is fully transparent. Setting only one colour therefore fades it
     * into transparent.
     */
    private int startColor;
    private int endColor;

    public NAButton(Context context) {
        this(context, null);
    }

    public NAButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The text fills the whole frame, so its centre gravity centres the label within the
        // button.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // 20 dp turned into pixels, for example 60 px at density 3.
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 20);
        setBackground(background);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setStartColor(int color) {
        startColor = color;
        background.setColors(new int[]{startColor, endColor});
    }

    public void setEndColor(int color) {
        endColor = color;
        background.setColors(new int[]{startColor, endColor});
    }
}
