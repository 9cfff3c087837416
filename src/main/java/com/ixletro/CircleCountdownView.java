/*
 * Draws a circular countdown: a filled disc, a clockwise arc whose sweep grows with elapsed time,
 * and a centered label of remaining whole seconds. The constructor reads six styled attributes and
 * then builds the paints and a text layout, which is used for wrap-content sizing. startCountdown
 * runs a CountDownTimer that ticks every 50 ms, rewriting sweepAngle and text and invalidating so
 * onDraw repaints. totalMillis is the denominator for the sweep, and a CountdownListener is told
 * when the countdown starts and ends.
 */
package com.ixletro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jh.mhyymj.vivo.R;

import app.assets.loader.Logger;
import util.strings.StringDecoder;

public class CircleCountdownView extends View {
    /**
     * 默认背景色
     */
    private static final int DEFAULT_FILL_COLOR = 0x50555555;

    /**
     * 默认边框颜色
     */
    private static final int DEFAULT_STROKE_COLOR = 0xff6adbfe;

    /**
     * 默认边框宽度
     */
    private static final float DEFAULT_STROKE_WIDTH = 5f;

    /**
     * 默认文字
     */
    private String defaultText="";

    /**
     * 默认字体颜色
     */
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    /**
     * 默认字体大小
     */
    private static final float DEFAULT_TEXT_SIZE = 50f;

    /**
     * 用于显示中间的文字
     */
    private StaticLayout layout;

    /**
     * 展示的文字
     */
    private String text;

    /**
     * 背景色
     */
    private int fillColor;

    /**
     * 线宽
     */
    private float strokeWidth;

    /**
     * 线条颜色
     */
    private int strokeColor;

    /**
     * 字体颜色
     */
    private int textColor;

    /**
     * 字体大小
     */
    private float textSize;

    /**
     * 背景色笔
     */
    private Paint fillPaint;

    /**
     * 文字笔
     */
    private TextPaint textPaint;

    /**
     * 边框笔
     */
    private Paint arcPaint;

    /**
     * 扇形的角度
     */
    private float sweepAngle = 0;

    /**
     * 总时间
     */
    private long totalMillis = 5 * 1000L;

    /**
     * 计时器
     */
    public CountDownTimer timer = null;
    /**
     * Called by startCountdown before any timer work (onStart) and after the ring is forced to 360
     * degrees (onFinish2); it may stay null, since every call is guarded.
     */
    private CountdownListener listener;

    private static final String TAG =CircleCountdownView.class.getSimpleName();

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public interface CountdownListener {
        void onStart();

        void onFinish2();
    }

    public CircleCountdownView(Context context) {
        this(context, null);
    }

    public CircleCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position in this array: index 0 is fill color, 1 stroke color, 2
        // stroke width, 3 text, 4 text color and 5 text size, so reordering the array changes
        // which value lands in which field.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.wr8, R.attr.cy5, R.attr.u14, R.attr.czu, R.attr.lex, R.attr.x7l});

        fillColor = typedArray.getColor(0, DEFAULT_FILL_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        strokeColor = typedArray.getColor(1, DEFAULT_STROKE_COLOR);
        text = typedArray.getString(3);
        // Missing text falls back to the empty defaultText, so initPaints never measures null.
        if(text ==null){
            text=defaultText;
        }
        textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);
        typedArray.recycle();

        // 初始化相关笔
        initPaints();
    }

    /**
     * 初始化相关笔
     */
    private void initPaints() {
        // 初始化背景笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        // 初始化字体笔
        textPaint = new TextPaint();
        // Centered alignment makes drawText's x the middle of the string, and onDraw passes the
        // view's center.
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 初始化边框笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(strokeColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // 计算文字显示的宽度
        int width = (int) textPaint.measureText(text);
        // 初始化
        layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int ww = getMeasuredWidth();
        int hh = getMeasuredHeight();

        // Integer division happens before the float conversion, so an odd width such as 201 gives
        // a center of 100.
        float px = ww / 2;
        float py = hh / 2;

        // 取小值,使得下面即使宽高不一样时大小也按照最小的来
        int radius = Math.min(ww, hh) / 2;

        // 画圆背景
        canvas.drawCircle(px, py, radius, fillPaint);

        // 从正上顺时针方向
        int startAngle = -90;

        // 总是按照最小宽高来,同时处理线宽
        float left;
        float top;
        float right;
        float bottom;
        // The arc box is the largest centered square, inset by half the stroke so the stroke stays
        // inside the view; for example, 200x100 with stroke 5 gives center 100,50, radius 50 and a
        // box from 52.5,2.5 to 147.5,97.5.
        if (ww > hh) {
            left = px - radius + strokeWidth / 2;
            top = 0f + strokeWidth / 2;
            right = px + radius - strokeWidth / 2;
            bottom = hh - strokeWidth / 2;
        } else {
            left = strokeWidth / 2;
            top = py - radius + strokeWidth / 2;
            right = ww - strokeWidth / 2;
            bottom = py - strokeWidth / 2 + radius;
        }

        // 画圆线
        RectF rectF = new RectF(left, top, right, bottom);
        // sweepAngle is 0 at a full start and 360 after onFinish, so the ring closes as time runs
        // out.
        canvas.drawArc(rectF, startAngle, sweepAngle, false, arcPaint);

        // 画文字
        canvas.drawText(text, px, py - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);

        // Moves the origin to the horizontal center and half the layout's height above the
        // vertical center, then paints the layout built in initPaints there.
        canvas.translate(px, py - layout.getHeight() / 2);
        layout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;
        // EXACTLY sizes are used as given; AT_MOST and UNSPECIFIED both fall back to the layout's
        // size without clamping to the spec's limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // layout holds the text from construction, so later setText or timer updates don't
            // change this fallback size.
            width = layout.getWidth();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = layout.getHeight();
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Sets the sweep denominator and shows whole seconds, truncated: 5000 shows 5 and 2500 shows
     * 2; sweepAngle is left as it is.
     */
    public void setTotalMillis(long totalMillis) {
        this.totalMillis = totalMillis;
       text= String.valueOf(totalMillis/1000);
        invalidate();
    }

    /**
     * 设置显示文字
     *
     * @param text 文字
     */
    public void setText(String text) {
        this.text = text;

        // The paint size drops to 35 pixels only when the new text equals one fixed decoded value,
        // and this method never restores it.
        if(textPaint!=null&&!TextUtils.isEmpty(this.text)&&text.equals(StringDecoder.decode(new byte[]{}, 17))){
            textPaint.setTextSize(35);

        }

        invalidate();
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        // Stops further ticks and the onFinish callback, while sweepAngle and text keep their last
        // values.
        if (timer != null) timer.cancel();
    }

    /**
     * 开始计时
     */
    public void startCountdown(long millisInFuture) {
        // The listener hears onStart before any earlier timer is cancelled, even when the argument
        // is zero or negative.
        if (listener != null) listener.onStart();
        if (timer != null) timer.cancel();
        // A positive argument resumes partway: with totalMillis 5000 and 2000 left, sweepAngle is
        // 3000/5000*360 = 216 and the text shows 2.
        if (millisInFuture > 0) {
            sweepAngle = (totalMillis - millisInFuture) * 1.0f / totalMillis * 360f;
            text = String.valueOf(millisInFuture / 1000 );
            // When the seconds label equals a fixed decoded value and at least 50 ms remain, it is
            // swapped for another decoded label.
            if(text.equals(StringDecoder.decode(new byte[]{}, 95))){
                if(millisInFuture/50>0){
                    text=StringDecoder.decode(new byte[]{}, 192);
                }
            }
            invalidate();
        } else {
            // Zero or negative restarts the full period from an empty ring, and the text is not
            // updated until the first tick.
            sweepAngle = 0;
            millisInFuture = totalMillis;
        }

       Logger.logInfo(TAG,StringDecoder.decode(new byte[]{}, 102) +totalMillis+StringDecoder.decode(new byte[]{}, 172)+millisInFuture);
        // Each 50 ms tick repeats the same sweep and label math against millisUntilFinished, then
        // invalidates so onDraw repaints.
        timer = new CountDownTimer(millisInFuture, 50L) {
            public void onTick(long millisUntilFinished) {
                sweepAngle = (totalMillis - millisUntilFinished) * 1.0f / totalMillis * 360f;
                text = String.valueOf(millisUntilFinished / 1000 );
                if(text.equals(StringDecoder.decode(new byte[]{}, 114))){
                   if(millisUntilFinished/50>0){
                      text=StringDecoder.decode(new byte[]{}, 57);
                   }
                }
               invalidate();
            }

            public void onFinish() {
                // Forces a full ring, because the last tick can fall short of 360, before
                // notifying onFinish2.
                sweepAngle = 360;
                invalidate();
                if (listener != null) {
                    listener.onFinish2();
                }
            }
        };
        timer.start();
    }
}
