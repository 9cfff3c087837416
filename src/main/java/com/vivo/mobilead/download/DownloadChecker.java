package com.vivo.mobilead.download;

import android.content.Context;

/** Whether an ad's app is downloaded and complete. */
public class DownloadChecker {
    public static boolean isDownloaded(Context context, String packageName, long size) {
        return DownloadHelper.isSizeMatched(context, packageName, size);
    }
}
