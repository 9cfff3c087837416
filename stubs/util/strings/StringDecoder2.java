// Stand-in for the string-protection runtime that ships with the obfuscator (not in the tree).
// By the owner's rule nothing is decoded: every form hands the given bytes back as text and ignores the key.
package util.strings;

import java.nio.charset.StandardCharsets;

public final class StringDecoder2 {

    private StringDecoder2() {
    }

    public static String decrypt(byte[] data, int key) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public static String decode(byte[] data, int key) {
        return decrypt(data, key);
    }

    public static String decodeString(byte[] data, int key) {
        return decrypt(data, key);
    }

    public static String decodeString2(byte[] data, int key) {
        return decrypt(data, key);
    }

    public static String decryptNOSkip(byte[] data, int key) {
        return decrypt(data, key);
    }

    public static String prepare(byte[] data, int key) {
        return decrypt(data, key);
    }

    public static String o0O0OO0(byte[] data, int key) {
        return decrypt(data, key);
    }
}
