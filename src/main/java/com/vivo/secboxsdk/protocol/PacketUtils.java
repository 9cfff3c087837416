/*
 * Big-endian integer helpers for the packet format.
 */
package com.vivo.secboxsdk.protocol;

public class PacketUtils {
    /**
     * The first two bytes as a big-endian unsigned short.
     */
    public static int readUnsignedShort(byte[] bytes) {
        // Bytes 0x01 and 0xF4 give 0x01F4, which is 500; masking with 0xff stops sign extension.
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }

    static void writeShort(byte[] out, int offset, int value) {
        // Only the low 16 bits of value are kept.
        out[offset] = (byte) (value >>> 8);
        out[offset + 1] = (byte) value;
    }

    static void writeInt(byte[] out, int offset, int value) {
        out[offset] = (byte) (value >>> 24);
        out[offset + 1] = (byte) (value >>> 16);
        out[offset + 2] = (byte) (value >>> 8);
        out[offset + 3] = (byte) value;
    }

    static int readInt(byte[] in, int offset) {
        // The result is signed, so values of 2^31 or more come out negative.
        return ((in[offset] & 0xff) << 24) | ((in[offset + 1] & 0xff) << 16)
                | ((in[offset + 2] & 0xff) << 8) | (in[offset + 3] & 0xff);
    }
}
