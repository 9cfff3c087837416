package com.vivo.mobilead.download;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Where an ad's APK is kept and whether it is complete. */
public class DownloadHelper {

    private static final Map<String, Boolean> sizeChecks = new ConcurrentHashMap<>();

    /** The download library keeps no query of earlier tasks: no earlier id is found. */
    public static long findDownloadId(String appName, String packageName) {
        return -1;
    }

    /** File name of the package's APK. */
    public static String encodePackage(String packageName) {
        return packageName + ".apk";
    }

    public static String getApkPath(Context context, String packageName) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, encodePackage(packageName)).getPath();
    }

    /** The APK is there with the size the ad announces. */
    public static boolean isSizeMatched(Context context, String packageName, long size) {
        if (context == null || packageName == null) {
            return false;
        }
        Boolean matched = sizeChecks.get(packageName);
        if (matched == null) {
            File file = new File(getApkPath(context, packageName));
            matched = file.exists() && file.length() == size;
            sizeChecks.put(packageName, matched);
        }
        return matched;
    }

    /** Forgets the size checks (the file may have changed). */
    public static void reset() {
        sizeChecks.clear();
    }

    /** Deletes the package's APK. */
    public static void clearRecord(String packageName) {
        if (packageName == null) {
            return;
        }
        sizeChecks.remove(packageName);
        Context context = com.vivo.mobilead.manager.AdManager2.getInstance().getContext();
        if (context != null) {
            new File(getApkPath(context, packageName)).delete();
        }
    }
}
