/*
 * Extends AdInfo2 with a video width, height and duration, plus an AdSize built from a nested
 * object in the same JSON. isVideo decides from the inherited getType whether the ad counts as
 * video. isSizeValid compares this size against the one returned by the inherited getMainMaterial.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class VideoAd extends AdInfo2 {

    private int videoWidth;
    private int videoHeight;
    private int duration;
    private AdSize size;

    public VideoAd(JSONObject jsonObject) {
        super(jsonObject);
        // A null JSON skips every read, leaving the numbers at 0 and size null.
        if (jsonObject != null) {
            // Read but not kept
            JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 202), jsonObject);
            videoWidth = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 93), jsonObject);
            videoHeight = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 49), jsonObject);
            duration = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 202), jsonObject);
            JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 41), jsonObject);
            // The nested object is optional; without it size stays null and isSizeValid returns
            // false.
            JSONObject mainMaterial = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 216), jsonObject);
            if (mainMaterial != null) {
                size = new AdSize(mainMaterial);
            }
        }
    }

    @Override
    public boolean isVideo() {
        // Types 1, 2 and 9 count as video, and every other type does not.
        return getType() == 1 || getType() == 2 || getType() == 9;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public AdSize getSize() {
        return size;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isSizeValid() {
        AdSize mainMaterialSize = getMainMaterial();
        AdSize videoSize = getSize();
        // True only when both sizes exist, both have non-negative maximums, and the main
        // material's maximums, after each size's scale, fit within the video's. For example,
        // 300x200 against 320x240 passes, while 330x200 fails.
        return mainMaterialSize != null && mainMaterialSize.hasMaxSize()
                && videoSize != null && videoSize.hasMaxSize()
                && mainMaterialSize.getMaxWidth() <= videoSize.getMaxWidth()
                && mainMaterialSize.getMaxHeight() <= videoSize.getMaxHeight();
    }
}
