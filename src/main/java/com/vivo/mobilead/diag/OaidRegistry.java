package com.vivo.mobilead.diag;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.provider.DeviceIdUtil;

/** Looks the OAID up in the device's id provider and tells the callback. */
public class OaidRegistry {

    public static void register(Context context, IdentifierCallback callback) {
        try {
            String oaid = DeviceIdUtil.getOaid(context);
            if (TextUtils.isEmpty(oaid)) {
                callback.onFailure(new IllegalStateException("no OAID"));
            } else {
                callback.onSuccess(oaid);
            }
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
