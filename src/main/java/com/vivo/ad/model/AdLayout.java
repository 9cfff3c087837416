/*
 * Describes an ad layout's size, padding, text, image, button and colours, parsed from a
 * JSONObject, and converts its dp values to pixels for a Context through DensityUtil2. Numeric
 * fields default to 0 when missing, and 0 acts as "not set" throughout. isIncomplete reports
 * missing parts, and applyDefaults fills them from caller values. The px and pxOr helpers convert
 * only positive values and pass zero or negative ones through as they are. Because applyDefaults
 * rewrites width, height, rows and text, it changes what the pixel getters and isIncomplete return
 * afterwards.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import app.util.toast.DensityUtil2;

import org.json.JSONObject;

public class AdLayout implements Serializable {
    private String buttonColor;
    private String backgroundColor;
    private float width;
    private float height;
    private float paddingX;

    private String imageUrl;
    private float rows;
    private float paddingY;
    private String buttonText;

    private String text;

    /**
     * rows is read as an int and widened to float. The dimension and padding reads pass 0 as the
     * fallback, which is what marks them as unset for the checks below.
     */
    public AdLayout(JSONObject jsonObject) {
        imageUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 54), jsonObject);
        text = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 185), jsonObject);
        rows = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 177), jsonObject, 0);
        height = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[]{}, 249), jsonObject, 0);
        width = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 80), jsonObject, 0);
        paddingX = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[]{}, 27), jsonObject, 0);
        paddingY = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[]{}, 148), jsonObject, 0);
        buttonText = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 125), jsonObject);
        buttonColor = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 142), jsonObject);
        backgroundColor = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 44), jsonObject);
    }

    /**
     * Returns {width, height, paddingY, paddingX}, with width and height raised to at least the
     * given minimums. These are raw values with no dp conversion, truncated to int: width 120.7
     * with minWidth 100 gives 120, and width 0 with minWidth 100 gives 100.
     */
    public int[] getClampedSize(int minWidth, int minHeight){
        return new int[]{(int) Math.max(minWidth, width), (int) Math.max(height, minHeight), (int) paddingY, (int) paddingX};
    }

    public String getText() {
        return text;
    }

    public float getRows() {
        return rows;
    }

    public float getPaddingX() {
        return paddingX;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    /**
     * Both paddings must be non-zero; padding on only one axis counts as none.
     */
    public boolean hasPadding() {
        return paddingX != 0 && paddingY != 0;
    }

    /**
     * True when any of width, height, rows, text or imageUrl is unset, with 0 and the empty string
     * as the unset markers.
     */
    public boolean isIncomplete() {
        return width == 0 || height == 0 || rows == 0 || TextUtils.isEmpty(text) || TextUtils.isEmpty(imageUrl);
    }

    @NonNull
    @Override
    public String toString() {
        return  StringDecoder.decodeString(new byte[]{}, 34) + width +
                StringDecoder.decodeString(new byte[]{}, 189) + height +
                StringDecoder.decodeString(new byte[]{}, 222) + paddingY +
                StringDecoder2.decode(new byte[]{}, 161) + paddingX +
                StringDecoder.decodeString(new byte[]{}, 221) + text +
                StringDecoder.decodeString(new byte[]{}, 29) + rows +
                StringDecoder2.decode(new byte[]{}, 177) + imageUrl +
                StringDecoder.decodeString(new byte[]{}, 60) + buttonText +
                StringDecoder2.decode(new byte[]{}, 231) + buttonColor +
                StringDecoder2.decode(new byte[]{}, 174) + backgroundColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * A positive dp value is converted to pixels. Zero or a negative value is truncated and
     * returned as it is, so -1 stays -1.
     */
    public float getPaddingYPx(Context context) {
        return paddingY > 0 ? DensityUtil2.dpToPx(context, paddingY) : (int) paddingY;
    }

    public void setText(String text) {
        this.text = text;
    }

    // Falls back to the given value when no width is set; negative widths are returned as they are
    public int getWidthPxOr(Context context, float or) {
        // For example, width 0 with or 48 converts 48 dp, width -2 returns -2 unconverted, and
        // width 10 converts 10 dp.
        return width == 0 ? (or > 0 ? DensityUtil2.dpToPx(context, or) : (int) or) : (width < 0) ? (int) width : DensityUtil2.dpToPx(context, width);
    }

    public void setRows(float rows) {
        this.rows = rows;
    }

    public int getHeightPxOr(Context context, float or) {
        // Follows the same rule as getWidthPxOr, applied to height.
        return height == 0 ? (or > 0 ? DensityUtil2.dpToPx(context, or) : (int) or) : (height < 0) ? (int) height : DensityUtil2.dpToPx(context, height);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getWidthPx(Context context) {
        return width > 0 ? DensityUtil2.dpToPx(context, width) : (int) width;
    }

    public int getHeightPx(Context context) {
        return height > 0 ? DensityUtil2.dpToPx(context, height) : (int) height;
    }

    /**
     * Only fields still at 0 or empty take the caller's value. For example, width 0 and height 50
     * given (300, 100, 2, "Go") end as width 300 and height 50.
     */
    public void applyDefaults(int width, int height, float rows, String text) {
        setWidth(this.width == 0 ? width : this.width);
        setHeight(this.height == 0 ? height : this.height);
        setRows(this.rows != 0 ? this.rows : rows);
        setText(!TextUtils.isEmpty(this.text) ? this.text : text);
    }
}
