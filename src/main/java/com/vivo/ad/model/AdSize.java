/*
 * Holds ad dimensions and maximum dimensions read from a JSONObject, with -1 meaning absent, plus
 * three multipliers that the getters apply. getWidth, getHeight, getMaxWidth and getMaxHeight use
 * the shared scale; the getScaled getters use widthScale or heightScale; getRawMaxWidth and
 * getRawMaxHeight ignore both. A multiplier near zero (around 0.01 or below) means no scaling. A
 * fresh instance therefore returns its stored values until setScale, setWidthScale or
 * setHeightScale is called.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class AdSize implements Serializable {

    private float width = -1f;
    private float height = -1f;
    private float maxWidth = -1f;
    private float maxHeight = -1f;
    private float scale;
    private float widthScale;
    private float heightScale;

    public AdSize(JSONObject sizeJson) {
        // Missing keys fall back to -1, which hasMaxSize and isValid treat as absent.
        width = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[]{}, 185), sizeJson, -1f);
        height = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 144), sizeJson, -1f);
        maxWidth = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 134), sizeJson, -1f);
        maxHeight = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[]{}, 190), sizeJson, -1f);
        // Scales start at 0, which the getters read as unscaled.
        scale = 0;
        widthScale = 0;
        heightScale = 0;
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public float getWidth() {
        // With scale 0 the width comes back unchanged, while scale 1.5 turns a width of 200 into
        // 300. A width of -1 stays negative after multiplying, becoming -1.5.
        if (scale <= 0.01) {
            return width;
        } else {
            return width * scale;
        }
    }

    public float getHeight() {
        if (scale <= 0.01) {
            return height;
        } else {
            return height * scale;
        }
    }

    public float getMaxWidth() {
        if (scale <= 0.01) {
            return maxWidth;
        } else {
            return maxWidth * scale;
        }
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getMaxHeight() {
        if (scale < 0.01) {
            return maxHeight;
        } else {
            return maxHeight * scale;
        }
    }

    public float getScaledMaxHeight() {
        if (heightScale < 0.01) {
            return maxHeight;
        } else {
            return maxHeight * heightScale;
        }
    }

    public float getScaledWidth() {
        if (widthScale <= 0.01) {
            return width;
        } else {
            return width * widthScale;
        }
    }

    public float getScaledHeight() {
        if (heightScale <= 0.01) {
            return height;
        } else {
            return height * heightScale;
        }
    }

    public float getScaledMaxWidth() {
        if (widthScale < 0.01) {
            return maxWidth;
        } else {
            return maxWidth * widthScale;
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setWidthScale(float widthScale) {
        this.widthScale = widthScale;
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public float getRawMaxHeight() {
        return maxHeight;
    }

    public float getRawMaxWidth() {
        return maxWidth;
    }

    /**
     * Only the maximums are checked; 0 counts as present and only negatives count as missing.
     */
    public boolean hasMaxSize() {
        return !(maxHeight < 0) && !(maxWidth < 0);
    }

    public boolean isValid() {
        return !(width < 0) && !(height < 0) && !(maxHeight < 0) && !(maxWidth < 0);
    }

    /**
     * Leaves width, height and both maximums at their -1 field initialisers, and all scales at 0.
     */
    public AdSize() {

    }
}
