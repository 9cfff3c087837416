/*
 * Entry point for offline resource caching: a lazily created singleton owns a background
 * HandlerThread and a static map from each URL to its in-flight CacheLoadTask. loadWithCallback
 * rejects an empty URL by posting an error to the main thread and otherwise runs a CacheLookupTask
 * on ThreadHelper, which reads and writes the map and posts follow-up work to this manager's
 * handler.
 */
package com.vivo.mobilead.util.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.MainThreadDispatcher;
import com.vivo.mobilead.util.ThreadHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.cache.callback.CacheCallback;

import java.util.concurrent.ConcurrentHashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/* cacheManager 接收上层的下载请求，离线缓存下载管理器*/
public class CacheManager {

    private static volatile CacheManager instance;
    private HandlerThread thread;
    private Handler handler;
    /**
     * Static and concurrent, since lookup tasks on worker threads read and write it; getLoaders
     * returns it as a raw type, so callers cast the entries.
     */
    private static ConcurrentHashMap<String, CacheLoadTask> loaders =
            new ConcurrentHashMap<>();

    private CacheManager(){
        // HandlerThread.getLooper returns null for a thread that has not started, so start must
        // come before the Handler is built.
        thread = new HandlerThread(StringDecoder.decodeString(new
                byte[]{}, 247));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ConcurrentHashMap getLoaders() {
        return loaders;
    }

    /**
     * Double-checked locking on the volatile field creates only one instance, and so one handler
     * thread.
     */
    public static CacheManager getInstance(){
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(CacheManager cacheManager) {
        return cacheManager.handler;
    }

    /**
     * With a null callback the lookup and any download still run, but no listener is told the
     * outcome.
     */
    public void load(String url) {
        loadWithCallback(url, null);
    }

    public void loadWithCallback(final String url, final CacheCallback callback) {
        // Example: a null or empty url posts a runnable that reports code 40219; if the callback
        // is also null, that runnable does nothing.
        if (TextUtils.isEmpty(url)) {
            MainThreadDispatcher.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        callback.onFailed(new VivoAdError(StringDecoder2.decodeString(new
                                byte[]{}, 129), 40219));
                    }
                }
            });
        } else {
            ThreadHelper.execute(new CacheLookupTask(this, url, callback));
        }
    }

}
