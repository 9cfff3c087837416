/*
 * Reads installed-package data from the PackageManager and tracks when that data was last
 * requested. getUserPackageNames builds a single string of up to 300 non-system package names.
 * isPackageInstalled answers one-package queries through a shared PackageExistenceCache that is
 * created lazily. The last request time is held in a static field backed by AdConfigManager, and
 * isCacheStale compares it with the clock.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.vivo.mobilead.manager.AdConfigManager;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PackageInfoHelper {
    private static long lastRequestTime = 0;
    private static PackageExistenceCache packageCache;

    public static String getUserPackageNames(Context context) {
        if (context == null || context.getPackageManager() == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(5);
            if (packageInfoList != null && packageInfoList.size() > 0) {
                int index = 0;
                // index counts only packages that were appended, so the limit is 300 names, not
                // 300 entries scanned.
                for (int i = 0; i < packageInfoList.size() && index < 300; i++) {
                    PackageInfo packageInfo = packageInfoList.get(i);
                    // An exception here, such as a package with a null applicationInfo, ends the
                    // loop; the text built so far is still trimmed and returned.
                    if (packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 && !TextUtils.isEmpty(packageInfo.packageName)) {
                        index++;
                        if (stringBuilder.length() == 0) {
                            stringBuilder.append(StringDecoder.decodeString(new byte[]{}, 165));
                        }
                        stringBuilder.append(packageInfo.packageName).append(StringDecoder.decodeString(new byte[]{}, 245));
                    }
                }
            }
        } catch (Exception e) {
        }
        // Replace the trailing separator
        if (stringBuilder.length() > 1) {
            // With two user apps a and b, the builder holds prefix, a, separator, b, separator
            // before this step, and only the final character is replaced.
            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), StringDecoder2.decode(new byte[]{83}, 46));
        }
        return stringBuilder.toString();
    }

    public static boolean isConfigEnabled() {
        return DeviceInfo.getInstance().isAppListAllowed();
    }

    public static boolean isCacheStale() {
        // 3600 * 1000L is one hour in milliseconds; for example, a request recorded at 5,000 ms
        // counts as stale from 3,605,001 ms onward.
        return System.currentTimeMillis() - getLastRequestTime() > 3600 * 1000L;
    }

    public static int isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            // Invalid input gives 0, the same value as a package that is not installed.
            return 0;
        }
        if (packageCache == null) {
            packageCache = new PackageExistenceCache();
        }
        return packageCache.lookupInstalled(context, packageName);
    }

    public static void setLastRequestTime(long time) {
        lastRequestTime = time;
        AdConfigManager.getInstance().saveLastRequestTime(time);
    }

    private static long getLastRequestTime() {
        // Zero means unset. The loaded value is not written back, so each call reads
        // AdConfigManager again until setLastRequestTime runs.
        if (lastRequestTime != 0) {
            return lastRequestTime;
        }
        return AdConfigManager.getInstance().loadLastRequestTime();
    }

    // Access-ordered cache of package lookups (1 = installed, 0 = not), holding at most 10 entries.
    public static class PackageExistenceCache extends LinkedHashMap<String, Integer> {
        public PackageExistenceCache() {
            // Capacity 11 with load factor 1.0 fits every entry without a rehash; true selects
            // access order, so each get moves its entry to the newest end.
            super(11, 1.0f, true);
        }

        public int lookupInstalled(Context context, String packageName) {
            // containsKey does not change the access order but the following get does, and a hit
            // returns the stored value even if the package has since been installed or removed.
            if (containsKey(packageName)) {
                return get(packageName);
            }
            PackageInfo info = null;
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    info = pm.getPackageInfo(packageName, 0);
                } catch (Exception ignored) {
                }
            }
            // A null PackageManager or a thrown lookup is cached as 0 as well, until the entry is
            // evicted.
            int result = info != null ? 1 : 0;
            put(packageName, result);
            return result;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            // When the 11th distinct package is put, the least recently read entry is dropped,
            // leaving 10.
            return size() > 10;
        }
    }
}
