package com.vivo.mobilead.provider;

import android.content.Context;

/** Device ids (OAID, VAID) and the id service status, read from the vendor's id provider through ProviderHelper. */
public class DeviceIdUtil {

    static final int ID_PROVIDER = 1;
    static final int STATUS_PROVIDER = 0;

    public static String getOaid(Context context) {
        return new ProviderHelper(context).queryValue(ID_PROVIDER, "OAID");
    }

    public static String getVaid(Context context) {
        return new ProviderHelper(context).queryValue(ID_PROVIDER, "VAID");
    }

    public static String getVendorStatus(Context context) {
        return new ProviderHelper(context).queryValue(STATUS_PROVIDER, null);
    }
}
