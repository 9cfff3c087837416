/*
 * Reads one entry from CacheManager by key and cache type on whatever thread runs this task, then
 * posts the result to the callback through MainThreadDispatcher.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/** Reads one cached material off the main thread and hands it to the callback on the main thread. */
public class AsyncLoadTask extends SafeRunnable {

    private final String key;
    private final int cacheType;
    private final LoadCallback callback;

    public AsyncLoadTask(String key, int cacheType, LoadCallback callback) {
        this.key = key;
        this.cacheType = cacheType;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        final Object result;
        // Type 1 reads bytes and 2 a bitmap; any other value, 0 included, reads the cached file.
        if (cacheType == 1) {
            result = CacheManager.getInstance().getBytes(key);
        } else if (cacheType == 2) {
            result = CacheManager.getInstance().getBitmap(key);
        } else {
            result = CacheManager.getInstance().getCachedFile(key);
        }
        // Without a callback the read still happens and its result is dropped.
        if (callback != null) {
            MainThreadDispatcher.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // The key is passed back so that one callback can tell several loads apart.
                    callback.onLoaded(key, result);
                }
            });
        }
    }
}
