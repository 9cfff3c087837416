/*
 * Pairs a text label with a count parsed from a JSONObject. LabelWithCount extends it with a total
 * and reuses this constructor for the shared fields.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class LabelCount implements Serializable {

    private String text;
    private int count;

    public LabelCount(JSONObject labelCountJson) {
        text = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 135), labelCountJson);
        // No fallback is passed for the count, unlike LabelWithCount's total, which defaults to 0.
        count = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 141), labelCountJson);
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }
}
