package com.vivo.mobilead.nnative;

/** Told when an ad page has been shown; keeps the time of the last show. */
public class NativeAdManager {
    private static volatile long lastShowTime;

    public static void notifyShow() {
        lastShowTime = System.currentTimeMillis();
    }
}
