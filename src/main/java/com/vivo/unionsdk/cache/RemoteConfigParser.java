/*
 * Turns a server reply into a flat map of config strings. It reads one string field from a nested
 * object, parses that string as JSON again, and copies each top-level key and value into the
 * response data that ConfigCache writes to its preferences.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;

import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;

import java.util.HashMap;
import java.util.Iterator;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigParser extends DataParser {
    public RemoteConfigParser(Context context) {}

    @Override
    public DataResponse parseData(JSONObject json) throws JSONException {
        String string =
                json
                        .getJSONObject(StringDecoder.decodeString(new byte[] {}, 143))
                        .getString(
                                StringDecoder2.decode(new byte[] {}, 48));
        // The field holds JSON text rather than an object, so it is parsed a second time;
        // malformed text throws JSONException to the loader.
        JSONObject configJson = new JSONObject(string);
        Iterator<String> keys = configJson.keys();
        HashMap hashMap = new HashMap();
        while (keys.hasNext()) {
            String key = keys.next();
            // getString turns non-string values into their text form.
            hashMap.put(key, configJson.getString(key));
        }
        DataResponse dataResponse = new DataResponse();
        dataResponse.setData(hashMap);
        return dataResponse;
    }
}
