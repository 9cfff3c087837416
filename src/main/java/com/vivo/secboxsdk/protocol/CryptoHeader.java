/*
 * Immutable holder for the algorithm name, version and cipher type read from a packet head;
 * PacketParser builds one only after the whole packet parses.
 */
package com.vivo.secboxsdk.protocol;

public class CryptoHeader {
    private final String algorithm;
    private final int version;
    private final int cipherType;

    public CryptoHeader(String algorithm, int version, int cipherType) {
        this.algorithm = algorithm;
        this.version = version;
        this.cipherType = cipherType;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getVersion() {
        return version;
    }

    public int getCipherType() {
        return cipherType;
    }
}
