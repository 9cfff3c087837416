/*
 * Base for response parsers: parse rejects a null body with RequestException 402123 and otherwise
 * delegates to the subclass's parseBody, so implementations reached this way get a non-null
 * object.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.network.RequestException;

import util.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser extends ConfigConstants {

    public abstract Object parseBody(JSONObject json) throws RequestException, JSONException;

    public Object parse(JSONObject json) throws RequestException, JSONException {
        if (json != null) {
            return parseBody(json);
        }
        throw new RequestException(402123, StringDecoder.decodeString(new byte[]{}, 205));
    }
}
