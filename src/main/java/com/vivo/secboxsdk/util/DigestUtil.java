/*
 * Computes message digests and renders them as uppercase hex, either for a byte array in one step
 * or for a file read in chunks, and splits the class-path text out of the class loader's
 * description. toHex is the shared last step of fileDigest and digest, which log failures through
 * LogUtil and return an empty string instead of throwing. Markers, separators, algorithm names and
 * log text come from StringDecoder2.decode.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.strings.StringDecoder2;

/**
 * 摘要工具类
 */
public class DigestUtil {
    /**
     * 获取类路径Entries
     *
     * @return 类路径数组
     */
    public static String[] getClassPathEntries() {
        // Stays null when there is no class loader or when its description lacks the start marker.
        String[] entries = null;
        ClassLoader loader = DigestUtil.class.getClassLoader();
        if (loader != null) {
            String loaderText = loader.toString();
            // Keeps the text from the decoded marker onward, strips one literal substring and all
            // matches of a decoded regular expression, then splits on another regular expression.
            int startNum = loaderText.indexOf(StringDecoder2.decode(new byte[]{}, 9));
            if (startNum != -1) {
                loaderText = loaderText.substring(startNum);
                loaderText = loaderText.replace(StringDecoder2.decode(new byte[]{}, 93), "");
                loaderText = loaderText.replaceAll(StringDecoder2.decode(new byte[]{}, 164), "");
                entries = loaderText.split(StringDecoder2.decode(new byte[]{}, 78));
            }
        }
        return entries;
    }

    /**
     * 判断字节数组是否为空
     *
     * @param bytes 字节数组
     * @return 如果字节数组为null或空，返回true；反之，返回false
     */
    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * 转16进制
     *
     * @param bytes 字节数组
     * @return 转换后的字符串
     */
    public static String toHex(byte[] bytes) {
        StringBuffer hexStr = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Masking gives a value in 0..255, so -1 becomes 255 and prints as ff, later
            // uppercased to FF; a one-character result, such as a for 10, gets a decoded string
            // appended before it.
            digital = bytes[i] & 0xff;
            String hexString = Integer.toHexString(digital);
            if (hexString.length() == 1) {
                hexStr.append(StringDecoder2.decode(new byte[]{}, 250));
            }
            hexStr.append(hexString);
        }
        return hexStr.toString().toUpperCase();
    }

    /**
     * 计算文件摘要值
     *
     * @param file 文件
     * @return 文件摘要
     */
    public static String fileDigest(File file) {
        // Missing paths and directories yield the same empty string as a read failure.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        // Chunked reading keeps memory use fixed, and only the len bytes of each read are hashed.
        byte buffer[] = new byte[20480];
        int len;
        boolean failed = false;
        try {
            try {
                digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 218));
                in = new FileInputStream(file);
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } catch (Exception e) {
                // The flag puts off closing the stream and returning an empty string until after
                // the try.
                failed = true;
                LogUtil.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 117) + e.getMessage(), e);
            }
        } catch (Throwable t) {
            // Only throwables that are not Exceptions get here; the stream is closed before
            // rethrowing.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    LogUtil.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 54) + ex.getMessage(), ex);
                }
            }
            throw t;
        }
        if (failed) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    LogUtil.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 27) + ex.getMessage(), ex);
                }
            }
            return "";
        }
        // At this point the stream opened and was read fully; a close failure is logged, but the
        // digest is still returned.
        try {
            in.close();
        } catch (IOException ex) {
            LogUtil.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 204) + ex.getMessage(), ex);
        }
        return toHex(digest.digest());
    }

    /**
     * 计算字节数组的摘要值
     *
     * @param data 待计算数据
     * @return 摘要值
     */
    public static String digest(byte[] data) {
        String digestInfo = "";
        try {
            // A missing algorithm or any other exception is logged and leaves the empty string as
            // the result.
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 101));
            messageDigest.update(data);
            digestInfo = toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 80) + e.getMessage(), e);
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 146) + e.getMessage(), e);
        }
        return digestInfo;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str 字符串
     * @return 如果字符串是null或空则返回true；反之，返回false
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
