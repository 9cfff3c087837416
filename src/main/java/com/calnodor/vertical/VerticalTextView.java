/*
 * Draws a TextView's text itself, one character at a time, so that wrapped lines are stretched to
 * fill the view width. super.onDraw is never called, so TextView's own text drawing does not
 * happen. onDraw resets the shared fields and reads line breaks from the superclass Layout. Each
 * line then goes to one of three methods: drawIndentedLine for full justification, drawFirstPair
 * for lines opening with a digit and a dot, or drawSpacedLine, which reuses the gap left by the
 * line before. The penultimate and last lines are always drawn together, and a very short last
 * line takes one character from the line above.
 */
package com.calnodor.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.assets.loader.Logger;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class VerticalTextView extends TextView {
    private int viewWidth;
    private int lineHeight;
    private int baseline;
    private int lineCount;
    /**
     * Gap added after each character. Justified lines write it and spaced lines read it, so the
     * last line uses the same gap as the line above it.
     */
    private float spacing = 0;
    /**
     * Text of the line being drawn, and of the final line when the last two lines are handled
     * together.
     */
    private String lastLine;
    private String currentLine;
    /**
     * Loop cursor over the Layout's lines; onDraw always sets nextIndex to lineIndex + 1.
     */
    private int lineIndex = 0;
    private int nextIndex = 0;
    private float lineWidth;
    private int lineStart;
    private int lineEnd;
    private int lastLineStart;
    private int lastLineEnd;

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public VerticalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /*
     * 两端对齐绘制一行，返回字符间距
     *
     * */
    private float drawIndentedLine(Canvas canvas, String lastLineText, float lastLineWidth, int baseLine, float startX) {
        // When a line opens with three plain spaces, a fixed prefix string is drawn and the start
        // moves by the width of a second fixed string. The three spaces are then dropped from the
        // text.
        if (startsWithIndent(lastLineText)) {
            canvas.drawText(StringDecoder.decodeString(new byte[]{}, 133), startX, baseLine, getPaint());
            startX += StaticLayout.getDesiredWidth(StringDecoder.decodeString(new byte[]{}, 210), getPaint());
            lastLineText = lastLineText.substring(3);
        }

        // The gap is spread over length − 1 positions, one between each pair of adjacent
        // characters. lastLineWidth still includes any characters trimmed above or drawn as an
        // indent.
        int endOffset = lastLineText.length() - 1;

        int k = 0;
        // Two leading ideographic spaces are drawn as one block with no added gap, so the
        // paragraph indent keeps its width. The loop then starts at k = 2.
        if (lastLineText.length() > 2 && lastLineText.charAt(0) == '\u3000' && lastLineText.charAt(1) == '\u3000') {
            String s = lastLineText.substring(0, 2);
            float indentWidth = StaticLayout.getDesiredWidth(s, getPaint());

            canvas.drawText(s, startX, baseLine, getPaint());
            startX += indentWidth;
            k = 2;
        }

        // Example: viewWidth 300, lineWidth 280 and 11 characters give 20 / 10 = 2 px per gap. A
        // single character gives endOffset 0 and spacing 0, which avoids dividing by zero.
        float spacing = endOffset > 0 ? (viewWidth - lastLineWidth) / (endOffset) : 0;

        float value = 0;
        for (int i = k; i < lastLineText.length(); i++) {
            String s = String.valueOf(lastLineText.charAt(i));
            value = StaticLayout.getDesiredWidth(s, getPaint());
            canvas.drawText(s, startX, baseLine, getPaint());
            startX += value + spacing;
        }

        // The gap is returned so callers can store it in the field, where the next spaced line
        // reuses it.
        return spacing;
    }

    private float computeSpacing(String lastLineText, float lastLineWidth, float spacing) {
        // Null or empty text leaves the incoming spacing unchanged.
        if (lastLineText == null) {
            return spacing;
        } else if (TextUtils.isEmpty(lastLineText)) {
            return spacing;
        }

        // The estimated end is the starting x, plus each character's width and gap, plus the last
        // character's width added once more. Reaching viewWidth cuts the gap to two thirds, for
        // example 3 becomes 2. This happens only once, and the result is not checked again.
        float last = StaticLayout.getDesiredWidth(lastLineText.substring(lastLineText.length() - 1), getPaint());
        float sumLength = lastLineWidth;

        for (int i = 0; i < lastLineText.length(); i++) {
            String s = String.valueOf(lastLineText.charAt(i));
            sumLength += StaticLayout.getDesiredWidth(s, getPaint()) + spacing;
        }
        if (sumLength + last >= viewWidth) {
            spacing = spacing - spacing / 3;
        }
        return spacing;
    }

    /**
     * Clears every per-draw field. onDraw builds up baseline, spacing and the line cursors in
     * fields, so without this a second draw would start below the previous draw's last line.
     */
    private void reset() {
        baseline = 0;
        spacing = 0;
        lineStart = 0;
        lineEnd = 0;
        lastLineStart = 0;
        lastLineEnd = 0;
        lineWidth = 0;
        currentLine = "";
        lastLine = "";
        lineHeight = 0;
        lineIndex = 0;
        nextIndex = 0;
    }

    /**
     * Draws a numbered line. The first two characters, for example "3.", go at x 0 with no added
     * gap, and the rest starts at their combined width. Text shorter than two characters draws
     * nothing. Only the pair uses y; the rest uses the baseline field, which every caller passes
     * as y.
     */
    private void drawFirstPair(Canvas canvas, String text, float y) {
        if (text == null || text.isEmpty() || text.length() < 2) {
            return; // 确保字符串不为空且长度至少为2
        }

        // 截取前两个字符
        String firstPair = text.substring(0, 2);
        // 剩余的字符
        String remaining = text.substring(2);

        // 从左侧起始点开始绘制前两个字符
        float startX = 0;
        canvas.drawText(firstPair, startX, y, getPaint());

        // 计算前两个字符的总宽度（包括间隔后的第二个字符开始位置）
        float totalWidth = StaticLayout.getDesiredWidth(firstPair.substring(0, 1), getPaint()) +
                StaticLayout.getDesiredWidth(firstPair.substring(1, 2), getPaint());

        // lineWidth is the width of the whole line, pair included, while the gap count comes only
        // from the remaining characters.
        if (endsWithoutNewline(remaining) && (this.lineIndex != (this.lineCount - 1))) {
            this.spacing = drawIndentedLine(canvas, remaining, lineWidth, baseline, totalWidth);
        } else {
            drawSpacedLine(canvas, remaining, totalWidth);
        }

    }

    /**
     * Needs more than three characters, so a line of exactly three spaces does not count as
     * indented.
     */
    private boolean startsWithIndent(String text) {
        return (text.length() > 3 && ((text.charAt(0) == ' ') && (text.charAt(1) == ' ') && (text.charAt(2) == ' ')));
    }

    /**
     * Draws text with the spacing field rather than justifying it again. A negative gap is clamped
     * to 0, computeSpacing may then shrink it, and the result stays in the field for the next
     * line. Drawing uses the baseline field.
     */
    private void drawSpacedLine(Canvas canvas, String text, float xOffset) {
        spacing = (this.spacing < 0) ? 0 : this.spacing;
        this.spacing = computeSpacing(text, xOffset, this.spacing);
        for (int i = 0; i < text.length(); i++) {
            String s = String.valueOf(text.charAt(i));
            float value = StaticLayout.getDesiredWidth(s, getPaint());
            canvas.drawText(s, xOffset, baseline, getPaint());
            xOffset += value + spacing;
        }
    }

    // 首行内容是否以 n. 开头
    private boolean startsWithNumbering(String lastLine) {
        // Matches only a single digit followed by a dot, so "12." does not match. The text must
        // also be longer than two characters.
        if (lastLine == null) {
            return false;
        } else if (lastLine.isEmpty()) {
            return false;
        } else return lastLine.length() > 2 && Character.isDigit(lastLine.charAt(0)) && lastLine.charAt(1) == '.';
    }

    // 行内容是否不以回车结尾
    private boolean endsWithoutNewline(String lastLine) {
        // Empty text counts as ending with a newline, so callers send it down the spaced path.
        if (lastLine == null || lastLine.length() == 0) {
            return false;
        }
        char lastChar = lastLine.charAt(lastLine.length() - 1);
        return lastChar != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {
        reset();


        // Color and drawable state are copied onto the paint here by hand, because TextView's own
        // drawing is skipped.
        TextPaint paint = this.getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = this.getDrawableState();
        // Every justified line is stretched to this measured width.
        this.viewWidth = this.getMeasuredWidth();


        String originalText = getText().toString();
        // The first baseline sits one text size below the top. Each later line adds lineHeight.
        baseline = (int) (baseline + getTextSize());

        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 5), StringDecoder2.decodeString(new byte[]{}, 231) + originalText != null ? originalText.length() + "" :  StringDecoder.decodeString(new byte[]{}, 59));

        Layout mLayout = this.getLayout();
        // Without a Layout there are no line breaks to follow, so nothing is drawn.
        if (mLayout == null) {
            return;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Example: ascent −20 and descent 5 give 25; a spacing multiplier of 1.2 and spacingAdd of
        // 2 then give 32.
        this.lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        this.lineHeight = (int) (lineHeight * mLayout.getSpacingMultiplier() + mLayout.getSpacingAdd());
        this.lineCount = mLayout.getLineCount();
        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 229), StringDecoder.decodeString(new byte[]{}, 43) + this.lineCount);

        // 如果只一行
        if (this.lineCount == 1) {
            // A single line is drawn unchanged at x 0, with no justification.
            canvas.drawText(originalText, 0, baseline, getPaint());
        } else if (this.lineCount > 1) {
            // On the final pair, a numbered line is only looked for when there are exactly two
            // lines, because only then is the penultimate line the first line.
            boolean hasTwoLines = (this.lineCount == 2);

            // With two or more lines, the loop always ends through the break in the final-pair
            // branch, which is reached when lineIndex equals lineCount − 2.
            while (this.lineIndex < this.lineCount) {
                this.nextIndex = this.lineIndex + 1;
                //下一行为末尾行
                if (this.nextIndex == this.lineCount - 1) {
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 11), StringDecoder.decodeString(new byte[]{}, 190));

                    this.lineStart = mLayout.getLineStart(this.lineIndex);
                    this.lineEnd = mLayout.getLineEnd(this.lineIndex);
                    this.lastLineStart = mLayout.getLineStart(this.nextIndex);
                    this.lastLineEnd = mLayout.getLineEnd(this.nextIndex);

                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 18), StringDecoder2.decodeString(new byte[]{}, 43) + this.lineStart + StringDecoder2.decodeString(new byte[]{}, 24) + this.lineEnd);
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 216), StringDecoder.decodeString(new byte[]{}, 118) + this.lastLineStart + StringDecoder2.decodeString(new byte[]{}, 234) + this.lastLineEnd + StringDecoder2.decodeString(new byte[]{}, 160) + (this.lastLineEnd - this.lastLineStart));

                    int interval = this.lastLineEnd - this.lastLineStart;
                    // A last line under three characters takes one character from the line above.
                    // For example, penultimate "abcdef" and last "gh" become "abcde" and "fgh".
                    if (interval < 3) {
                        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 89), StringDecoder2.decodeString(new byte[]{}, 67));

                        this.lineWidth = StaticLayout.getDesiredWidth(originalText, this.lineStart, this.lineEnd - 1, getPaint());
                        currentLine = originalText.substring(this.lineStart, lineEnd - 1);
                        lastLine = originalText.substring(this.lastLineStart - 1, this.lastLineEnd);
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 28), StringDecoder2.decodeString(new byte[]{}, 177) + this.lastLine + StringDecoder2.decodeString(new byte[]{}, 216) + this.currentLine + StringDecoder2.decodeString(new byte[]{}, 157) + this.lineWidth);
                    } else {
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 212), StringDecoder.decodeString(new byte[]{}, 11));

                        this.lineWidth = StaticLayout.getDesiredWidth(originalText, this.lineStart, this.lineEnd, getPaint());
                        currentLine = originalText.substring(this.lineStart, lineEnd);
                        lastLine = originalText.substring(this.lastLineStart, this.lastLineEnd);
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 91), StringDecoder.decodeString(new byte[]{}, 204) + this.lastLine + StringDecoder2.decodeString(new byte[]{}, 13) + this.currentLine + StringDecoder2.decodeString(new byte[]{}, 146) + this.lineWidth);
                    }

                    if (hasTwoLines && startsWithNumbering(currentLine)) {
                        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 188), StringDecoder.decodeString(new byte[]{}, 110));
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 139), StringDecoder2.decodeString(new byte[]{}, 181) + this.currentLine + StringDecoder.decodeString(new byte[]{}, 200) + this.lineWidth + StringDecoder2.decodeString(new byte[]{}, 33) + this.baseline);
                        drawFirstPair(canvas, currentLine, baseline);
                    } else if (endsWithoutNewline(currentLine)) {
                        // Justifies the penultimate line; the gap it returns is then reused for
                        // the last line.
                        this.spacing = drawIndentedLine(canvas, this.currentLine, this.lineWidth, this.baseline, 0);
                    } else {
                        drawSpacedLine(canvas, currentLine, 0);
                    }
                    // The last line is drawn with the gap inherited from the line above, not
                    // stretched to the full width.
                    this.baseline = this.baseline + this.lineHeight;
                    drawSpacedLine(canvas, lastLine, 0);  // 输出末尾行
                    break;
                } else {
                    this.lineStart = mLayout.getLineStart(this.lineIndex);
                    this.lineEnd = mLayout.getLineEnd(this.lineIndex);
                    // Measured over the whole Layout range of the line, including any trailing
                    // characters, which feeds the gap formula.
                    this.lineWidth = StaticLayout.getDesiredWidth(originalText, this.lineStart, this.lineEnd, getPaint());

                    Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 56), StringDecoder.decodeString(new byte[]{}, 41) + (this.lineEnd - this.lineStart) + StringDecoder.decodeString(new byte[]{}, 17) + this.lineStart + StringDecoder2.decodeString(new byte[]{}, 67) + this.lineEnd);

                    currentLine = originalText.substring(this.lineStart, lineEnd);
                    // Only the first line is checked for a leading digit and dot.
                    if (this.lineIndex == 0 && startsWithNumbering(currentLine)) {
                        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 175), StringDecoder.decodeString(new byte[]{}, 221));
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 215), StringDecoder2.decodeString(new byte[]{}, 192) + this.currentLine + StringDecoder2.decodeString(new byte[]{}, 38) + this.lineWidth + StringDecoder2.decodeString(new byte[]{}, 239) + this.baseline);

                        //当前行以 n. 开始
                        drawFirstPair(canvas, currentLine, baseline);
                    } else if (endsWithoutNewline(currentLine) && (this.lineIndex != (this.lineCount - 1))) {  // 回车结尾各行不另行处理
                        this.spacing = drawIndentedLine(canvas, this.currentLine, this.lineWidth, this.baseline, 0);
                    } else {
                        drawSpacedLine(canvas, currentLine, 0);
                    }

                    this.baseline = this.baseline + this.lineHeight;
                    this.lineIndex++;
                }
            }
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only defers to TextView, whose layout produces the Layout that onDraw reads.
        super.onLayout(changed, left, top, right, bottom);
    }
}
