/*
 * Symmetric encryption helpers: encrypt turns a string into Base64 ciphertext, and decrypt
 * reverses that. Both use the bytes of the key and IV strings in the platform default charset, and
 * both build the key through buildSecretKey. The transformation and key algorithm names come from
 * StringDecoder2 at each call, not from the constant fields.
 */
package com.vivo.httpdns.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import util.strings.StringDecoder2;

public class AesCipher {

    private static final String TRANSFORMATION = null;
    private static final String CHARSET = null;
    public static final String ALGO_AES = null;
    public static final String ALGO_AES_CBC = null;
    public static final String UTF8 = null;

    /**
     * Exceptions from Base64 decoding, key setup or the cipher pass to the caller, for example
     * when the IV length does not fit the cipher or the padding is wrong.
     */
    public static String decrypt(String input, String decryptKey, String iv) throws Exception {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);

        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKey key = buildSecretKey(decryptKey);

        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 225));
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        byte[] decrpytedBytes = cipher.doFinal(decodedBytes);

        // The plaintext bytes are read back with the platform default charset, matching how
        // encrypt turns its input into bytes.
        return new String(decrpytedBytes);
    }

    /**
     * Base64.DEFAULT wraps the output across lines; decrypt's Base64.decode accepts that form.
     */
    public static String encrypt(String input, String encyptKey, String iv) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKey key = buildSecretKey(encyptKey);
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 224));
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        byte[] cipherText = cipher.doFinal(input.getBytes());
        return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }

    public static SecretKey buildSecretKey(String k) throws NoSuchAlgorithmException {
        // The key string's bytes are used as the key directly, with no hashing, so the string's
        // byte length sets the key size.
        SecretKeySpec sks = new SecretKeySpec(k.getBytes(), StringDecoder2.decode(new byte[]{}, 215));
        return sks;
    }
}
