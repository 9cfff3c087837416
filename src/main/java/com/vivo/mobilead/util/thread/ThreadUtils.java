/*
 * Holds the SDK's shared executors: a 2-thread and a 4-thread fixed pool, a cached pool, a
 * background HandlerThread and a main-thread Handler. Each is built in its own holder class the
 * first time it is used. Callers pick an executor through the static run, post and remove methods;
 * runOnMain and runAsyncIfMain check the calling looper to decide between running inline and
 * handing the work off.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ThreadUtils {

    public static class SmallPool {

        /**
         * Core and max sizes are both 2 and the deque is unbounded, so the pool never grows past
         * two threads and extra tasks wait in the queue.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(StringDecoder2.decode(new byte[]{}, 46)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static class LargePool {

        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(StringDecoder2.decode(new byte[]{}, 102)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }

    }

    public static class BackgroundHandlerHolder {
        private static final HandlerThread thread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 211));

        static {
            // The thread must start before the handler below is built: static initializers run in
            // text order, and getLooper returns null for a thread that has not started.
            thread.start();
        }

        private static Handler handler = new Handler(thread.getLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class MainHandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class CachedPoolHolder {
        private static ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory(StringDecoder.decodeString(new byte[]{}, 195)));

        public static ExecutorService getPool() {
            return pool;
        }
    }

    public static <T> Future<T> submitCached(Callable<T> task) {
        return CachedPoolHolder.getPool().submit(task);
    }

    public static void runOnLargePool(Runnable action) {
        LargePool.getPool().execute(action);
    }

    public static void runAsyncIfMain(Runnable action) {
        // On the main thread the action moves to the large pool; on any other thread it runs
        // inline on the caller.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LargePool.getPool().execute(action);
        } else {
            action.run();
        }
    }

    public static void runOnSmallPool(Runnable action) {
        SmallPool.getPool().execute(action);
    }

    public static void runOnMain(Runnable action) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            MainHandlerHolder.getHandler().post(action);
        }
    }

    public static void removeFromMain(Runnable action) {
        MainHandlerHolder.getHandler().removeCallbacks(action);
    }

    /**
     * 执行新的 background 任务前，之前的任务（如果存在）会被移除。
     */
    public static void replaceBackgroundDelayed(Runnable action, long delayMillis) {
        // A null token clears every pending item on the shared background handler, including items
        // posted from anywhere else, so at most one delayed action waits at a time.
        BackgroundHandlerHolder.getHandler().removeCallbacksAndMessages(null);
        BackgroundHandlerHolder.getHandler().postDelayed(action, delayMillis);
    }

    public static void postToMainDelayed(Runnable action, long millis) {
        MainHandlerHolder.getHandler().postDelayed(action, millis);
    }

    public static void cancelMainCallback(Runnable action) {
        MainHandlerHolder.getHandler().removeCallbacks(action);
    }
}
