/*
 * Parses the packet in its constructor and exposes the head and the six fields. If any check
 * fails, or a read goes out of range, the header stays null and every getter returns null.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;

/**
 * Reads a packet written by {@link CryptoPacket#pack()}; a malformed packet has no header.
 */
public class PacketParser {
    private CryptoHeader header;
    private final byte[][] fields = new byte[6][];

    public PacketParser(byte[] packet) {
        try {
            parse(packet);
        } catch (RuntimeException e) {
            header = null;
        }
    }

    private void parse(byte[] packet) {
        // The declared total must equal the array length and bytes 10-11 must hold the marker;
        // otherwise parsing stops before anything is read.
        if (packet == null || packet.length < CryptoPacket.HEAD_LENGTH
                || PacketUtils.readInt(packet, 0) != packet.length
                || PacketUtils.readUnsignedShort(new byte[]{packet[10], packet[11]}) != CryptoPacket.MARKER) {
            return;
        }
        int version = PacketUtils.readUnsignedShort(new byte[]{packet[4], packet[5]});
        int cipherType = PacketUtils.readUnsignedShort(new byte[]{packet[6], packet[7]});
        int nameLength = PacketUtils.readUnsignedShort(new byte[]{packet[8], packet[9]});
        int offset = CryptoPacket.HEAD_LENGTH;
        String algorithm = new String(packet, offset, nameLength, StandardCharsets.UTF_8);
        offset += nameLength;
        for (int i = 0; i < fields.length; i++) {
            int size = PacketUtils.readInt(packet, offset);
            offset += 4;
            // readInt is signed, so a length with its top bit set comes out negative; this check
            // rejects that and any length longer than the bytes that remain.
            if (size < 0 || size > packet.length - offset) {
                return;
            }
            byte[] field = new byte[size];
            System.arraycopy(packet, offset, field, 0, size);
            fields[i] = field;
            offset += size;
        }
        // The header is set last, so it exists only when all six fields were read.
        header = new CryptoHeader(algorithm, version, cipherType);
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getPayload() {
        return header == null ? null : fields[0];
    }

    public byte[] getIv() {
        return header == null ? null : fields[1];
    }

    public byte[] getKey() {
        return header == null ? null : fields[2];
    }

    public byte[] getSignature() {
        return header == null ? null : fields[3];
    }

    public byte[] getTag() {
        return header == null ? null : fields[4];
    }

    public byte[] getExtra() {
        return header == null ? null : fields[5];
    }
}
