package app.secure;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.assets.loader.HashUtil;

// String hashing and encryption. The formats are not in the code; the ones used here match
// app.assets.loader: hashString is the lower-case MD5 hex digest (as HashUtil.hashHex), and
// encryptString is AES (ECB, PKCS5 padding) with the key string's UTF-8 bytes as the key, as Base64
// text (the reverse of CryptoHelper.decrypt). A key that AES cannot use gives "".
public final class SecureStringHelper {
    private static final SecureStringHelper INSTANCE = new SecureStringHelper();

    private SecureStringHelper() {
    }

    public static SecureStringHelper shared() {
        return INSTANCE;
    }

    public String hashString(String text) {
        return HashUtil.hashHex(text);
    }

    public String encryptString(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
