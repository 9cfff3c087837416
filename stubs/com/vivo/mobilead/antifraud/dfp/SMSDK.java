// Stand-in for the fingerprint SDK's native helper (com.vivo.mobilead.antifraud.dfp, a library not in this tree):
// only the member the id stores call. It cannot unseal what the real library sealed, so it hands the data back.
package com.vivo.mobilead.antifraud.dfp;

public class SMSDK {
    public static String xx6(String data, String key) {
        return data;
    }
}
