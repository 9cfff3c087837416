/*
 * Gives callers two ways to run work: named handler threads and a shared thread pool. getHandler
 * lazily starts one PriorityHandlerThread per name and stores its IdleQuitHandler. After ten idle
 * seconds that handler calls removeHandler, which drops the entry and quits the looper, so the
 * next post under that name starts a fresh thread. getHandler and removeHandler are synchronized
 * on the instance, so lookup and removal of a name do not interleave. The executor runs unnamed
 * tasks on PriorityThread workers.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ThreadManager {
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 199);
    private static final int CORE_POOL_SIZE = 4;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static ThreadManager sInstance = null;
    /**
     * Names each pool thread with a fixed prefix plus a counter that starts at 1 and is never
     * reset.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, StringDecoder.decode(new byte[0], 176) + this.counter.getAndIncrement());
        }
    };
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    /**
     * Keyed by thread name; an entry lives from first use until its handler's idle quit.
     */
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<>();
    private final ExecutorService executor;

    private ThreadManager() {
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        // A SynchronousQueue holds no tasks, so each execute either hands the task to an idle
        // worker or creates a new one, up to Integer.MAX_VALUE. For example, six tasks submitted
        // at once with no idle workers start six threads. allowCoreThreadTimeOut lets even the
        // four core threads end after ten idle seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, MAX_POOL_SIZE, 10, TimeUnit.SECONDS, queue, THREAD_FACTORY);
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    // Returns the handler bound to the named thread, starting the thread on first use.
    private synchronized Handler getHandler(String name) {
        Handler handler = this.handlers.get(name);
        if (handler == null) {
            String message = StringDecoder.decode(new byte[0], 169) + name;
            VLog.d(StringDecoder2.decode(new byte[]{}, 9), message);
            HandlerThread thread = new PriorityHandlerThread(name);
            // The thread is started before getLooper, which blocks until its looper exists.
            thread.start();
            IdleQuitHandler idleQuitHandler = new IdleQuitHandler(name, thread.getLooper());
            this.handlers.put(name, idleQuitHandler);
            return idleQuitHandler;
        }
        return handler;
    }

    public static synchronized ThreadManager getInstance() {
        ThreadManager threadManager;
        synchronized (ThreadManager.class) {
            if (sInstance == null) {
                sInstance = new ThreadManager();
            }
            threadManager = sInstance;
        }
        return threadManager;
    }

    public ExecutorService getExecutor() {
        return this.executor;
    }

    /**
     * Called from an IdleQuitHandler on its own thread; quit discards any messages still queued on
     * that looper.
     */
    public synchronized void removeHandler(String name) {
        String message = StringDecoder2.decode(new byte[0], 232) + name;
        VLog.d(StringDecoder.decode(new byte[0], 48), message);
        Handler handler = this.handlers.remove(name);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public void post(Runnable task, String name) {
        getHandler(name).post(task);
    }

    public void postDelayed(Runnable task, String name, long delay) {
        getHandler(name).postDelayed(task, delay);
    }

    /**
     * The send passes through IdleQuitHandler.sendMessageAtTime, which records its due time and
     * cancels a pending idle quit.
     */
    public void replaceMessage(Runnable task, String name, int what) {
        Handler handler = getHandler(name);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, task);
        message.what = what;
        message.sendToTarget();
    }

    public void replaceMessageDelayed(Runnable task, String name, int what, long delay) {
        Handler handler = getHandler(name);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, task);
        message.what = what;
        handler.sendMessageDelayed(message, delay);
    }

    public void execute(Runnable task) {
        this.executor.execute(task);
    }
}
