/*
 * Reads facts about the running application from its Context and PackageManager and memoizes them
 * in static fields shared by the whole process. The package name, version code, version name and
 * manifest meta-data are fetched on first use and then served from the cache. getMetaData goes
 * through getApplicationInfo, and the version getters go through getPackageInfo; both lookups
 * return null instead of throwing when the package cannot be found. The remaining helpers derive
 * shortened or cleaned forms of a given package name, and they treat the app's own package as a
 * special case that yields an empty string.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vivo.httpdns.log.Logger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * Package information of the current application.
 */
public class AppPackageInfo {

    public static final String NULL_STRING = null;
    /**
     * UNSET is null, so the version caches below count as unfilled until a non-null value is
     * stored in them.
     */
    private static final String UNSET = null;
    private static String versionCodeCache = UNSET;
    private static String versionNameCache = UNSET;
    private static String packageNameCache = UNSET;
    private static Bundle metaDataCache = null;

    public static String getPackageName(final Context applicationContext) {
        // TextUtils.isEmpty treats null and "" alike, so the lookup repeats until the context
        // returns a non-empty name; the argument is only dereferenced on that path.
        if (TextUtils.isEmpty(packageNameCache)) {
            packageNameCache = applicationContext.getPackageName();
        }
        return packageNameCache;
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(final Context context) {
        final String packageName = context.getPackageName();
        try {
            final PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is what makes ApplicationInfo.metaData populated, and getMetaData
            // depends on it; a missing PackageManager yields null rather than an exception.
            return packageManager == null ? null : packageManager.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
        } catch (final PackageManager.NameNotFoundException e) {
            // A lookup failure is logged only in verbose mode and then falls through to the null
            // return.
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 59),
                        StringDecoder2.decode(new byte[]{}, 211), e);
            }
        }
        return null;
    }

    @Nullable
    public static Bundle getMetaData(final Context context) {
        if (context == null) {
            return null;
        }
        // A null ApplicationInfo or a null metaData leaves the cache null, so the lookup is
        // retried on the next call; once a Bundle is stored, it is returned as-is for the life of
        // the process.
        if (metaDataCache == null) {
            final ApplicationInfo applicationInfo = getApplicationInfo(context);
            metaDataCache = applicationInfo != null ? applicationInfo.metaData : null;
        }
        return metaDataCache;
    }

    @Nullable
    private static PackageInfo getPackageInfo(final Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 requests only the basic PackageInfo fields, which is enough for versionCode
            // and versionName.
            return packageManager != null ? packageManager.getPackageInfo(
                    context.getPackageName(), 0) : null;
        } catch (PackageManager.NameNotFoundException e) {
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 160),
                        StringDecoder2.decode(new byte[]{}, 213), e);
            }
        }
        return null;
    }

    public static String getVersionCode(Context context) {
        // A null context returns a decoded default and leaves the cache untouched.
        if (context == null) {
            return StringDecoder.decodeString(new byte[]{}, 199);
        }
        // String.valueOf never yields null, so the first call with a context fills the cache for
        // good; this includes the "-1" stored when PackageInfo is unavailable, so a failed lookup
        // is not retried.
        if (versionCodeCache == UNSET) {
            final PackageInfo packageInfo = getPackageInfo(context);
            versionCodeCache = String.valueOf(packageInfo != null ? packageInfo.versionCode : -1);
        }
        return versionCodeCache;
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return StringDecoder2.decode(new byte[]{}, 109);
        }
        if (versionNameCache == UNSET) {
            final PackageInfo packageInfo = getPackageInfo(context);
            // A null PackageInfo or an empty versionName falls back to a decoded default, which is
            // then cached like a real name.
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                versionNameCache = packageInfo.versionName;
            } else {
                versionNameCache = StringDecoder.decodeString(new byte[]{}, 89);
            }
        }
        return versionNameCache;
    }

    private static String abbreviatePackageName(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        // String.split drops trailing empty pieces, so the array can come back empty; the next
        // check returns the input unchanged in that case.
        final String[] parts = packageName.split(StringDecoder.decodeString(new byte[]{}, 248));
        final int lenght = parts.length;
        if (lenght <= 0) {
            return packageName;
        }
        // One to three parts return only the last part, so a three-part name yields just its final
        // segment.
        if (lenght <= 3) {
            return parts[lenght - 1];
        }

        // Longer names keep a tail of segments. Four or five parts start at index 2, giving two or
        // three segments; six or more keep exactly the last three. For example, eight parts keep
        // indices 5, 6 and 7, joined by the decoded separator.
        int start = lenght >= 6 ? lenght - 3 : 2;
        String abridge = "";
        for (int i = start; i < lenght; i++) {
            abridge += parts[i];
            if (i != lenght - 1) {
                abridge += StringDecoder2.decode(new byte[]{}, 164);
            }
        }
        return abridge;
    }

    public static String getAbbreviatedPackageName(final Context applicationContext,
            final String packageName) {
        // Without a context the own-package check is skipped, so even the app's own name gets
        // abbreviated.
        if (applicationContext == null) {
            return abbreviatePackageName(packageName);
        }
        // An empty name or the app's own package yields an empty string rather than an
        // abbreviation.
        if (TextUtils.isEmpty(packageName)
                || applicationContext.getPackageName().equals(packageName)) {
            return "";
        }
        return abbreviatePackageName(packageName);
    }

    public static String getPackageNameOrDefault(final Context applicationContext,
            final String packageName) {
        // The context is used only when packageName is null or empty.
        return TextUtils.isEmpty(packageName) ? applicationContext.getPackageName() : packageName;
    }

    public static String sanitizeName(final Context applicationContext, final String packageName) {
        String result = "";
        // Only a non-empty name that differs from the app's own package survives; every other
        // input reaches replaceAll as an empty string.
        if (!TextUtils.isEmpty(packageName)
                && !packageName.equals(applicationContext.getPackageName())) {
            result = packageName;
        }
        result = result.replaceAll(StringDecoder.decodeString(new byte[]{}, 67),
                StringDecoder.decodeString(new byte[]{}, 80));
        return result;
    }

}
