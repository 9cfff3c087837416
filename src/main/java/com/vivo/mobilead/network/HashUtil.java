/*
 * Hashes a string with a MessageDigest algorithm whose name is decoded at run time, and returns
 * the digest as a lowercase hex string, two characters per digest byte.
 */
package com.vivo.mobilead.network;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.strings.StringDecoder2;

public class HashUtil {

    // hexadecimal digits in uppercase form.
    private static final String digits = "0123456789ABCDEF";

    public static final String hexDigest(String in) throws NoSuchAlgorithmException {
        try {
            // getBytes uses the platform default charset, so non-ASCII input may hash differently
            // on other devices.
            byte[] bytesOfMessage = in.getBytes();
            MessageDigest md = MessageDigest.getInstance(StringDecoder2.decodeString(new byte[]{-110, -42, -29}, 223));

            md.update(bytesOfMessage);
            byte[] thedigest = md.digest();

            int digestLen = thedigest.length;
            int resultLen = digestLen * 2;
            char[] result = new char[resultLen];
            for (int i = 0, j = 0; i < digestLen; i++) {
                int o = thedigest[i];
                // The & 0xf mask makes sign extension harmless: for byte -1, (o >>> 4) & 0xf and o
                // & 0xf are both 15, giving FF and then ff after lowercasing.
                result[j++] = digits.charAt((o >>> 4) & 0xf);
                result[j++] = digits.charAt(o & 0xf);
            }
            return new String(result).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
