package com.vivo.ic;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.utils.Device;

/** Phone facts for the vendor libraries (ad SDK requests, http-dns switch). */
public class SystemUtils {
    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getProductName() {
        return Device.getProductName();
    }

    public static String getImei(Context context) {
        return Device.getImei(context);
    }
}
