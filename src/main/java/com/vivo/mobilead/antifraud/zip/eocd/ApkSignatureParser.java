/*
 * Finds an APK's signer certificates. findEocd locates the ZIP end-of-central-directory record and
 * the central directory offset. parseSigners, given that pair, reads the signing block just before
 * the central directory, picks its v2 or else v3 scheme value and decodes each signer's X.509
 * chain. Malformed input ends in an exception rather than a partial result.
 */
package com.vivo.mobilead.antifraud.zip.eocd;

import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/** Reads the signer certificates from an APK's Signing Block (v2/v3 scheme), found through the ZIP EOCD. */
public class ApkSignatureParser {
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int V2_ID = 0x7109871a;
    private static final int V3_ID = 0xf05368c0;

    public static class ApkSigners {
        public final X509Certificate[][] certChains;

        ApkSigners(X509Certificate[][] certChains) {
            this.certChains = certChains;
        }
    }

    /** Offsets of the central directory and of the EOCD record. */
    public static Pair<Long, Long> findEocd(RandomAccessFile apk) throws IOException {
        Pair<ByteBuffer, Long> eocd = ZipEocdLocator.findEndOfCentralDirectory(apk);
        if (eocd == null) {
            throw new IOException("not a zip");
        }
        if (ZipEocdLocator.hasZip64Locator(apk, eocd.second)) {
            throw new IOException("zip64");
        }
        return Pair.create(ZipEocdLocator.getCentralDirectoryOffset(eocd.first), eocd.second);
    }

    public static ApkSigners parseSigners(RandomAccessFile apk, Pair<Long, Long> eocd) throws Exception {
        long cdOffset = eocd.first;
        // The 24-byte footer holds the block size, then the two magic halves; the pairs start at
        // cdOffset - blockSize and run blockSize - 24 bytes, e.g. 4096 bytes of pairs for a size
        // of 4120.
        ByteBuffer footer = read(apk, cdOffset - 24, 24);
        long blockSize = footer.getLong();
        if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI) {
            throw new IOException("no signing block");
        }
        ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) blockSize - 24);
        ByteBuffer scheme = null;
        while (pairs.remaining() >= 12) {
            long len = pairs.getLong();
            int id = pairs.getInt();
            // The length counts the 4-byte id, so a length of 100 leaves a 96-byte value and end
            // skips past it.
            int end = (int) (pairs.position() + len - 4);
            // A v2 pair replaces any earlier choice while v3 is taken only when nothing is chosen
            // yet, so v2 wins whatever the order.
            if (id == V2_ID || (id == V3_ID && scheme == null)) {
                ByteBuffer value = pairs.slice();
                // slice() resets the byte order to big-endian, so little-endian is set again.
                value.order(ByteOrder.LITTLE_ENDIAN);
                value.limit((int) len - 4);
                scheme = value;
            }
            pairs.position(end);
        }
        if (scheme == null) {
            throw new IOException("no v2/v3 signature");
        }
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<X509Certificate[]> chains = new ArrayList<>();
        ByteBuffer signers = prefixed(scheme);
        while (signers.hasRemaining()) {
            // The inner prefixed call takes one signer, the outer one its signed-data field.
            ByteBuffer signedData = prefixed(prefixed(signers));
            prefixed(signedData); // digests
            ByteBuffer certs = prefixed(signedData);
            List<X509Certificate> chain = new ArrayList<>();
            while (certs.hasRemaining()) {
                ByteBuffer cert = prefixed(certs);
                byte[] bytes = new byte[cert.remaining()];
                cert.get(bytes);
                // Each certificate is DER bytes parsed by the X.509 factory; a bad one throws and
                // aborts the whole parse.
                chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes)));
            }
            chains.add(chain.toArray(new X509Certificate[0]));
        }
        return new ApkSigners(chains.toArray(new X509Certificate[0][]));
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(offset);
        apk.readFully(buf.array());
        return buf;
    }

    private static ByteBuffer prefixed(ByteBuffer source) throws IOException {
        try {
            int len = source.getInt();
            ByteBuffer result = source.slice();
            result.order(ByteOrder.LITTLE_ENDIAN);
            // A negative length or one past the remaining bytes throws IllegalArgumentException
            // from limit or position, turned into IOException below.
            result.limit(len);
            source.position(source.position() + len);
            return result;
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            throw new IOException("bad signing block", e);
        }
    }
}
