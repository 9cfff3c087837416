/*
 * Sorts the device into phone or tablet by the screen size class of its configuration.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

/** Kind of device for ad requests: 0 phone, 1 tablet. */
public class DeviceInfoUtils {

    public static int getDeviceType(Context context) {
        if (context == null) {
            return 0;
        }
        // Only the size bits of screenLayout count: large and xlarge give tablet, while small,
        // normal and undefined give phone.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
    }
}
