package com.vivo.mobilead.util;

/** Times of the SDK's start, sent with ad requests: when VivoAdManager.init began and when it ended. */
public class TimeRecorder {

    public static class Stamps {
        private static volatile long firstStamp;
        private static volatile long secondStamp;

        public static long getFirstStamp() {
            return firstStamp;
        }

        public static long getSecondStamp() {
            return secondStamp;
        }

        static void markFirst() {
            firstStamp = System.currentTimeMillis();
        }

        static void markSecond() {
            secondStamp = System.currentTimeMillis();
        }
    }
}
