/*
 * Adds a total, defaulting to 0, to the text and count that LabelCount parses from the same
 * JSONObject.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import util.strings.StringDecoder2;

import org.json.JSONObject;

public class LabelWithCount extends LabelCount {
    private int total;

    public LabelWithCount(JSONObject labelWithCountJson) {
        super(labelWithCountJson);
        total = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 72), labelWithCountJson, 0);
    }

    public int getTotal() {
        return total;
    }
}
