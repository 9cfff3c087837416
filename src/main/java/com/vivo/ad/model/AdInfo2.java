/*
 * Describes an ad parsed from JSON: a type code, a title, up to three AdSize materials, a
 * GestureConfig and a count. The static type predicates group the integer type codes into
 * categories (CPA, splash, download, video), and the instance predicates apply them to the stored
 * type. isValid ties each type to the materials it needs. The no-argument constructor leaves type
 * at -1 and title unset, so isValid returns false until a title and a known type are set.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class AdInfo2 implements Serializable {
    private int type = -1;
    private String title;
    private AdSize mainMaterial;
    private AdSize subMaterial;
    private AdSize extraMaterial;
    private GestureConfig shakeConfig;
    private int count;

    public AdInfo2(JSONObject jsonObject) {
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 255), jsonObject);
        this.type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 57), jsonObject, -1);
        // Each nested object is built only when it is present; an absent one leaves its field
        // null, and isValid checks for that null.
        JSONObject object = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 154), jsonObject);
        if (object != null) {
            this.mainMaterial = new AdSize(object);
        }
        JSONObject object2 = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 127), jsonObject);
        if (object2 != null) {
            this.subMaterial = new AdSize(object2);
        }
        JSONObject object3 = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 244), jsonObject);
        if (object3 != null) {
            this.extraMaterial = new AdSize(object3);
        }
        JSONObject object4 = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 211), jsonObject);
        if (object4 != null) {
            this.shakeConfig = new GestureConfig(object4);
        }
        // Unlike type, which falls back to -1, count is read without an explicit fallback.
        this.count = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 102), jsonObject);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdSize getMainMaterial() {
        return this.mainMaterial;
    }

    public AdSize getSubMaterial() {
        return this.subMaterial;
    }

    public int getCount() {
        return this.count;
    }

    public void setType(int i) {
        this.type = i;
    }

    public GestureConfig getShakeConfig() {
        return this.shakeConfig;
    }

    public int getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isSplash() {
        return isSplashType(this.type);
    }

    public boolean isDownload() {
        return isDownloadType(this.type);
    }

    public boolean isVideo() {
        return isVideoType(this.type);
    }

    /**
     * A non-empty title is required first. Then 0, 4 and 7 need valid main and sub materials; 1
     * and 2 need a valid main material and a non-null extra material, whose own validity is not
     * checked; 3, 5, 6 and 9 need only a valid main material; any other code, such as -1 or 8, is
     * invalid. Example: type 2 with a valid main material and any extra material passes even when
     * subMaterial is null.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(this.title)) {
            return false;
        }
        int i = this.type;
        if (i == 0 || i == 4 || i == 7) {
            AdSize adSize = this.mainMaterial;
            return adSize != null && adSize.isValid() && this.subMaterial != null && this.subMaterial.isValid();
        } else if (i == 1 || i == 2) {
            AdSize adSize2 = this.mainMaterial;
            return adSize2 != null && adSize2.isValid() && this.extraMaterial != null;
        } else if (i == 3 || i == 5) {
            AdSize adSize3 = this.mainMaterial;
            return adSize3 != null && adSize3.isValid();
        } else if (i == 6) {
            AdSize adSize4 = this.mainMaterial;
            return adSize4 != null && adSize4.isValid();
        } else if (i != 9) {
            return false;
        } else {
            AdSize adSize5 = this.mainMaterial;
            return adSize5 != null && adSize5.isValid();
        }
    }

    public boolean isNative() {
        return this.type == 6;
    }

    public void setSubMaterial(AdSize adSize) {
        this.subMaterial = adSize;
    }

    public AdSize getExtraMaterial() {
        return this.extraMaterial;
    }

    public void setShakeConfig(GestureConfig gestureConfig) {
        this.shakeConfig = gestureConfig;
    }

    public boolean isCpa() {
        return isCpaType(this.type);
    }

    public AdInfo2() {
    }

    /**
     * Codes can fall into several categories: 4 and 7 are both CPA and download, and 9 is both CPA
     * and video.
     */
    public static boolean isCpaType(int i) {
        return i == 0 || i == 4 || i == 7 || i == 9;
    }

    public static boolean isSplashType(int i) {
        return i == 5;
    }

    public static boolean isDownloadType(int i) {
        return i == 3 || i == 4 || i == 7;
    }

    public static boolean isVideoType(int i) {
        return i == 1 || i == 2 || i == 9;
    }
}
