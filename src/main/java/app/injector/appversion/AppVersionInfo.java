/*
 * Reads this app's version code and name from the PackageManager, caches them in static fields,
 * stores them in preferences and compares the stored pair with the current one. getVersionCode
 * fills both fields on its first successful lookup, so saveVersionInfo and hasVersionChanged call
 * it before they read versionName.
 */
package app.injector.appversion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.assets.loader.PrefsHelper;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AppVersionInfo {
    /**
     * -1 marks that no lookup has succeeded yet, so getVersionCode queries the PackageManager
     * again on the next call.
     */
    public static long versionCode = -1;
    public static String versionName = "";

    static {
        StringDecoder2.decodeString(new byte[]{}, 59);
    }

    // 保存 versionCode 和 versionName
    public static void saveVersionInfo(Context context) {
        // Called first so that versionName is filled before it is written below.
        long code = getVersionCode(context);
        PrefsHelper.putLong(StringDecoder.decodeString(new byte[]{}, 92), "", code);
        PrefsHelper.putString(StringDecoder.decodeString(new byte[]{}, 49), "", versionName);
    }

    // 获取VersionCode方法
    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info;

            try {
                info = pm.getPackageInfo(context.getPackageName(), 0);
                // From API 28 the long code is used, which also carries the major version in its
                // upper bits; older releases only have the int field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }

        return versionCode;
    }

    public static boolean hasVersionChanged(Context context) {
        boolean hasFirstRecord = PrefsHelper.contains(StringDecoder2.decodeString(new byte[]{}, 48), "");
        // Defaults to true, so a missing record counts as a changed version.
        boolean newVersion = true;

        if (hasFirstRecord
                && PrefsHelper.contains(StringDecoder2.decodeString(new byte[]{}, 90), "")) {
            // get current versionCode and versionName and previous build record
            long currentVersionCode = getVersionCode(context);
            long prevVersionCode = PrefsHelper.getLong(StringDecoder2.decodeString(new byte[]{}, 197), "", -1L);
            String prevVersionName = PrefsHelper.getString(StringDecoder.decodeString(new byte[]{}, 49), "", "");

            // compare version info with the version record
            if (currentVersionCode == prevVersionCode && versionName.equals(prevVersionName)) {
                newVersion = false;
            }
        }

        return newVersion;
    }
}
