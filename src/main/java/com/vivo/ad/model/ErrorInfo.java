/*
 * Reads an error code and message from a JSONObject. Unlike CodeMessage, it passes no fallback for
 * the code and does not implement Serializable.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class ErrorInfo {

    private int code;
    private String message;

    public ErrorInfo(JSONObject errorJsonObj) {
        this.code = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 62), errorJsonObj);
        this.message = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 111), errorJsonObj);
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
