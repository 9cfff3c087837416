/*
 * Static helpers that send named events to the AnalyticsManager singleton, always with
 * SdkManager's application as context. Each sending method catches Throwable and prints it, so
 * reporting failures never reach callers. reportWithDeviceInfo is the only one that builds its own
 * payload, and only for one particular event name. reportEventObjects turns arbitrary values into
 * strings before sending.
 */
package com.report.helper;

import android.text.TextUtils;

import com.gdjxhs.toubnk;
import com.talmetec.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;
import app.boot.init.SdkManager;

public final class EventReporter {
    private static boolean enabled;

    private EventReporter() {
    }

    public static void reportWithDeviceInfo(String str) {
        HashMap<String, String> hashMap;
        try {
            // Any name other than this StringDecoder constant, including null, is sent with no
            // parameters and the method returns; TextUtils.equals treats two nulls as equal and
            // null against a non-null string as unequal.
            if (!TextUtils.equals(str, StringDecoder.decodeString(new byte[] {}, 26))) {
                AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), str);
                return;
            }
            hashMap = new HashMap<>();
            // The send sits in the same block as the four lookups, so a failure while reading any
            // config value drops the whole event instead of sending a partial map.
            try {
                // Each key comes from a decoder call and each value from toubnk.getConfigString,
                // looked up by a second decoded key.
                hashMap.put(StringDecoder2.decodeString(new byte[] {}, 229), toubnk.getConfigString(StringDecoder.decodeString(new byte[] {}, 37)));
                hashMap.put(StringDecoder2.decodeString(new byte[] {}, 250), toubnk.getConfigString(StringDecoder2.decodeString(new byte[] {}, 188)));
                hashMap.put(StringDecoder2.decodeString(new byte[] {}, 49), toubnk.getConfigString(StringDecoder2.decodeString(new byte[] {}, 209)));
                hashMap.put(StringDecoder.decodeString(new byte[] {}, 133), toubnk.getConfigString(StringDecoder2.decodeString(new byte[] {}, 39)));
                AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), str, hashMap);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void checkEnabled() {
        boolean current = enabled;
    }

    public static void reportEvent(String str, HashMap<String, String> hashMap) {
        try {
            // The map is passed through unchanged, null included.
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), str, hashMap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void reportEventObjects(String str, Map<String, Object> map) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            // A null map still sends the event, just with an empty parameter map.
            if (map != null) {
                for (String key : map.keySet()) {
                    // String concatenation turns a null value into the text "null", so {"level":
                    // 3, "tag": null} is sent as {"level": "3", "tag": "null"}.
                    hashMap.put(key, "" + map.get(key));
                }
            }
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), str, hashMap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
