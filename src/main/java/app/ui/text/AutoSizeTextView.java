/*
 * A TextView that picks its own text size each time it draws. It scales the current size in
 * proportion so that the measured text fits into the width from the last measure pass less a
 * margin, then clamps the result between a minimum and a maximum. Those bounds and the margin
 * default to dp-based values and can be overridden by three styled attributes. onMeasure stores
 * the width that onDraw reads, so sizing only makes sense after a measure pass; before one, the
 * available width is 0 and any non-empty text is drawn at the minimum size.
 */
package app.ui.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jh.mhyymj.vivo.R;

import app.assets.loader.Logger;
import app.util.toast.DensityUtil2;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * These initial values are always replaced by initAttributes, which every constructor reaches
     * through the three-argument constructor.
     */
    private float mMinTextSize = 4f;
    private float mMaxTextSize = 10f;
    private float mMargin = 6f;

    /**
     * Written in onMeasure and read in onDraw; it is 0 until the first measure.
     */
    private int availableWidth;

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * The chain runs this(context, null), then this(context, null, 0), so initAttributes runs
     * three times for this constructor. Each run starts again from the dp defaults, so the result
     * is the same.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrSet) {
        // The defaults are min 8dp, max 14dp and margin 6dp, each passed through DensityUtil2.dp.
        mMinTextSize = DensityUtil2.dp(context, 8f);
        mMaxTextSize = DensityUtil2.dp(context, 14f);
        mMargin = DensityUtil2.dp(context, 6f);

        if (attrSet != null) {
            int[] attrsArray = {
                    R.attr.f47, // 0
                    R.attr.wao, // 1
                    R.attr.zzl, // 2
            };

            TypedArray ta =  context.obtainStyledAttributes(attrSet, attrsArray);

            // The indexes follow the order of attrsArray: 0 is the margin, 1 the maximum and 2 the
            // minimum. getDimension keeps the current default when an attribute is absent. recycle
            // must come after the last read.
            mMinTextSize = ta.getDimension(2, mMinTextSize);
            mMaxTextSize = ta.getDimension(1, mMaxTextSize);
            mMargin = ta.getDimension(0, mMargin);

            ta.recycle();
        }
    }

    /**
     * Each character's width is rounded up before summing, so the total can be slightly larger
     * than the paint's exact width. For example, widths 3.2 and 4.1 give 4 + 5 = 9. A null or
     * empty string gives 0.
     */
    public int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
        	for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public float getmMargin() {
        return mMargin;
    }

    public float getmMaxTextSize() {
        return mMaxTextSize;
    }

    public float getmMinTextSize() {
        return mMinTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float curTextSize = getTextSize();

        String text = getText().toString();
        int textWidth = measureTextWidth(getPaint(), text);

        // shrink the text so that it fits into the available width
        if (textWidth > availableWidth) {
            // Text width is treated as proportional to text size. For example, 300 px at size 30
            // is 10 px per unit; with availableWidth 200 the new size is 200 / 10 = 20.
            float curDivWidth = (float)textWidth / curTextSize;
            curTextSize = (float)availableWidth / curDivWidth;
        }

        // The minimum is applied first and the maximum last, so if the minimum is set above the
        // maximum, the maximum wins.
        curTextSize = Math.max(curTextSize, mMinTextSize);
        curTextSize = Math.min(curTextSize, mMaxTextSize);

        Logger.logInfo(StringDecoder.decodeString(new byte[]{},63), StringDecoder2.decodeString(new byte[]{},0) + curTextSize);
        Logger.logInfo(StringDecoder.decodeString(new byte[]{},187), StringDecoder.decodeString(new byte[]{},70) + mMaxTextSize);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, curTextSize);

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This uses the size from the parent's spec rather than getMeasuredWidth. The margin is
        // subtracted and truncated, for example 500 - 18.0 gives 482.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        availableWidth = (int)(measuredWidth - mMargin);
    }

    public void setmMargin(float mMargin) {
        this.mMargin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.mMaxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.mMinTextSize = mMinTextSize;
    }
}
