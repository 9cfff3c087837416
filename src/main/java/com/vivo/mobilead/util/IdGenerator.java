/*
 * Builds identifier strings from UUID.randomUUID. UUID text is hashed with a MessageDigest whose
 * algorithm name is decoded at runtime, and the digest is written as lowercase hex. digestHex is
 * the shared core: newHashedUuid hashes a UUID's text, and newShortUuid keeps the first 16
 * characters of that hash. newTimeBasedId joins the current millis, a decoded separator and a UUID
 * with a decoded pattern removed.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class IdGenerator {
    public static String newHashedUuid() {
        return digestHexOfString(UUID.randomUUID().toString());
    }

    public static String newShortUuid() {
        String newHashedUuid = newHashedUuid();
        // A hash that is empty, for example after a digest failure, or shorter than 16 characters
        // is returned whole.
        return (!TextUtils.isEmpty(newHashedUuid) && newHashedUuid.length() >= 16) ? newHashedUuid.substring(0, 16) : newHashedUuid;
    }

    public static String newStrippedUuid() {
        String uuid = UUID.randomUUID().toString();
        // replaceAll treats the decoded text as a regular expression.
        return uuid.replaceAll(StringDecoder.decode(new byte[]{}, 138), "");
    }

    public static String digestHexOfString(String str) {
        // getBytes uses the platform default charset.
        return digestHex(str.getBytes());
    }

    public static String newTimeBasedId() {
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(currentTimeMillis);
        sb.append(StringDecoder.decode(new byte[]{}, 229));
        sb.append(newStrippedUuid());
        return sb.toString();
    }

    public static String digestHex(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // If getInstance throws, the stack trace is printed and the empty buffer gives "".
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 28));
            messageDigest.update(bArr);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 255 maps the signed byte into 0..255, so -1 becomes "ff"; values
                // below 16, such as 10 giving "a", get the decoded prefix.
                String hexString = Integer.toHexString(digest[i] & 255);
                if (hexString.length() < 2) {
                    hexString = StringDecoder2.decode(new byte[]{-49}, 255) + hexString;
                }
                stringBuffer.append(hexString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }
}
