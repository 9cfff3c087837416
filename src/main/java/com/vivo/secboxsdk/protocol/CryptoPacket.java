/*
 * Builds one encrypted packet from an algorithm name, version, cipher type and the data, iv and
 * key bytes. Signature, tag and extra are optional and are set afterwards. pack writes everything
 * into the layout that PacketParser reads back.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * An encrypted packet. Layout (big-endian): bytes 0-3 total length, 4-5 version, 6-7 cipher type,
 * 8-9 algorithm name length, 10-11 the marker 500, then the algorithm name and the fields data, iv,
 * key, signature, tag and extra, each as a 4-byte length and its bytes.
 */
public class CryptoPacket {
    public static final int MARKER = 500;
    static final int HEAD_LENGTH = 12;

    private final String algorithm;
    private final int version;
    private final int cipherType;
    private final byte[] data;
    private final byte[] iv;
    private final byte[] key;
    private byte[] signature;
    private byte[] tag;
    private byte[] extra;

    public CryptoPacket(String algorithm, int version, int cipherType, byte[] data, byte[] iv, byte[] key) {
        // A null algorithm is written as an empty name of length 0.
        this.algorithm = algorithm == null ? "" : algorithm;
        this.version = version;
        this.cipherType = cipherType;
        this.data = data;
        this.iv = iv;
        this.key = key;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] pack() {
        byte[] name = algorithm.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(name, 0, name.length);
        // Fields go in fixed order. A null field is written as length 0 with no bytes, so
        // PacketParser returns it as an empty array rather than null.
        for (byte[] field : new byte[][]{data, iv, key, signature, tag, extra}) {
            byte[] length = new byte[4];
            int size = field == null ? 0 : field.length;
            PacketUtils.writeInt(length, 0, size);
            body.write(length, 0, 4);
            if (size > 0) {
                body.write(field, 0, size);
            }
        }
        byte[] payload = body.toByteArray();
        byte[] out = new byte[HEAD_LENGTH + payload.length];
        // The total length includes the 12-byte head. For example, algorithm "AES" with 16 data
        // bytes, 12 iv bytes and no other fields gives 3 + 6×4 + 16 + 12 = 55 payload bytes and 67
        // bytes in all.
        PacketUtils.writeInt(out, 0, out.length);
        // Shorts keep only the low 16 bits, so version, cipher type and name length read back
        // unchanged only from 0 to 65535; a version of 70000 reads back as 4464.
        PacketUtils.writeShort(out, 4, version);
        PacketUtils.writeShort(out, 6, cipherType);
        PacketUtils.writeShort(out, 8, name.length);
        PacketUtils.writeShort(out, 10, MARKER);
        System.arraycopy(payload, 0, out, HEAD_LENGTH, payload.length);
        return out;
    }
}
