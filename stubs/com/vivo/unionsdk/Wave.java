// Stand-in for the SDK's native request-signing library (not in this tree). Without it no request can be
// signed: the signature is empty.
package com.vivo.unionsdk;

public class Wave {
    public static void init() {
    }

    public static String waveStringNet(String content) {
        return "";
    }
}
