/*
 * Gives the device ids by passing the context on to Device.getDeviceAvalidIds and returning its
 * IdInfo unchanged.
 */
package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.utils.Device;

public class MiitIds {
    public static IdInfo getDeviceAvalidIds(Context context) {
        return Device.getDeviceAvalidIds(context);
    }
}
