/*
 * Bridges Java and native code. The static native methods pass calls down to native code. Native
 * code reports back through otyEMQbeEUKslsKK, which forwards its three arguments to the single
 * ResponseListener stored by setListener.
 */
package com.zalvenex;

import android.util.Log;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class sishug {

    /**
     * A single shared slot. setListener replaces any earlier listener, and passing null makes
     * later callbacks only log.
     */
    private static ResponseListener listener;

    public static native void AJvgKImklvGNthdMiDg(int a);

    public static native void AeuIskUtufBrZegSRydq(String a, float b);

    public static native void CmVNlTwezNyYNLFHN(String a, String b, float c);

    public static native void DwpUlrccMnPzWm(String a, int b, float c);

    public static native void EdRGJonJIHcjlXrj(String a, String b, String c, String d);

    public static native void HuzZKoRvQR(String a, String b);

    public static native void PcLKqI();

    public static native void PsDQskw();

    public static native void QMkPNb(String a);

    public static native void SeXPIpsknDsHL(String a, int b, float c);

    public static native void SwqsEXICFrEnYSU();

    public static native void bTfGXoTyL(String a, String b, String c, String d);

    public static native void fLYuJc(int a, String b, int c);

    public static native void fTwSNV(String a, String b, String c, float d, String e, String f, String g);

    public static native void huZjqZYqdDCtwjRsr(String a);

    public static native void iMHzGlxpVWPYKpk();

    public static native void kUFAEgJ(String a, String b, float c);

    public static void setListener(ResponseListener e) {
        listener = e;
    }

    // Called from native code
    public static void otyEMQbeEUKslsKK(int a, String b, String c) {
        // The field is read once into a local, so a setListener call between the null check and
        // onResponse cannot lead to a call on null.
        ResponseListener current = listener;
        if (current != null) {
            current.onResponse(a, b, c);
        } else {
            Log.e(StringDecoder2.decodeString(new byte[]{}, 37), StringDecoder.decodeString(new byte[]{}, 115));
        }
    }

    public static native void xFQPMKDXopJghXiGy();

    public static native void yWFLZTm(String a, int b, float c);

    public static native void zqgeOLlWbPqLrZFdcAE();

    /**
     * Receives the callback's int and two strings unchanged, in the order they reach
     * otyEMQbeEUKslsKK.
     */
    public interface ResponseListener {
        void onResponse(int a, String b, String c);
    }
}
