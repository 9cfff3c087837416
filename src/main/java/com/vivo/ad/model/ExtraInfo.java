/*
 * Holds a count and a label read from a JSONObject, with the count falling back to 0. The public
 * queryMatched flag is never set here and starts false.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;

import org.json.JSONObject;

public class ExtraInfo implements Serializable {
    private Integer count;
    private String label;

    public boolean queryMatched;

    public ExtraInfo(JSONObject jsonObject) {
        // getInt returns an int that autoboxes into the Integer field, so getCount never returns
        // null for an instance built this way.
        count = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 171), jsonObject,0);
        label = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 184), jsonObject);
    }

    public String getLabel() {
        return label;
    }

    public Integer getCount() {
        return count;
    }
}
