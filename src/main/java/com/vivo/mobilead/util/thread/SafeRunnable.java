package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.LogUtils;

/**
 * A task that never lets an exception escape to the thread or Handler running it.
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable e) {
            LogUtils.debugWithThrowable("SafeRunnable", "task failed", e);
        }
    }
}
