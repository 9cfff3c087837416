/*
 * A static helper around one shared worker thread. The static initializer starts the thread and
 * binds a Handler to its looper, and all posts, replacements and cancellations go through that
 * Handler.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import util.strings.StringDecoder;

public class ThreadHelper {
    private static Handler handler;
    private static HandlerThread workerThread = new PriorityHandlerThread(StringDecoder.decode(new byte[]{}, 56));

    public static void post(Runnable r){
        postDelayedWithPriority(r, 0L, 5);
    }

    public static void postWithPriority(Runnable r, int priority){
        postDelayedWithPriority(r, 0, priority);
    }

    // Runs inline when already on the worker thread and not delayed, otherwise posts to it.
    public static void postDelayedWithPriority(Runnable r, long delay, int priority){
        // This sets the Java priority of the shared thread itself, so it persists for every later
        // task; post passes 5, the normal priority.
        workerThread.setPriority(priority);
        if(delay <= 0 && workerThread.getThreadId() == android.os.Process.myTid()){
            r.run();
        }else{
            handler.postDelayed(r, delay);
        }
    }

    public static void replaceMessage(int what, Runnable r){
        // Drops still-queued messages carrying the same what before enqueueing the new runnable,
        // so only the newest one runs.
        handler.removeMessages(what);
        Message message = Message.obtain(handler, r);
        message.what = what;
        message.sendToTarget();
    }

    public static void cancel(Runnable r){
        handler.removeCallbacks(r);
    }

    static {
        // The thread must be started before getLooper, which waits for it to prepare its looper.
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    public interface Callback2{
        void onResult(Object result);
    }
}
