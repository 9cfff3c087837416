/*
 * Copies native libraries from a plugin archive into a target directory for a single ABI. extract
 * creates the directory, builds an ordered ABI list, and tries each ABI in turn until copyAbiLibs
 * reports success. The ABI list is the device's ABIs, in device order, that also appear among
 * entries of the host application's own APK. If none match, a single fixed default is used.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PluginExtractor {

    /**
     * Extract libs from plugin and copy to directory
     *
     * @param context  context
     * @param from     source plugin file
     * @param intoPath target directory
     * @throws IOException IOException
     */
    public static void extract(Context context, String from, String intoPath) throws IOException {
        File into = new File(intoPath);
        // Creates any missing parent directories; the return value is not checked.
        into.mkdirs();
        ArrayList<String> abis = listSupportedAbis(context);
        extractForAbis(from, into, abis);
    }

    private static void extractForAbis(String from, File into, ArrayList<String> abis) throws IOException {
        try (ZipFile pluginFile = new ZipFile(from)) {
            for (String abi : abis) {
                // The first ABI that yields a successful copy ends the loop, so libraries for only
                // one ABI are extracted.
                if (copyAbiLibs(pluginFile, abi, into)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 25) + abi);
                    break;
                }
            }
        }
    }

    private static ArrayList<String> listSupportedAbis(Context context) throws IOException {
        ArrayList<String> abisInPlugin = new ArrayList<>();
        // Reads the host application's installed APK (sourceDir), not the plugin archive.
        try (ZipFile self = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = self.entries();
            for (; entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(StringDecoder2.decode(new byte[]{}, 197))
                        && entryName.endsWith(StringDecoder2.decode(new byte[]{}, 15))) {
                    String[] parts = entryName.split(StringDecoder2.decode(new byte[]{}, 146));
                    // Only names that split into exactly three parts count; for a name of the form
                    // A<sep>B<sep>C, B is taken as the ABI, and duplicates are skipped.
                    if (parts.length == 3) {
                        if (!abisInPlugin.contains(parts[1])) {
                            abisInPlugin.add(parts[1]);
                        }
                    }
                }
            }
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 222) + abisInPlugin);

        ArrayList<String> abisOnDevice = new ArrayList<>();
        // From API 21, SUPPORTED_ABIS lists the device ABIs in preference order; older devices
        // expose CPU_ABI and an optional CPU_ABI2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abisOnDevice.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            abisOnDevice.add(Build.CPU_ABI);
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                abisOnDevice.add(cpuAbi2);
            }
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 70) + abisOnDevice);

        ArrayList<String> supportedAbis = new ArrayList<>();
        // Iterating over the device list keeps the result in device preference order, so the
        // preferred ABI is tried first.
        for (String abi : abisOnDevice) {
            if (abisInPlugin.contains(abi)) {
                supportedAbis.add(abi);
            }
        }
        if (supportedAbis.isEmpty()) {
            // Ensures at least one ABI is always tried, even when nothing matched.
            supportedAbis.add(StringDecoder.decode(new byte[]{}, 251));
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 34) + supportedAbis);
        return supportedAbis;
    }

    private static boolean copyAbiLibs(ZipFile pluginFile, String abi, File into) throws IOException {
        LOG.d(StringDecoder2.decode(new byte[]{}, 48),
                StringDecoder2.decode(new byte[]{}, 38) + abi);
        byte[] buffer = null;
        // The prefix combines the ABI with fixed text on each side, so only entries under that
        // ABI's path match.
        String libPrefix = StringDecoder2.decode(new byte[]{}, 67) + abi + StringDecoder2.decode(new byte[]{}, 123);
        boolean hasLib = false;
        for (Enumeration<? extends ZipEntry> entries = pluginFile.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = entries.nextElement();
            String entryName = entry.getName();

            // Entries are scanned in order; stop once past the names starting with 'l'
            if (entryName.charAt(0) < 'l') {
                continue;
            }
            if (entryName.charAt(0) > 'l') {
                break;
            }
            // Until the first entry with the fixed prefix is seen, other names starting with 'l'
            // are skipped; after that, every remaining 'l' entry is checked against libPrefix.
            if (!hasLib && !entryName.startsWith(StringDecoder2.decode(new byte[]{}, 199))) {
                continue;
            }

            if (entryName.endsWith(StringDecoder.decode(new byte[]{}, 90))
                    && entryName.startsWith(libPrefix)) {
                // The buffer is allocated on the first match and is not passed to the copy, so it
                // acts as a "copied something" flag for the return value.
                if (null == buffer) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 134),
                            StringDecoder.decode(new byte[]{}, 43) + abi);
                    buffer = new byte[1024 * 8];
                }

                // Drops the directory part, so libraries are flattened into the target directory
                // by file name.
                String name = entryName.substring(entryName.lastIndexOf('/') + 1);
                File copyTo = new File(into, name);
                LOG.d(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 69) + entry.getName() + StringDecoder.decode(new byte[]{}, 19) + abi);
                FileUtils.copyToFile(pluginFile.getInputStream(entry), copyTo, true);
            }
            // Set for every entry that passed the prefix check, whether or not it was copied for
            // this ABI.
            hasLib = true;
        }

        // With no library entries at all there is nothing to copy, so this returns true and the
        // ABI loop stops. Otherwise success means at least one file was copied. For example, with
        // libraries only for ABI A and a list [B, A], B returns false and A copies and returns
        // true.
        if (!hasLib) {
            LOG.d(StringDecoder.decode(new byte[]{}, 182),
                    StringDecoder2.decode(new byte[]{}, 70));
            return true;
        } else {
            return buffer != null;
        }
    }
}
