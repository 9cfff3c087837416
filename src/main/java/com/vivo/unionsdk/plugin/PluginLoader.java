/*
 * Verifies, installs, loads and deletes plugin APKs described by PluginInfo. Per-plugin data paths
 * are built from the app files directory, fixed text and the plugin name's hashCode. installPlugin
 * extracts native libraries and registers the plugin as enabled. createClassLoader copies selected
 * manifest meta-data into SDK config and builds a PluginClassLoader over the APK. deletePlugin
 * removes the data directory and the APK file.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.m.config.PluginInfo;
import com.vivo.unionsdk.m.config.PluginRegistry;
import com.vivo.unionsdk.client.loader.PluginClassLoader;
import com.vivo.unionsdk.client.loader.SdkInitializer;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PluginLoader {

    public static boolean installPlugin(Context appContext, PluginInfo pluginInfo) {
        if (!verifyPlugin(pluginInfo)) {
            return false;
        }
        try {
            // Verification still runs first, but an already-enabled plugin skips re-extraction and
            // registration.
            if (pluginInfo.enabled) {
                return true;
            }
            String dataDirPath = appContext.getFilesDir().getAbsolutePath()
                    + StringDecoder.decode(new byte[]{}, 165)
                    + pluginInfo.name.hashCode();
            String nativeLibDirPath = dataDirPath + StringDecoder.decode(new byte[]{}, 76);
            PluginExtractor.extract(appContext, pluginInfo.apkPath, nativeLibDirPath);
            // Set only after extraction returns; if extraction throws, enabled stays false and the
            // catch returns false.
            pluginInfo.enabled = true;
            PluginRegistry.getInstance(appContext).register(pluginInfo);
            return true;
        } catch (Exception e) {
            CrashReporter.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context appContext, PluginInfo pluginInfo) {
        PackageInfo apkInfo = appContext.getPackageManager().getPackageArchiveInfo(pluginInfo.apkPath,
                PackageManager.GET_META_DATA);
        Bundle bundle = apkInfo.applicationInfo.metaData;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Only non-empty keys starting with the fixed prefix are forwarded into SDK
                // config.
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder.decode(new byte[]{}, 77))) {
                    SdkInitializer.getInstance().putConfig(key, bundle.getString(key));
                }
            }
        }

        SdkInitializer.getInstance().putConfig(StringDecoder.decode(new byte[]{}, 180), pluginInfo.apkPath);

        String dataDirPath = appContext.getFilesDir().getAbsolutePath()
                + StringDecoder2.decode(new byte[]{}, 133)
                + pluginInfo.name.hashCode();
        String nativeBaseDir = dataDirPath + StringDecoder2.decode(new byte[]{}, 147);
        String nativeLibDir = dataDirPath + StringDecoder2.decode(new byte[]{}, 216);
        // The native library directory is created before the loader that searches it is built.
        new File(nativeLibDir).mkdirs();
        // The parent is the loader of Context.class, so framework classes come from there; the
        // SDK's own loader is registered separately as a fallback.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(pluginInfo.apkPath, nativeLibDir, nativeBaseDir,
                Context.class.getClassLoader());
        pluginClassLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return pluginClassLoader;
    }

    public static void deletePlugin(Context appContext, PluginInfo pluginInfo) {
        String dataDirPath = appContext.getFilesDir().getAbsolutePath()
                + StringDecoder.decode(new byte[]{}, 114)
                + pluginInfo.name.hashCode();
        // Deletes the data directory first, then the APK, both through FileUtils.delete.
        FileUtils.delete(new File(dataDirPath));
        FileUtils.delete(new File(pluginInfo.apkPath));
    }

    private static boolean verifyPlugin(PluginInfo pi) {
        if (pi == null) {
            return false;
        }
        File file = new File(pi.apkPath);
        // Only type 1 with version above 4771 is accepted; for example, version 4771 is rejected
        // and 4772 goes on to the digest and signature checks.
        if (1 == pi.type && 4771 < pi.version) {
            String digest = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 193));
            if (!TextUtils.equals(digest, pi.fileDigest)) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 213) + pi.fileDigest + StringDecoder2.decode(new byte[]{}, 81) + digest);
                return false;
            }

            String signSha256 = Helpers.getSignatureSha256(pi.apkPath);
            // Calling equals on the constant means a null signature hash fails the check rather
            // than throwing.
            if (!StringDecoder.decode(new byte[]{}, 101).equals(signSha256)) {
                LOG.e(StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 231) + signSha256);
                return false;
            }

            return true;
        } else {
            LOG.e(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 117));
            return false;
        }
    }

}
