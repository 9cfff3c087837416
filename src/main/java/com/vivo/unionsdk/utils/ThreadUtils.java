/*
 * Moves work to the main thread through one main-looper handler, or to a shared cached pool whose
 * threads the factory numbers.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // The count is shared by all threads, so names run union-worker-1, union-worker-2, and
            // so on.
            return new Thread(r, "union-worker-" + count.incrementAndGet());
        }
    };

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs before this returns; elsewhere it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            UI_HANDLER.post(task);
        }
    }

    public static void runOnUiThread(long delayMillis, Runnable task) {
        // Posts even when called on the main thread.
        UI_HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(Runnable task) {
        UI_HANDLER.removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        WORKER.execute(task);
    }
}
