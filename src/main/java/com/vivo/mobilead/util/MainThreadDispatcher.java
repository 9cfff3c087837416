/*
 * A single shared instance that forwards tasks to the main-thread handler held by
 * ThreadUtils.MainHandlerHolder.
 */
package com.vivo.mobilead.util;

import android.os.Handler;

import com.vivo.mobilead.util.thread.ThreadUtils;

/** Posts SDK callbacks to the main thread. */
public class MainThreadDispatcher {

    private static final MainThreadDispatcher INSTANCE = new MainThreadDispatcher();

    public static MainThreadDispatcher getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return ThreadUtils.MainHandlerHolder.getHandler();
    }

    public void post(Runnable task) {
        // Handler.post always queues the task, even when called on the handler's own thread, so it
        // runs after the current work.
        getHandler().post(task);
    }
}
