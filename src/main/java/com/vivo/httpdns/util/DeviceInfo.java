package com.vivo.httpdns.util;

import android.os.Build;
import android.text.TextUtils;

import util.strings.o0O0OO0_2;
import util.strings.oOooo_2;

public class DeviceInfo {

    private static final String tag = null;

    public static String getRomVersion() {
        if (Build.VERSION.SDK_INT >= 26) {
            return SystemPropertyReader.getStringOrDefault(o0O0OO0_2.o0O0OO0(new byte[]{}, 195),
                    oOooo_2.o0O0OO0(new byte[]{}, 39));
        } else {
            return SystemPropertyReader.getStringOrDefault(oOooo_2.o0O0OO0(new byte[]{}, 26),
                    oOooo_2.o0O0OO0(new byte[]{}, 32));
        }

    }

    public static String getModelName() {
        String model = SystemPropertyReader.getStringOrDefault(oOooo_2.o0O0OO0(new byte[]{}, 121), "");
        if ("".equals(model)) {
            model = Build.MODEL;
            model = SystemPropertyReader.getStringOrDefault(oOooo_2.o0O0OO0(new byte[]{}, 239), model);
        }

        if ("".equals(model)) {
            model = o0O0OO0_2.o0O0OO0(new byte[]{}, 245);
        } else {
            model = model.replace(oOooo_2.o0O0OO0(new byte[]{}, 109), "");
        }

        return model;
    }

    public static String getDeviceName() {
        String deviceName = SystemPropertyReader.getStringOrDefault(oOooo_2.o0O0OO0(new byte[]{}, 78),
                o0O0OO0_2.o0O0OO0(new byte[]{}, 60));
        if (!TextUtils.isEmpty(deviceName) && !oOooo_2.o0O0OO0(new byte[]{}, 113).equals(deviceName)) {
            if (!deviceName.toLowerCase().contains(o0O0OO0_2.o0O0OO0(new byte[]{}, 134))) {
                deviceName = o0O0OO0_2.o0O0OO0(new byte[]{}, 219) + deviceName;
            }
        } else {
            deviceName = SystemPropertyReader.getStringOrDefault(oOooo_2.o0O0OO0(new byte[]{}, 232),
                    o0O0OO0_2.o0O0OO0(new byte[]{}, 244));
            if (!o0O0OO0_2.o0O0OO0(new byte[]{}, 88).equals(deviceName) && !TextUtils.isEmpty(deviceName)) {
                if (!deviceName.toLowerCase().contains(oOooo_2.o0O0OO0(new byte[]{}, 148))) {
                    deviceName = o0O0OO0_2.o0O0OO0(new byte[]{}, 1) + deviceName;
                }
            } else {
                deviceName = Build.MODEL;
            }
        }

        if (TextUtils.isEmpty(deviceName)) {
            deviceName = o0O0OO0_2.o0O0OO0(new byte[]{}, 213);
        }

        return deviceName;
    }

    public static String getDeviceSerial() {
        String serialNo = SystemPropertyReader.getStringOrDefault(o0O0OO0_2.o0O0OO0(new byte[]{}, 79), "");
        if ("".equals(serialNo)) {
            serialNo = SystemPropertyReader.getStringOrDefault(oOooo_2.o0O0OO0(new byte[]{}, 212), "");
        }

        if ("".equals(serialNo)) {
            serialNo = SystemPropertyReader.getStringOrDefault(oOooo_2.o0O0OO0(new byte[]{}, 227), "");
        }

        if ("".equals(serialNo)) {
            serialNo = oOooo_2.o0O0OO0(new byte[]{}, 198);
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
