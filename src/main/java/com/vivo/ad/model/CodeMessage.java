/*
 * Wraps a numeric code and a message read from a JSONObject. The code falls back to -1, so callers
 * see -1 whenever the key is absent.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class CodeMessage implements Serializable {
    /**
     * The fields are declared below the constructor, but Java assigns them here regardless of
     * declaration order.
     */
    public CodeMessage(JSONObject jsonObject) {
        code = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 174), jsonObject, -1);
        message = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 1), jsonObject);
    }

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
