/*
 * Static helpers that pass link handling and log switching through to the link library. They also
 * build a request parameter map from a single input string. buildRequestParams always starts with
 * four keys set to empty values and fills in four more only when the input is non-empty.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import util.link.LinkHandler;
import util.link.log.LogSwitch;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import com.vivo.mobilead.manager.AdManager;

public class SdkParamUtil {

    public static void openLink(Context context, String str) {
        if (context != null && !TextUtils.isEmpty(str)) {
            LinkHandler.openLink(context, str);
        }
    }

    public static Map<String, String> buildRequestParams(String str) {
        // These four keys are always present with empty values, so callers see the same base keys
        // even for empty input.
        Map<String, String> options = new HashMap<String, String>();
        options.put(StringDecoder.decodeString(new byte[]{}, 126), "");
        options.put(StringDecoder.decodeString(new byte[]{}, 90), "");
        options.put(StringDecoder2.decode(new byte[]{}, 19), "");
        options.put(StringDecoder2.decode(new byte[]{}, 192), "");

        if (TextUtils.isEmpty(str)) {
            return options;
        }
        // If any value source throws, entries already put stay in the map and the rest are
        // missing; the partial map is still returned.
        try {
            options.put(StringDecoder.decodeString(new byte[]{}, 110), LinkHandler.getInstance().createValue(null));
            options.put(StringDecoder2.decode(new byte[]{}, 57), LinkHandler.getInstance().processValue(str));
            options.put(StringDecoder.decodeString(new byte[]{}, 148), str);
            options.put(StringDecoder2.decode(new byte[]{}, 190), AdManager.getInstance().getParamValue());
        } catch (Exception e) {
        }

        return options;
    }


    public static void setLogEnabled(boolean enabled) {
        LogSwitch.setEnabled(enabled);
    }
}
