/*
 * Keeps one Handler per thread type: five background HandlerThreads for types 1, 2, 4, 6 and 7,
 * plus the main looper as type 3, all built on the first getInstance call. Callers post runnables
 * by type number, and currentThreadType maps the calling thread back to its type through its
 * thread ID. releaseAll stops the background loopers and drops the instance, so a later
 * getInstance starts new threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder2;

public class ThreadDispatcher {

    private static String threadNamePrefix = "";

    private static int THREAD_TYPE_2 = 2;
    private static int THREAD_TYPE_3 = 3;
    private static int THREAD_TYPE_1 = 1;
    private static int THREAD_TYPE_4 = 4;
    private static int THREAD_TYPE_7 = 7;
    private static int THREAD_TYPE_6 = 6;
    private static ThreadDispatcher instance;
    private static int[] THREAD_TYPES = {THREAD_TYPE_1, THREAD_TYPE_2, THREAD_TYPE_4, THREAD_TYPE_6, THREAD_TYPE_7};
    private Map<Long, Integer> threadTypeById = new HashMap<>();
    private SparseArray<Handler> handlers = new SparseArray<>();

    private ThreadDispatcher() {
        for (int i : THREAD_TYPES) {
            // Each thread is named by a decoded prefix followed by its type number, for example
            // the prefix plus "4".
            HandlerThread handlerThread = new HandlerThread(new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 10)).append(i).toString());
            handlerThread.start();

            Handler handler = new Handler(handlerThread.getLooper());
            // getLooper waits until the new thread has prepared its looper, so the ID and handler
            // are valid before the constructor returns.
            threadTypeById.put(handlerThread.getLooper().getThread().getId(), i);
            handlers.put(i, handler);
        }

        //主线程
        Handler mainHandler = new Handler(Looper.getMainLooper());
        threadTypeById.put(mainHandler.getLooper().getThread().getId(), THREAD_TYPE_3);
        handlers.put(THREAD_TYPE_3, mainHandler);
    }

    private int typeOfThread(long id) {
        Integer type = threadTypeById.get(id);
        // Any thread not created here and not the main thread, such as an arbitrary pool thread,
        // reports 0.
        return type != null ? type : 0;
    }

    public static synchronized void releaseAll() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadTypeById.entrySet()) {
                // 只有主线程不需要在这里处理，其他线程池需要。
                if (entry.getKey() != mainHandler.getLooper().getThread().getId()) {
                    Handler handler = instance.getHandler(entry.getValue());
                    // Pending work is dropped before quitting so nothing queued runs on a looper
                    // that is shutting down.
                    handler.removeCallbacksAndMessages(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // quitSafely exists only from API 18; older systems fall back to quit.
                        handler.getLooper().quitSafely();
                    } else {
                        handler.getLooper().quit();
                    }
                }
            }

            instance.threadTypeById.clear();
            instance.handlers.clear();
            // Clearing the instance makes the next getInstance build a fresh set of threads
            // instead of returning handlers whose loopers have quit.
            instance = null;
        }
    }

    /**
     * 获得当前线程类型
     */
    public final int currentThreadType() {
        return typeOfThread(Thread.currentThread().getId());
    }

    public static synchronized ThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (ThreadDispatcher.class) {
                if (instance == null) {
                    instance = new ThreadDispatcher();
                }
            }
        }
        return instance;
    }

    public final Handler getHandler(int threadType) {
        return handlers.get(threadType);
    }

    public final void post(Runnable r, int threadType) {
        dispatch(r, threadType, false, 0, false);
    }

    public final void postDelayed(Runnable r, int threadType, long delayed, boolean needRemove) {
        dispatch(r, threadType, false, delayed, needRemove);
    }

    public final void dispatch(Runnable r, int threadType, boolean insertToFront, long delayed, boolean needRemove) {
        Handler handler = getHandler(threadType);
        if (handler == null) {
            // A type with no handler, such as 0 or 5, drops the runnable silently.
            return;
        }
        if (needRemove) {
            // Removing earlier queued copies of the same runnable keeps repeated calls from
            // stacking it up.
            handler.removeCallbacks(r);
        }
        if (insertToFront) {
            // Posting to the front ignores the delay argument.
            handler.postAtFrontOfQueue(r);
        } else {
            handler.postDelayed(r, delayed);
        }
    }
}
