package app.assets.loader;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// The cipher format is not in the code: this is plain AES (ECB, PKCS5 padding) over Base64 text,
// with the key string's UTF-8 bytes as the key (16, 24 or 32 bytes).
public final class CryptoHelper {
    private CryptoHelper() {
    }

    public static String decrypt(String base64CipherText, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(base64CipherText, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
