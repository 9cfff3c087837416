// Stand-in for the SecBox native cipher (a .so not in this tree). It hands its input back unchanged and
// never throws, because every ad request passes through SecBoxCipher.
package com.vivo.secboxsdk.jni;

public class SecBoxNative {
    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) {
        return data;
    }

    public static byte[] rsaEncrypt(byte[] data) {
        return data;
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) {
        return data;
    }
}
