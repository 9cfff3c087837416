/*
 * Turns strings into 32-character lowercase hex MD5 digests of their UTF-8 bytes.
 */
package app.assets.loader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// MD5 hex digests of strings (asset names, tags, cache file names).
public final class HashUtil {
    private HashUtil() {
    }

    public static String hashHex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            // Each byte gives two hex digits, high nibble first; masking with 0xF drops the sign
            // bits, so byte -1 becomes "ff".
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the same result as hashHex.
     */
    public static String digestString(String text) {
        return hashHex(text);
    }
}
