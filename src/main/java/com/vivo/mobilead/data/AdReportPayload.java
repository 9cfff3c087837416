/*
 * Holds four report fields and turns them into a JSONObject whose keys are decoded strings. extra
 * and content default to empty strings, while adId and source stay null until they are set. toJson
 * logs any failure and then returns null, so callers must handle a null result.
 */
package com.vivo.mobilead.data;

import com.vivo.mobilead.util.LogUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class AdReportPayload {

    private String adId;
    private String extra = "";
    private String content = "";
    private String source;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so an unset adId or source is left
            // out of the output instead of being written as null.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 85), adId);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 185), source);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 99), extra);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 60), content);
            return jsonObject;
        } catch (Exception e) {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 111) + e);
        }
        return null;
    }
}
