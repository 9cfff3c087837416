package com.vivo.mobilead.splash.trace;

import com.vivo.mobilead.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;

/** Logs the steps of one ad load (by its log key) with the time since its first step. */
public class SplashTracker {

    private static final SplashTracker INSTANCE = new SplashTracker();

    private final ConcurrentHashMap<String, Long> starts = new ConcurrentHashMap<>();

    public static SplashTracker getInstance() {
        return INSTANCE;
    }

    public void track(String key, String step) {
        if (key == null) {
            return;
        }
        long now = System.currentTimeMillis();
        Long start = starts.putIfAbsent(key, now);
        LogUtils.verbose("SplashTracker", key + " " + step + " +" + (start == null ? 0 : now - start) + "ms");
    }
}
