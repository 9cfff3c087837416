/*
 * Checks a plugin APK on disk and installs it, or downloads one and then runs the same path.
 * installFromFile passes straight to validateAndInstall, which returns an int status.
 * downloadAndInstall copies the downloaded stream into the app files directory, calls
 * installFromFile on that copy, and reports the status to StabilityReporter.
 */
package com.vivo.unionsdk.m.config.load.fetch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.m.config.PluginInfo;
import com.vivo.unionsdk.module.config.load.model.PluginConfig;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.LoadCallback;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * Plugin APK 安装 / 下载安装工具类。
 */
public class PluginInstaller {

    public static int installFromFile(Context context, String filePath, PluginConfig pluginConfig) {
        return validateAndInstall(context, filePath, pluginConfig);
    }

    /**
     * Returns 0 on success. Otherwise it returns -1 for a null context or config, 3 for an
     * unreadable archive, 2 for a missing or zero min version, 4 for a checksum mismatch, and 5
     * when PluginLoader refuses the install.
     */
    private static int validateAndInstall(Context context, String filePath, PluginConfig pluginConfig) {
        if (context == null || pluginConfig == null) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 54), StringDecoder2.decodeString(new byte[]{}, 56));
            return -1;
        }
        int minVersion = 0;
        try {
            // The flag 128 is PackageManager.GET_META_DATA. Without it the metaData bundle read
            // below would not be filled in.
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(filePath, 128);
            if (packageArchiveInfo == null) {
                LOG.d(StringDecoder2.decodeString(new byte[]{}, 154), StringDecoder.decodeString(new byte[]{}, 80));
                return 3;
            }
            // If the APK has no meta-data, bundle is null and get() throws. The catch then leaves
            // minVersion at 0, so the method returns 2.
            Bundle bundle = packageArchiveInfo.applicationInfo.metaData;
            Object obj = bundle.get(StringDecoder2.decodeString(new byte[]{}, 6));
            if (obj != null) {
                // Any value is read through its string form, with 0 as the fallback.
                minVersion = Helpers.stringToInt(obj.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decodeString(new byte[]{}, 247), StringDecoder2.decodeString(new byte[]{}, 79), e);
            minVersion = 0;
        }
        // A zero here covers an absent key, an exception, and a value that converts to 0, so all
        // three are rejected alike.
        if (minVersion == 0) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 166), StringDecoder.decodeString(new byte[]{}, 251));
            return 2;
        }
        File file = new File(filePath);
        String digest = FileUtils.digest(file, StringDecoder.decodeString(new byte[]{}, 78));
        // Both the expected checksum and the computed digest must be non-empty, and they are
        // compared ignoring case. For example, "AB12" matches "ab12", but an empty config checksum
        // always fails with 4.
        if (TextUtils.isEmpty(pluginConfig.checksum) || TextUtils.isEmpty(digest) || !pluginConfig.checksum.equalsIgnoreCase(digest)) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 239), StringDecoder.decodeString(new byte[]{}, 106));
            return 4;
        }
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.size = -1;
        pluginInfo.packageName = pluginConfig.packageName;
        pluginInfo.name = pluginConfig.name;
        pluginInfo.version = pluginConfig.version;
        pluginInfo.minVersion = minVersion;
        // This digest is computed again with its own algorithm name, separately from the checksum
        // digest above.
        pluginInfo.md5 = FileUtils.digest(file, StringDecoder2.decodeString(new byte[]{}, 221));
        pluginInfo.apkPath = filePath;
        boolean installPlugin = PluginLoader.installPlugin(context, pluginInfo);
        LOG.d(StringDecoder2.decodeString(new byte[]{}, 44), StringDecoder.decodeString(new byte[]{}, 83) + installPlugin);
        if (installPlugin) {
            return 0;
        }
        return 5;
    }

    public static void downloadAndInstall(final Context context, final PluginConfig pluginConfig) {
        if (pluginConfig == null) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 239), StringDecoder2.decodeString(new byte[]{}, 79));
            return;
        }
        LOG.d(StringDecoder2.decodeString(new byte[]{}, 75), StringDecoder2.decodeString(new byte[]{}, 160) + pluginConfig.name);
        // The load failure callback only logs, so a failed download sends nothing to
        // StabilityReporter.
        DataLoader.load(pluginConfig.downloadUrl, 1, null, new LoadCallback() {
            @Override // com.vivo.unionsdk.request.LoadCallback
            public void onDataLoaded(InputStream inputStream) {
                // This PluginInfo carries only version, name and size. It is used solely to delete
                // the plugin after a failed install, since the install itself builds its own info.
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.version = pluginConfig.version;
                pluginInfo.name = pluginConfig.name;
                pluginInfo.size = -1;
                String num = String.valueOf(pluginInfo.version);
                StabilityReporter.reportVersion(context, String.valueOf(pluginInfo.version));
                // The copy is written under the app files directory and named after the plugin. A
                // later download of the same plugin therefore writes to the same path.
                String absolutePath = context.getFilesDir().getAbsolutePath() + StringDecoder.decodeString(new byte[]{}, 181) + pluginConfig.name;
                if (FileUtils.copyToFile(inputStream, new File(absolutePath), false)) {
                    int installFromFile = installFromFile(context, absolutePath, pluginConfig);
                    // Every non-zero status undoes the plugin through PluginLoader.deletePlugin. A
                    // failure in that deletion is caught and logged, so the result report that
                    // follows still runs.
                    if (installFromFile != 0) {
                        LOG.e(StringDecoder2.decodeString(new byte[]{}, 249), StringDecoder2.decodeString(new byte[]{}, 170));
                        try {
                            PluginLoader.deletePlugin(context, pluginInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecoder2.decodeString(new byte[]{}, 182), StringDecoder.decodeString(new byte[]{}, 184));
                        }
                        // The report takes a status flag (1 here, 0 on success), the install code
                        // and the version string.
                        StabilityReporter.reportResult(context, 1, installFromFile, num);
                        return;
                    }
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 24), StringDecoder2.decodeString(new byte[]{}, 223));
                    StabilityReporter.reportResult(context, 0, installFromFile, num);
                    return;
                }
                // A failed copy is reported with status 1 and code 1. No other path returns 1, so
                // this failure can be told apart from install failures.
                StabilityReporter.reportResult(context, 1, 1, num);
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 86), StringDecoder.decodeString(new byte[]{}, 65));
            }

            @Override // com.vivo.unionsdk.request.LoadCallback
            public void onDataLoadFailed(LoadError loadError) {
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 121), StringDecoder.decodeString(new byte[]{}, 73));
            }
        }, null);
    }
}
