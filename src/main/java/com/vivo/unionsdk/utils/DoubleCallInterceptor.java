package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a second call of the same method that follows the first within the interval.
 */
public class DoubleCallInterceptor {
    private static final long INTERVAL_MILLIS = 1000L;
    private static final Map<String, Long> LAST_CALLS = new HashMap<>();

    public static synchronized boolean intercept(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CALLS.put(key, now);
        return last != null && now - last < INTERVAL_MILLIS;
    }
}
