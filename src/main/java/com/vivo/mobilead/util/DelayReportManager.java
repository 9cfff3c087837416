package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Exposure reports sent after a delay, keyed by the show time of the ad: cancelled when the ad closes first,
 * sent at once when the ad is clicked first.
 */
public class DelayReportManager {
    private static final DelayReportManager INSTANCE = new DelayReportManager();
    private final Map<Long, Runnable> pending = new ConcurrentHashMap<>();

    public static DelayReportManager getInstance() {
        return INSTANCE;
    }

    public void schedule(final long key, final Runnable report, long delayMillis, AdInfo adInfo) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (pending.remove(key, this)) {
                    report.run();
                }
            }
        };
        pending.put(key, task);
        ThreadUtils.postToMainDelayed(task, delayMillis);
    }

    public void cancel(long key) {
        Runnable task = pending.remove(key);
        if (task != null) {
            ThreadUtils.removeFromMain(task);
        }
    }

    public void markClicked(long key) {
        Runnable task = pending.get(key);
        if (task != null) {
            ThreadUtils.removeFromMain(task);
            task.run();
        }
    }
}
