/*
 * Gathers device-environment checks into a string of flags. buildFingerprint runs, in a fixed
 * order, an su-path check, a keyword search in one file, a root-file path check, a constant false
 * slot, a product-name match, a Build-property comparison and a manufacturer comparison. Each
 * boolean is mapped through booleanToFlag and appended. Every check catches its own exceptions and
 * yields false, so one failing probe does not stop the string from being built. isEmulatorBuild
 * compares the same seven Build fields separately and returns only a boolean.
 */
package com.vivo.mobilead.antifraud.device;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import com.vivo.mobilead.antifraud.util.BytesEncoder;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 运行环境检测工具类。
 *
 * <p>检查特定路径的文件、特定文件的内容以及 Build 属性，
 * 并将各项结果拼接为由标记组成的判定串。</p>
 */
public final class DeviceRootChecker {

    private static String lastResult = "";

    /**
     * Lookup tables for the checks below; each check reads only a fixed number of leading entries
     * and never looks past them.
     */
    private static final String[] suBinaryPaths = {};
    private static final String[] suspiciousMountKeywords = {};
    private static final String[] rootFilePaths = {};
    private static final String[] knownProductNames = {};

    /**
     * 构建设备运行环境判定结果。
     *
     * @param productName 与已知名称列表比对的值
     * @param manufacturer 转为小写后与标记值比对的值
     * @return 由布尔标记组成的设备环境判定串
     */
    public static String buildFingerprint(String productName, String manufacturer) {
        // A flag's position tells which check produced it, so reordering or inserting checks
        // shifts every later flag; seven flags are appended in total.
        StringBuilder result = new StringBuilder();

        result.append(booleanToFlag(hasSuBinaryAtPaths()));
        result.append(booleanToFlag(containsRootMarkerInFile()));
        result.append(booleanToFlag(hasRootFileAtPaths()));

        // This slot always holds the false flag, which keeps the later flags at their positions.
        result.append(booleanToFlag(false));

        result.append(booleanToFlag(isKnownProductName(productName)));

        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;

        // One flag covers all seven Build fields and is set when any one of them matches. Each
        // comparison calls equals on the decoded value, so a null field just fails to match.
        result.append(booleanToFlag(StringDecoder2.decodeString(new byte[] {}, 228).equals(board)
                || StringDecoder2.decodeString(new byte[] {}, 240).equals(bootloader)
                || StringDecoder.decodeString(new byte[] {}, 185).equals(brand)
                || StringDecoder2.decodeString(new byte[] {}, 216).equals(device)
                || StringDecoder2.decodeString(new byte[] {}, 163).equals(model)
                || StringDecoder.decodeString(new byte[] {}, 185).equals(product)
                || StringDecoder2.decodeString(new byte[] {}, 149).equals(hardware)));
        // The manufacturer is lower-cased before the comparison; a null value throws inside the
        // helper, which turns that into false.
        result.append(booleanToFlag(equalsLowerCaseMarker(manufacturer)));

        return result.toString();
    }

    /**
     * 将布尔结果转换为标记值。
     *
     * @param flag 检测结果
     * @return 对应的标记值
     */
    private static String booleanToFlag(boolean flag) {
        // Every flag is one of two decoded values, so the result's length depends on the lengths
        // of those two values.
        return flag ? StringDecoder.decodeString(new byte[] {}, 29) : StringDecoder2.decodeString(new byte[] {}, 0 + 59);
    }

    /**
     * Needs at least two entries in the table; the first existing path returns true, and any
     * exception, including reading past the table's end, is swallowed and gives false.
     */
    private static boolean hasSuBinaryAtPaths() {
        try {
            String[] paths = suBinaryPaths;
            // 只检查前两个路径
            for (int i = 0; i < 2; i++) {
                File file = new File(paths[i]);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Case-insensitive match against only the first entry; a null name makes equalsIgnoreCase
     * return false.
     */
    private static boolean isKnownProductName(String name) {
        try {
            String[] names = knownProductNames;
            // 只比对第一个名称
            for (int i = 0; i < 1; i++) {
                if (names[i].equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Same pattern as hasSuBinaryAtPaths, applied to a different table of paths.
     */
    private static boolean hasRootFileAtPaths() {
        try {
            String[] paths = rootFilePaths;
            // 只检查前两个路径
            for (int i = 0; i < 2; i++) {
                File file = new File(paths[i]);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean isProbeDisabled() {
        return false;
    }

    /**
     * Reads the whole of one file, named by a decoded path, and searches it for the first keyword.
     * A missing or unreadable file returns false before anything is read.
     */
    private static boolean containsRootMarkerInFile() {
        try {
            File file = new File(StringDecoder2.decodeString(new byte[] {}, 104 + 48));
            if (!file.exists() || !file.canRead()) {
                return false;
            }

            // The buffer is sized from file.length(), cast to int, and the content is built with
            // the platform default charset.
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                in.read(buffer);
                String content = new String(buffer);

                String[] keywords = suspiciousMountKeywords;
                // 只查找第一个关键字
                for (int i = 0; i < 1; i++) {
                    if (content.contains(keywords[i])) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            } finally {
                // Runs on every way out of the search, whether it returns true, finishes or
                // throws; in is still null here if opening the stream failed.
                BytesEncoder.closeQuietly(in);
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    private static boolean equalsLowerCaseMarker(String value) {
        try {
            return value.toLowerCase().equals(StringDecoder.decodeString(new byte[] {}, 5));
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * A separate check that returns true when any one of the seven Build fields equals its decoded
     * value. It uses different decoding arguments from the comparison in buildFingerprint.
     */
    public static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;

        return StringDecoder.decodeString(new byte[] {}, 85).equals(board)
                || StringDecoder.decodeString(new byte[] {}, 126).equals(bootloader)
                || StringDecoder.decodeString(new byte[] {}, 48).equals(brand)
                || StringDecoder.decodeString(new byte[] {}, 158).equals(device)
                || StringDecoder.decodeString(new byte[] {}, 54).equals(model)
                || StringDecoder.decodeString(new byte[] {}, 146).equals(product)
                || StringDecoder2.decodeString(new byte[] {}, 169).equals(hardware);
    }
}
