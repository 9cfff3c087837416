/*
 * Finds one particular file by scanning path entries parsed from the class loader's string form,
 * then reports either its size or an uppercase hex message digest of its contents. splitClassPath
 * produces the entries, and findClassPathFile joins each trimmed entry with a fixed decoded child
 * name and keeps the first one that exists. getFileDigest and getFileSize both rescan on every
 * call, since nothing is cached. They return "" or -1 when the file is absent or any step throws.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ClassPathFileUtil {

    private ClassPathFileUtil() {
    }

    /**
     * Returns the first match in entry order. Any throwable, including one raised while parsing
     * the loader string, yields null instead of propagating.
     */
    private static File findClassPathFile() {
        try {
            String[] paths = splitClassPath();
            if (paths != null && paths.length > 0) {
                for (String path : paths) {
                    if (!TextUtils.isEmpty(path)) {
                        // Each entry is treated as a parent directory, and surrounding whitespace
                        // left over from the split is trimmed first.
                        File file = new File(path.trim(), StringDecoder.decodeString(
                                new byte[]{}, 151));
                        if (file.exists()) {
                            return file;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
        }

        return null;
    }

    // Extracts the path entries from the class loader's string form
    private static String[] splitClassPath() {
        ClassLoader pathClassLoader = ClassPathFileUtil.class.getClassLoader();
        if (pathClassLoader == null) {
            return null;
        }

        // Depends on the loader's toString format. If the decoded marker is not found, there are
        // no entries and the method returns null.
        String originClassPathString = pathClassLoader.toString();
        int pathListStart = originClassPathString.indexOf(
                StringDecoder2.decode(new byte[]{}, 103));
        if (pathListStart != -1) {
            // The substring keeps the marker and everything after it. The two removals below then
            // strip decoded text, and the second uses replaceAll, so its decoded argument is read
            // as a regular expression.
            String pathListStr = originClassPathString.substring(pathListStart);

            pathListStr = pathListStr.replace(StringDecoder2.decode(
                    new byte[]{}, 194), "");
            pathListStr = pathListStr.replaceAll(StringDecoder2.decode(
                    new byte[]{}, 248), "");

            // split also takes a regex and drops trailing empty strings. Any empty entries left in
            // the middle are skipped later by the isEmpty check.
            String[] resultList = pathListStr.split(StringDecoder2.decode(
                    new byte[]{}, 5));
            return resultList;
        }

        return null;
    }


    /**
     * The same "" is returned for a missing file and for a hashing failure, so callers cannot tell
     * the two cases apart.
     */
    public static String getFileDigest() {
        try {
            File classPathFile = findClassPathFile();
            if (classPathFile != null) {
                return computeFileDigest(classPathFile);
            }
        } catch (Throwable e) {
        }

        return "";
    }

    public static long getFileSize() {
        try {
            File classPathFile = findClassPathFile();
            if (classPathFile != null) {
                return classPathFile.length();
            }
        } catch (Throwable e) {
        }

        return -1;
    }

    /**
     * The digest algorithm name is decoded at runtime. The file is read in 20 KB chunks, so large
     * files are never held in memory whole.
     */
    private static String computeFileDigest(File classPathFile) {
        if (classPathFile == null || !classPathFile.isFile()) {
            return "";
        }
        FileInputStream in = null;
        byte[] buffer = new byte[20480];
        int len;
        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance(StringDecoder.decodeString(
                    new byte[]{}, 86));
            in = new FileInputStream(classPathFile);
            while ((len = in.read(buffer)) != -1) {
                digester.update(buffer, 0, len);
            }
        } catch (Exception e) {
            // Returning here still runs the finally block, so the stream opened before a read
            // failure is closed.
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
            }
        }
        // digester is always assigned by this point, because every failure path has already
        // returned.
        return bytesToHex(digester.digest());
    }

    /**
     * Negative bytes are shifted into 0..255 before formatting. For example, byte -5 becomes 251,
     * which gives "fb". Values below 16, such as 10, get a decoded prefix before their single
     * digit "a". The whole string is uppercased at the end.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        StringBuffer hexBuilder = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                hexBuilder.append(StringDecoder2.decode(
                        new byte[]{}, 117));
            }
            hexBuilder.append(Integer.toHexString(digital));
        }
        return hexBuilder.toString().toUpperCase();
    }

}
