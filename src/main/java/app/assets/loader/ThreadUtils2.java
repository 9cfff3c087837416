package app.assets.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs work on the main thread (one main-looper Handler) or on a background pool.
// postDelayed, runDelayed, runOnMainThreadDelayed and runOnUiThreadDelayed are one job under the names
// the callers use; getInstance().post reaches the static post.
public final class ThreadUtils2 {
    private static final ThreadUtils2 INSTANCE = new ThreadUtils2();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadUtils2() {
    }

    public static ThreadUtils2 getInstance() {
        return INSTANCE;
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    // Runs at once when already on the main thread, else posts to it.
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runAsync(Runnable runnable) {
        POOL.execute(runnable);
    }
}
