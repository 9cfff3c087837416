package com.vivo.mobilead.antifraud.zip.eocd;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class ZipEocdLocator {
    private static final int EOCD_SIGNATURE = 0x06054b50; // "PK\005\006" little-endian
    private static final int MIN_EOCD_SIZE = 22;
    private static final int MAX_COMMENT_LENGTH = 0xffff;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int CD_SIZE_OFFSET = 12;
    private static final int CD_OFFSET_OFFSET = 16;

    // ZIP64 End of Central Directory Locator
    private static final int ZIP64_LOCATOR_SIZE = 20;
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607; // read big-endian

    /**
     * Returns the ZIP End of Central Directory record as a little-endian ByteBuffer together with
     * its offset in the file, or null if the record is not found.
     *
     * @throws IOException if an error occurred while reading the file.
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile file)
            throws IOException {
        if (file.length() < MIN_EOCD_SIZE) {
            return null;
        }

        Pair<ByteBuffer, Long> pair = readEndOfCentralDirectory(file, 0);
        return pair != null ? pair : readEndOfCentralDirectory(file, MAX_COMMENT_LENGTH);
    }

    /**
     * Returns the ZIP End of Central Directory record as a little-endian ByteBuffer together with
     * its offset in the file, searching only for comments of at most the given length.
     *
     * @param expectedCommentLength must be in the range [0, 65535].
     * @return null if the record was not found
     * @throws IOException if an error occurred while reading the file
     */
    private static Pair<ByteBuffer, Long> readEndOfCentralDirectory(
            RandomAccessFile file, int expectedCommentLength) throws IOException {
        if (expectedCommentLength < 0 || expectedCommentLength > MAX_COMMENT_LENGTH) {
            throw new IllegalArgumentException(
                    StringDecoder2.decodeString(new byte[]{}, 223) + expectedCommentLength);
        }

        final long fileSize = file.length();
        // check the minimum EOCD size first, which is 22 bytes
        if (fileSize < MIN_EOCD_SIZE) {
            return null;
        }

        // at most 22 + 0xffff bytes, limited by the file size
        long comment = Math.min(expectedCommentLength, fileSize - MIN_EOCD_SIZE);
        long readAmount = MIN_EOCD_SIZE + comment;
        ByteBuffer buffer = ByteBuffer.allocate((int) readAmount);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // read the tail of the file into buffer
        // Start at fileSize - readAmount
        long bufferReadStart = fileSize - buffer.capacity();
        file.seek(bufferReadStart);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        // Find the EOCD within the buffer, returns the EOCD byte offset if found.
        int expectedEocdOffset = findEocdOffset(buffer);
        if (expectedEocdOffset == -1) {
            return null;
        }

        final int eocdPosition = expectedEocdOffset;
        ((Buffer) buffer).position(eocdPosition);
        final ByteBuffer eocd = buffer.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocd, bufferReadStart + expectedEocdOffset);
    }

    /**
     * Returns whether a ZIP64 End of Central Directory Locator directly precedes the
     * End of Central Directory record at the given offset.
     */
    public static final boolean hasZip64Locator(RandomAccessFile zip, long eocdOffset)
            throws IOException {
        long zip64LocatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if(zip64LocatorOffset < 0) {
            return false;
        }
        zip.seek(zip64LocatorOffset);
        return zip.readInt() == ZIP64_LOCATOR_SIGNATURE;
    }

    /**
     * Returns the offset of the ZIP End of Central Directory record within the buffer,
     * or -1 if it is not found.
     */
    private static int findEocdOffset(ByteBuffer backBuffer) {
        checkByteOrderLittleEndian(backBuffer);

        int eocdSize = backBuffer.capacity();
        if (eocdSize < MIN_EOCD_SIZE) {
            return -1;
        }

        int maxCommentLength = MAX_COMMENT_LENGTH;
        if (maxCommentLength > eocdSize - MIN_EOCD_SIZE) {
            maxCommentLength = eocdSize - MIN_EOCD_SIZE;
        }

        int eocdOffset = eocdSize - MIN_EOCD_SIZE;

        // Search backwards; a record starting n bytes before the last possible position
        // must declare a comment length of n.
        for (int expectedEoCDOffset = 0; expectedEoCDOffset <= maxCommentLength; expectedEoCDOffset++) {
            if (backBuffer.getInt(eocdOffset - expectedEoCDOffset) == EOCD_SIGNATURE) {
                // Found an EOCD signature, check if the comment length field
                // matches, and if so, return the offset.
                int actualCommentLength = readUnsignedShort(backBuffer, eocdOffset - expectedEoCDOffset + COMMENT_LENGTH_OFFSET);

                if (actualCommentLength == expectedEoCDOffset) {
                    return eocdOffset - expectedEoCDOffset;
                }
            }
        }

        return -1;
    }

    private static void checkByteOrderLittleEndian(ByteBuffer b) {
        if (b.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(
                    StringDecoder.decodeString(new byte[]{}, 160));
        }
    }

    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    private static long readUnsignedInt(ByteBuffer eocd, int offset) {
        return ((long) eocd.getInt(offset)) & 0xffffffffL;
    }

    /**
     * Returns the "offset of start of central directory" field of the
     * End of Central Directory (EOCD) record starting at the buffer's position.
     *
     * <p>Does not modify {@code eocdBuf}. The {@code eocdBuf} must have little-endian byte order.
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocdBuf) {
        checkByteOrderLittleEndian(eocdBuf);

        int relativeCdOffset = eocdBuf.position() + CD_OFFSET_OFFSET;
        return readUnsignedInt(eocdBuf, relativeCdOffset);
    }

    /**
     * Returns the "size of central directory" field of the
     * End of Central Directory (EOCD) record starting at the buffer's position.
     *
     * <p>Does not modify {@code eocdBuf}. The {@code eocdBuf} must have little-endian byte order.
     */
    public static long getCentralDirectorySize(ByteBuffer eocdBuf) {
        checkByteOrderLittleEndian(eocdBuf);

        int relativeCdSize = eocdBuf.position() + CD_SIZE_OFFSET;
        return readUnsignedInt(eocdBuf, relativeCdSize);
    }
}
