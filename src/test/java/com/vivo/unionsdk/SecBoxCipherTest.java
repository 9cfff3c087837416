package com.vivo.unionsdk;

import com.vivo.secboxsdk.SecBoxCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

/** The request cipher's Base64 form: what it encodes, its decoder reads back. */
@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {
    @Test
    public void base64EncodingDecodesBackToTheBytes() throws Exception {
        byte[] bytes = {1, 2, (byte) 0xfe, 'a'};
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        assertArrayEquals(bytes, cipher.decodeBase64(cipher.encodeBase64(bytes)));
    }
}
