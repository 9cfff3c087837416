/*
 * Builds device identity strings (ROM version, model, device name and serial) by reading system
 * properties through SystemPropertyReader.getStringOrDefault. When a read comes back empty, it
 * falls back step by step to Build.MODEL or to fixed strings from StringDecoder2.o0O0OO0. Each key
 * is produced at call time, and no result is cached, so every call reads again. The methods are
 * independent and need no call order.
 */
package com.vivo.httpdns.util;

import android.os.Build;
import android.text.TextUtils;

import util.strings.StringDecoder2;

public class DeviceInfo {

    private static final String tag = null;

    public static String getRomVersion() {
        // API level 26 and above read a different property key and default than older releases. In
        // both branches a failed reflective read returns that default.
        if (Build.VERSION.SDK_INT >= 26) {
            return SystemPropertyReader.getStringOrDefault(StringDecoder2.o0O0OO0(new byte[]{}, 195),
                    StringDecoder2.o0O0OO0(new byte[]{}, 39));
        } else {
            return SystemPropertyReader.getStringOrDefault(StringDecoder2.o0O0OO0(new byte[]{}, 26),
                    StringDecoder2.o0O0OO0(new byte[]{}, 32));
        }

    }

    public static String getModelName() {
        // An empty default lets an unset or unreadable property be told apart from a real value by
        // the equality check below.
        String model = SystemPropertyReader.getStringOrDefault(StringDecoder2.o0O0OO0(new byte[]{}, 121), "");
        if ("".equals(model)) {
            model = Build.MODEL;
            // Build.MODEL is passed as the default, so the second property wins only when it is
            // set. If both reads fail, the result is Build.MODEL.
            model = SystemPropertyReader.getStringOrDefault(StringDecoder2.o0O0OO0(new byte[]{}, 239), model);
        }

        // An empty result after both lookups, for example when Build.MODEL itself is empty, is
        // replaced by a fixed string. Otherwise every occurrence of a fixed substring is removed
        // from the model.
        if ("".equals(model)) {
            model = StringDecoder2.o0O0OO0(new byte[]{}, 245);
        } else {
            model = model.replace(StringDecoder2.o0O0OO0(new byte[]{}, 109), "");
        }

        return model;
    }

    public static String getDeviceName() {
        String deviceName = SystemPropertyReader.getStringOrDefault(StringDecoder2.o0O0OO0(new byte[]{}, 78),
                StringDecoder2.o0O0OO0(new byte[]{}, 60));
        // A name counts as usable when it is non-empty and not equal to one excluded string. It
        // then gets a fixed prefix unless its lowercase form already contains a given substring.
        if (!TextUtils.isEmpty(deviceName) && !StringDecoder2.o0O0OO0(new byte[]{}, 113).equals(deviceName)) {
            if (!deviceName.toLowerCase().contains(StringDecoder2.o0O0OO0(new byte[]{}, 134))) {
                deviceName = StringDecoder2.o0O0OO0(new byte[]{}, 219) + deviceName;
            }
        } else {
            // A second property is tried with the same test-and-prefix rule and its own excluded
            // value. Build.MODEL is used when that value is also empty or excluded.
            deviceName = SystemPropertyReader.getStringOrDefault(StringDecoder2.o0O0OO0(new byte[]{}, 232),
                    StringDecoder2.o0O0OO0(new byte[]{}, 244));
            if (!StringDecoder2.o0O0OO0(new byte[]{}, 88).equals(deviceName) && !TextUtils.isEmpty(deviceName)) {
                if (!deviceName.toLowerCase().contains(StringDecoder2.o0O0OO0(new byte[]{}, 148))) {
                    deviceName = StringDecoder2.o0O0OO0(new byte[]{}, 1) + deviceName;
                }
            } else {
                deviceName = Build.MODEL;
            }
        }

        // Build.MODEL can be empty, so a fixed string is substituted as the last resort.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = StringDecoder2.o0O0OO0(new byte[]{}, 213);
        }

        return deviceName;
    }

    public static String getDeviceSerial() {
        // Three properties are tried in order, each with an empty default, and the first non-empty
        // value wins. A fixed string is returned when all three are empty.
        String serialNo = SystemPropertyReader.getStringOrDefault(StringDecoder2.o0O0OO0(new byte[]{}, 79), "");
        if ("".equals(serialNo)) {
            serialNo = SystemPropertyReader.getStringOrDefault(StringDecoder2.o0O0OO0(new byte[]{}, 212), "");
        }

        if ("".equals(serialNo)) {
            serialNo = SystemPropertyReader.getStringOrDefault(StringDecoder2.o0O0OO0(new byte[]{}, 227), "");
        }

        if ("".equals(serialNo)) {
            serialNo = StringDecoder2.o0O0OO0(new byte[]{}, 198);
        }

        return serialNo;
    }

    public static class Keys {
        private static final String keyOne = null;
        private static final String keyTwo = null;
        private static final String keyThree = null;
        private static final String keyFour = null;
        private static final String keyFive = null;
        private static final String keySix = null;
        private static final String keySeven = null;
        private static final String keyEight = null;
    }
}
