package com.vivo.unionsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataParser {
    public abstract DataResponse parseData(JSONObject json) throws JSONException;

    /**
     * Whether the parser reads the result code itself.
     */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
