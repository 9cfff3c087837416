/*
 * Holds a string-to-string map parsed from JSON and reads its entries by key. Lookups return an
 * empty string rather than null when the map or the entry is missing.
 */
package ad.mediation.base;

import app.ad.cache.AdConfigStore;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import java.util.HashMap;

public class JsonParams {

    public HashMap<String, String> values = null;

    public String getPrimaryValue() {
        return getValue(StringDecoder2.decode(new byte[]{}, 134));
    }

    public String getValue(String key) {
        String val = null;
        if (values != null) {
            val = values.get(key);
        }
        if (val == null) {
            val = "";
        }
        return val;
    }

    /**
     * The parsed map replaces values only if it contains the required key; otherwise the earlier
     * values stay in place and false is returned.
     */
    public boolean parseValues(String json) {
        HashMap<String, String> tmp = AdConfigStore.parseJsonMap(json);
        if (tmp.containsKey(StringDecoder.decodeString(new byte[]{}, 162))) {
            values = tmp;
            return true;
        }
        return false;
    }

    public String getAppId() {
        return getValue(StringDecoder.decodeString(new byte[]{}, 71));
    }
}
