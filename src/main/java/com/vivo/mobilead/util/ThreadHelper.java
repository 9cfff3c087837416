package com.vivo.mobilead.util;

import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** Runs SDK work off the main thread on the pools of ThreadUtils. */
public class ThreadHelper {

    public static void execute(Runnable task) {
        ThreadUtils.runOnLargePool(task);
    }

    public static <T> Future<T> submit(Callable<T> task) {
        return ThreadUtils.submitCached(task);
    }
}
