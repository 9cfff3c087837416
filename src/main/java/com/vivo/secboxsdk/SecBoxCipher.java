/*
 * Provides a process-wide singleton that encrypts and decrypts byte arrays, strings and string
 * maps through the native AES and RSA routines in SecBoxNative, and wraps the ciphertext in a
 * binary packet that PacketParser reads back. The public methods that take strings or maps all end
 * up in encryptBytes or decryptBytes; decodeBase64 is the only string-taking method that only
 * decodes. Encryption draws a fresh IV, AES-encrypts with the caller's key, RSA-encrypts that key
 * and packs everything into a CryptoPacket. Decryption checks the packet header, parses it and
 * AES-decrypts the payload with the caller's key and the stored IV. Binary results travel as
 * Base64 with flags 11, which in android.util.Base64 is URL_SAFE, NO_WRAP and NO_PADDING combined,
 * and failures surface as SecBoxCipherException carrying a numeric code.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.PacketUtils;
import com.vivo.secboxsdk.util.LogUtil;
import com.vivo.secboxsdk.util.DigestUtil;
import com.vivo.secboxsdk.util.UrlQueryCodec;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.strings.StringDecoder2;
import util.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    /**
     * Marked volatile so that the unlocked read in getInstance can only see a fully constructed
     * object.
     */
    private static volatile SecBoxCipher instance;

    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each creating an object. The class has no other fields, so
     * the shared object carries no state between calls.
     */
    public static SecBoxCipher getInstance() {
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    public static int getVersionCode() {
        return 1;
    }

    public static String getSdkName() {
        return StringDecoder2.decodeString(new byte[]{}, 165);
    }

    /**
     * Returns 16 random bytes (128 bits) from randomBytes, the same length packEncrypted uses for
     * the IV. The result is meant to be passed as the key to encryptBytes and decryptBytes.
     */
    public byte[] generateKey() throws SecBoxCipherException {
        return randomBytes(16);
    }

    /**
     * Rejects input that DigestUtil.isEmptyBytes flags with code -1 before any native call is
     * made. A SecBoxCipherException raised further down is logged and rethrown unchanged, so its
     * code reaches the caller. Any other Throwable is wrapped with code -1000 and keeps its
     * message and cause.
     */
    public byte[] encryptBytes(byte[] plain, byte[] key) throws SecBoxCipherException {
        if (DigestUtil.isEmptyBytes(plain) || DigestUtil.isEmptyBytes(key)) {
            String message = StringDecoder2.decodeString(new byte[]{}, 232);
            throw new SecBoxCipherException(message, -1);
        }

        try {
            return this.packEncrypted(plain, key);
        } catch (SecBoxCipherException e) {
            String msg = StringDecoder.decodeString(new byte[]{}, 84) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 84), msg);
            throw e;
        } catch (Throwable e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 171) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 89), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Has no emptiness check of its own because decryptPacket performs it. Codes -1, -20, -21 and
     * -23 from decryptPacket pass through unchanged.
     */
    public byte[] decryptBytes(byte[] packet, byte[] key) throws SecBoxCipherException {
        try {
            return this.decryptPacket(packet, key);
        } catch (SecBoxCipherException e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 58) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 40), msg);
            throw e;
        } catch (Throwable e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 138) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 248), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Delegates to checkedBase64, so input that isEmptyBytes flags fails with code -1 rather than
     * producing an empty string.
     */
    public String encodeBase64(byte[] bytes) throws SecBoxCipherException {
        try {
            return this.checkedBase64(bytes);
        } catch (SecBoxCipherException e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 110) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 158), msg);
            throw e;
        } catch (Throwable e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 26) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 143), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed text. That lands in the Throwable
     * branch and becomes code -17 with a fixed message, unlike the other wrappers, which forward
     * the exception text with code -1000. Decoding uses the same flags as the encoders, so it
     * accepts what they produce.
     */
    public byte[] decodeBase64(String base64Str) throws SecBoxCipherException {
        try {
            if (DigestUtil.isEmpty(base64Str)) {
                String message = StringDecoder2.decodeString(new byte[]{}, 101);
                throw new SecBoxCipherException(message, -1);
            }

            return Base64.decode(base64Str, 11);
        } catch (SecBoxCipherException e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 148) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 59), msg);
            throw e;
        } catch (Throwable e) {
            String msg = StringDecoder.decodeString(new byte[]{}, 128) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 108), msg);
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 46), -17);
        }
    }

    /**
     * Null or empty params fail with code -19. The map built by encryptParamsCore holds a single
     * entry, so the loop normally writes one pair and takes the last-item branch once. The final
     * bytes use the platform default charset because getBytes is called without one.
     */
    public byte[] encryptMapToBytes(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        if (params != null && params.size() != 0) {
            try {
                Map<String, String> encryptParams = this.encryptParams(params, key);
                List<String> keys = new ArrayList(encryptParams.keySet());
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < keys.size(); ++i) {
                    String key2 = keys.get(i);
                    String value = encryptParams.get(key2);
                    // Non-final pairs get their own key separator and a trailing delimiter after
                    // the value. The final pair uses a different separator and no trailing
                    // delimiter, so nothing follows the last value.
                    if (i == keys.size() - 1) {
                        stringBuilder.append(key2).append(StringDecoder2.decodeString(new byte[]{}, 28));
                        stringBuilder.append(value);
                    } else {
                        stringBuilder.append(key2).append(StringDecoder2.decodeString(new byte[]{}, 174));
                        stringBuilder.append(value).append(StringDecoder.decodeString(new byte[]{}, 248));
                    }
                }

                return stringBuilder.toString().getBytes();
            } catch (SecBoxCipherException e) {
                String msg = StringDecoder2.decodeString(new byte[]{}, 210) + e.getMessage();
                LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 95), msg);
                throw e;
            } catch (Throwable e) {
                String msg = StringDecoder.decodeString(new byte[]{}, 118) + e.getMessage();
                LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 157), msg);
                throw new SecBoxCipherException(e.getMessage(), e, -1000);
            }
        } else {
            String message = StringDecoder.decodeString(new byte[]{}, 80);
            throw new SecBoxCipherException(message, -19);
        }
    }

    /**
     * Does the same work as encodeBase64 but checks for empty input inline instead of delegating
     * to checkedBase64.
     */
    public String toBase64(byte[] data) throws SecBoxCipherException {
        try {
            if (DigestUtil.isEmptyBytes(data)) {
                String message = StringDecoder.decodeString(new byte[]{}, 84);
                throw new SecBoxCipherException(message, -1);
            }

            return Base64.encodeToString(data, 11);
        } catch (SecBoxCipherException e) {
            String msg = StringDecoder.decodeString(new byte[]{}, 181) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 237), msg);
            throw e;
        } catch (Throwable e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 20) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 208), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    // AES-encrypts the data with a fresh random IV and RSA-encrypts the key into one packet.
    private byte[] packEncrypted(byte[] plain, byte[] key) throws SecBoxCipherException {
        // A new IV on every call means two encryptions of the same plaintext with the same key
        // yield different packets. decryptPacket recovers this IV from the packet through
        // parser.getIv().
        byte[] iv = this.randomBytes(16);
        byte[] data = SecBoxNative.aesEncrypt(plain, key, iv);
        byte[] tag = SecBoxNative.rsaEncrypt(key);
        // The sixth constructor slot receives the RSA output here. On decryption the same slot is
        // filled from parser.getKey().
        CryptoPacket packet = new CryptoPacket(StringDecoder2.decodeString(new byte[]{}, 201), 1, 19, data, iv, tag);
        return packet.pack();
    }

    /**
     * Checks run in a fixed order, each with its own code: empty input -1, fewer than 12 bytes
     * -20, wrong marker -21, missing header or empty algorithm -20, missing payload -23. For
     * example, an 11-byte array stops at the length check, before the copy that reads bytes 10 and
     * 11.
     */
    private byte[] decryptPacket(byte[] packet, byte[] key) throws SecBoxCipherException {
        if (!DigestUtil.isEmptyBytes(packet) && !DigestUtil.isEmptyBytes(key)) {
            byte[] headBytes = new byte[2];
            // Twelve bytes is the shortest array in which offsets 10 and 11 exist for the
            // arraycopy below.
            if (packet.length < 12) {
                String message = StringDecoder.decodeString(new byte[]{}, 224);
                throw new SecBoxCipherException(message, -20);
            } else {
                // The two bytes at offset 10 must read as 500.
                System.arraycopy(packet, 10, headBytes, 0, 2);
                int head = PacketUtils.readUnsignedShort(headBytes);
                if (head != 500) {
                    String message = StringDecoder2.decodeString(new byte[]{}, 173) + head + StringDecoder.decodeString(new byte[]{}, 175);
                    throw new SecBoxCipherException(message, -21);
                } else {
                    PacketParser parser = new PacketParser(packet);
                    CryptoHeader header = parser.getHeader();
                    if (header == null) {
                        LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 80), StringDecoder2.decodeString(new byte[]{}, 38));
                        throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 239), -20);
                    } else {
                        String algorithm = header.getAlgorithm();
                        if (TextUtils.isEmpty(algorithm)) {
                            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 214), StringDecoder2.decodeString(new byte[]{}, 154));
                            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 186), -20);
                        } else {
                            byte[] data = parser.getPayload();
                            if (data == null) {
                                LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 117), StringDecoder2.decodeString(new byte[]{}, 223));
                                throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 205), -23);
                            } else {
                                // The rebuilt packet gathers every parsed field. Only its data and
                                // IV feed aesDecrypt, and the key used is the caller's argument,
                                // not the one carried in the packet.
                                CryptoPacket crypto = new CryptoPacket(algorithm, header.getVersion(), header.getCipherType(), data, parser.getIv(), parser.getKey());
                                crypto.setSignature(parser.getSignature());
                                crypto.setTag(parser.getTag());
                                crypto.setExtra(parser.getExtra());
                                return SecBoxNative.aesDecrypt(crypto.getData(), key, crypto.getIv());
                            }
                        }
                    }
                }
            }
        } else {
            String message = StringDecoder.decodeString(new byte[]{}, 166);
            throw new SecBoxCipherException(message, -1);
        }
    }

    /**
     * Returns null when encryptToMap yields null because the packet was empty. mapToJson returns
     * an empty string if building the JSON fails. Sorting is off, but the map has a single entry,
     * so key order does not matter.
     */
    public String encryptToJson(String query, byte[] key) throws SecBoxCipherException {
        Map<String, String> map = this.encryptToMap(query, key);
        if (map != null) {
            return this.mapToJson(map, false);
        } else {
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 120), StringDecoder.decodeString(new byte[]{}, 213));
            return null;
        }
    }

    /**
     * Public entry point for encryptParamsCore, which also serves encryptMapToBytes.
     */
    public Map<String, String> encryptParams(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        return this.encryptParamsCore(params, key);
    }

    /**
     * Public entry point for encryptSignedString.
     */
    public String encryptSigned(String query, byte[] key) throws SecBoxCipherException {
        return this.encryptSignedString(query, key);
    }

    /**
     * Serialises params with UrlQueryCodec.buildQuery, encrypts the string's bytes in a named
     * charset through encryptBytes, and returns a new single-entry map holding the Base64 packet.
     * It returns null if the packet is empty. An unknown charset name from getBytes maps to code
     * -26. Because encryptBytes logs its own failures, a SecBoxCipherException from it is logged
     * once there and again here.
     */
    private Map<String, String> encryptParamsCore(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        if (params == null || params.size() == 0) {
            String message = StringDecoder2.decodeString(new byte[]{}, 208);
            throw new SecBoxCipherException(message, -19);
        }

        try {
            String query = UrlQueryCodec.buildQuery(params);
            byte[] packet = this.encryptBytes(query.getBytes(StringDecoder.decodeString(new byte[]{}, 140)), key);
            if (packet != null && packet.length != 0) {
                Map<String, String> map = new HashMap();
                map.put(StringDecoder.decodeString(new byte[]{}, 42), Base64.encodeToString(packet, 11));
                return map;
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 16) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 36), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 13) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 142), msg);
            throw e;
        } catch (Throwable e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 11) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 125), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Does the same as encryptParamsCore but takes a ready query string instead of building one.
     * An empty query fails with code -19, and the charset and error-code handling match.
     */
    private Map<String, String> encryptToMap(String query, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(query)) {
            String message = StringDecoder2.decodeString(new byte[]{}, 164);
            throw new SecBoxCipherException(message, -19);
        }

        try {
            byte[] packet = this.encryptBytes(query.getBytes(StringDecoder2.decodeString(new byte[]{}, 228)), key);
            if (packet != null && packet.length != 0) {
                Map<String, String> map = new HashMap();
                map.put(StringDecoder.decodeString(new byte[]{}, 180), Base64.encodeToString(packet, 11));
                return map;
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            String msg = StringDecoder.decodeString(new byte[]{}, 64) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 113), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 119) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 207), msg);
            throw e;
        } catch (Throwable e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 196) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 115), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * An empty query fails with code -1. After that, a missing marker or an empty leading segment
     * fails with -19, and a query that parses to no pairs also fails with -19. The rebuilt query
     * is encrypted and combined with the leading segment through a format string.
     */
    private String encryptSignedString(String query, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(query)) {
            String message = StringDecoder2.decodeString(new byte[]{}, 63);
            throw new SecBoxCipherException(message, -1);
        }

        String sign = null;
        // The isEmpty test repeats the guard above, so only the contains check can fail here.
        // split with limit 2 cuts at the first delimiter only, so sign is the text before it and
        // parts[1] keeps the whole rest.
        if (!TextUtils.isEmpty(query) && query.contains(StringDecoder2.decodeString(new byte[]{}, 19))) {
            String[] parts = query.split(StringDecoder2.decodeString(new byte[]{}, 7), 2);
            sign = parts[0];
        }

        if (TextUtils.isEmpty(sign)) {
            String message = StringDecoder.decodeString(new byte[]{}, 28);
            throw new SecBoxCipherException(message, -19);
        }

        // The whole query, including the leading sign text, is handed to parseQuery. It is the
        // query rebuilt from these pairs, not the raw input, that gets encrypted.
        Map<String, String> kv = UrlQueryCodec.parseQuery(query);
        if (kv == null || kv.size() == 0) {
            String message = StringDecoder2.decodeString(new byte[]{}, 240);
            throw new SecBoxCipherException(message, -19);
        }

        try {
            String packedQuery = UrlQueryCodec.buildQuery(kv);
            byte[] packet = this.encryptBytes(packedQuery.getBytes(StringDecoder.decodeString(new byte[]{}, 137)), key);
            // If encryptBytes returns an empty packet, the method returns an empty string rather
            // than null.
            String result = "";
            if (packet != null && packet.length != 0) {
                result = String.format(StringDecoder.decodeString(new byte[]{}, 134), sign, Base64.encodeToString(packet, 11));
            }

            return result;
        } catch (UnsupportedEncodingException e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 56) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 168), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 165) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 136), msg);
            throw e;
        } catch (Throwable e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 19) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 224), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * getBytes without a charset uses the platform default, and decryptString decodes with the
     * same default, so a round trip relies on both sides sharing it. A null plainText throws
     * NullPointerException here, which is reported as code -1000.
     */
    public String encryptToBase64(String plainText, byte[] key) throws SecBoxCipherException {
        try {
            byte[] packet = this.encryptBytes(plainText.getBytes(), key);
            return this.toBase64(packet);
        } catch (SecBoxCipherException e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 155) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 31), msg);
            throw e;
        } catch (Throwable e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 166) + e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 205), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Alias for decryptString.
     */
    public String decryptText(String base64Text, byte[] key) throws SecBoxCipherException {
        return this.decryptString(base64Text, key);
    }

    /**
     * Inverse of encryptToBase64. decodeBase64 errors (-1 or -17) and decryptPacket errors pass
     * through unchanged, while other failures become code -1000.
     */
    public String decryptString(String base64Text, byte[] key) throws SecBoxCipherException {
        try {
            byte[] packet = this.decodeBase64(base64Text);
            return new String(this.decryptBytes(packet, key));
        } catch (SecBoxCipherException e) {
            String msg = StringDecoder.decodeString(new byte[]{}, 227) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 97), msg);
            throw e;
        } catch (Throwable e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 125) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 105), msg);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Shared by encodeBase64. It gives code -1 for input that isEmptyBytes flags and otherwise
     * uses the same Base64 flags as the rest of the class.
     */
    private String checkedBase64(byte[] data) throws SecBoxCipherException {
        if (DigestUtil.isEmptyBytes(data)) {
            String message = StringDecoder2.decodeString(new byte[]{}, 135);
            throw new SecBoxCipherException(message, -1);
        } else {
            return Base64.encodeToString(data, 11);
        }
    }

    /**
     * A length of zero or less fails with code -2, and the length is appended to the message;
     * randomBytes(0) gives a message ending in "0". Each call creates its own SecureRandom, which
     * the library seeds itself.
     */
    public byte[] randomBytes(int length) throws SecBoxCipherException {
        if (length <= 0) {
            String msg = String.valueOf(length);
            String message = StringDecoder.decodeString(new byte[]{}, 63) + msg;
            throw new SecBoxCipherException(message, -2);
        } else {
            SecureRandom random = new SecureRandom();
            byte[] bytes = new byte[length];
            random.nextBytes(bytes);
            return bytes;
        }
    }

    /**
     * When sort is true, keys are sorted into natural String order so the JSON is deterministic.
     * Otherwise they follow the map's own iteration order. Any JSONException is logged with its
     * throwable and turned into an empty string instead of being thrown.
     */
    private String mapToJson(Map<String, String> map, boolean sort) {
        try {
            List<String> keys = new ArrayList(map.keySet());
            if (sort) {
                Collections.sort(keys);
            }

            JSONObject jsonObject = new JSONObject();

            for (int i = 0; i < keys.size(); ++i) {
                String key = keys.get(i);
                String value = (String) map.get(key);
                jsonObject.put(key, value);
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            String msg = StringDecoder2.decodeString(new byte[]{}, 101) + e.getMessage();
            LogUtil.logErrorWithThrowable(StringDecoder.decodeString(new byte[]{}, 31), msg, e);
            return "";
        }
    }
}
