/*
 * Holds gesture thresholds and timings for an ad, each with a built-in default. ratio is never
 * read from JSON: once setRatio stores a value of at least 0.01, getScaledEndDistance and
 * getScaledScaleX multiply their base values by it, and below that they return the base values
 * unchanged. TouchInfo reads the unscaled start and end distances from the instance an AdInfo2
 * holds.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class GestureConfig implements Serializable {

    private long minShowTime = 500;
    private long intervalMs = 100;
    private float startDistance = 15.0f;
    private float endDistance = 10.0f;
    private float scaleX = 10.0f;
    private float touchSlop = 5.0f;
    private float pressSlop = 5.0f;
    /**
     * 0 means no scaling, because it falls under the 0.01 cutoff in the scaled getters.
     */
    private float ratio = 0.0f;

    /**
     * Each lookup passes a fallback equal to the field's initializer, so both constructors begin
     * from the same numbers; pressSlop and touchSlop share 5, endDistance and scaleX share 10.
     */
    public GestureConfig(JSONObject jsonObject) {
        this.minShowTime = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 30), jsonObject, 500L);
        this.intervalMs = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 67), jsonObject, 100L);
        this.startDistance = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 174), jsonObject, 15.0f);
        this.endDistance = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 90), jsonObject, 10.0f);
        this.scaleX = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 185), jsonObject, 10.0f);
        this.touchSlop = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 96), jsonObject, 5.0f);
        this.pressSlop = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 222), jsonObject, 5.0f);
    }

    public float getStartDistance() {
        return this.startDistance;
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public long getMinShowTime() {
        return this.minShowTime;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Example: with endDistance 10 and ratio 1.5 this returns 15; with ratio 0.005 or any negative
     * ratio it returns 10, since ratio is widened to double and compared with 0.01.
     */
    public float getScaledEndDistance() {
        float ratio = this.ratio;
        if (((double) ratio) < 0.01d) {
            return this.endDistance;
        }
        return this.endDistance * ratio;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getEndDistance() {
        return this.endDistance;
    }

    public float getPressSlop() {
        return this.pressSlop;
    }

    public long getIntervalMs() {
        return this.intervalMs;
    }

    public void setMinShowTime(long minShowTime) {
        this.minShowTime = minShowTime;
    }

    public void setTouchSlop(float touchSlop) {
        this.touchSlop = touchSlop;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * Same rule as getScaledEndDistance applied to scaleX: with scaleX 10 and ratio 2 it returns
     * 20.
     */
    public float getScaledScaleX() {
        float ratio = this.ratio;
        if (((double) ratio) < 0.01d) {
            return this.scaleX;
        }
        return this.scaleX * ratio;
    }

    public void setPressSlop(float pressSlop) {
        this.pressSlop = pressSlop;
    }

    public void setStartDistance(float startDistance) {
        this.startDistance = startDistance;
    }

    public float getTouchSlop() {
        return this.touchSlop;
    }

    public void setEndDistance(float endDistance) {
        this.endDistance = endDistance;
    }

    public GestureConfig() {
    }
}
