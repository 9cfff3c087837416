package com.vivo.mobilead.util;

import android.os.Environment;
import android.os.StatFs;

/** Free and total space of the external storage, sent with ad-list requests on vivo phones. */
public class SdCardInfo {

    private static final SdCardInfo INSTANCE = new SdCardInfo();

    public static SdCardInfo getInstance() {
        return INSTANCE;
    }

    /** "free,total" in bytes of the external storage, or "" when it cannot be read. */
    public String getPath(int adStyle) {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() + "," + stat.getTotalBytes();
        } catch (Exception e) {
            return "";
        }
    }
}
