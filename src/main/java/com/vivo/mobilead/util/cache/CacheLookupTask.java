/*
 * Serves one cache request for a URL: it first reads the storage cache directly and, on a hit,
 * posts a Notify to the main thread with what was found. On a miss it either hands off to an
 * already registered CacheLoadTask by posting a Waiting to the manager's handler thread, or
 * registers a new CacheLoadTask in the shared loaders map, runs it on ThreadHelper and blocks up
 * to 10 seconds for its CacheResult before notifying that task's listeners. A Cleanup is posted to
 * the handler thread after every new load, whether it finished, failed or timed out.
 */
package com.vivo.mobilead.util.cache;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.model.CacheResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.MainThreadDispatcher;
import com.vivo.mobilead.util.ThreadHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.cache.callback.CacheCallback;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class CacheLookupTask extends SafeRunnable {
    public final CacheManager cacheManager;
    public final String url;
    public final CacheCallback callback;

    public CacheLookupTask(CacheManager cacheManager, String url, CacheCallback callback) {
        this.cacheManager = cacheManager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        byte[] data = null;
        File file = null;
        Bitmap bitmap = null;

        // The suffix picks the read: matching URLs give a file from API 28 on and bytes below it,
        // all others a bitmap.
        boolean loadAsData = this.url.endsWith(StringDecoder.decodeString(new
                byte[]{}, 2));
        if (loadAsData) {
            if (Build.VERSION.SDK_INT >= 28) {
                file = com.vivo.mobilead.cache.CacheManager.getInstance().getCachedFile(this.url);
            } else {
                //读取Byte数据
                data = com.vivo.mobilead.cache.CacheManager.getInstance().getBytes(this.url);
            }
        } else {
            bitmap = com.vivo.mobilead.cache.CacheManager.getInstance()
                    .getBitmap(this.url);
        }

        // Any one non-null field counts as a hit; the callback is not checked here, so a Notify is
        // posted even when it is null.
        if (bitmap != null || data != null || file != null) {
            //缓存里读取到
            MainThreadDispatcher.getInstance().post(new Notify(this, data, file, bitmap));
        } else {
            //查下当前缓存加载任务是否在运行
            //这里需要注意并发问题
            CacheLoadTask loader = (CacheLoadTask) CacheManager.getLoaders().get(this.url);
            // Joining a running load needs a callback to hand over; with no registered loader, or
            // with a null callback, a fresh load starts and put replaces any map entry for this
            // URL.
            if (loader != null && this.callback != null) {
                CacheManager.getHandler(this.cacheManager).post(new Waiting(this));
            } else {
                CacheLoadTask loadTask = new CacheLoadTask.Builder(this.url)
                        .setCallback(this.callback)
                        .build();
                CacheManager.getLoaders().put(this.url, loadTask);
                Future future = ThreadHelper.submit(loadTask);

                try {
                    // Blocks this worker thread for at most 10000 ms; a timeout, an interruption
                    // or an exception thrown inside call() lands in the catch below and becomes
                    // error code 402110.
                    CacheResult cacheResult = (CacheResult) future.get(10000, TimeUnit
                            .MILLISECONDS);
                    if (cacheResult.error == null) {
                        // This suffix test uses its own decoded string and chooses the notifier
                        // separately from the type choice made inside call().
                        if (!this.url.endsWith(StringDecoder2.decodeString(new
                                byte[]{}, 21))) {
                            loadTask.notifyBitmap(cacheResult.bitmap);
                        } else {
                            loadTask.notifyData(cacheResult.bytes, cacheResult.file);
                        }
                    } else {
                        loadTask.notifyError(cacheResult.error);
                    }

                } catch (Exception e) {
                    if (loadTask != null) {
                        loadTask.notifyError(new VivoAdError(StringDecoder2.decodeString(new
                                byte[]{}, 240), 402110));
                    }
                } finally {
                    // Placed in finally so it follows every path through the new-load branch, the
                    // catch included.
                    CacheManager.getHandler(this.cacheManager).post(new Cleanup(this));
                }
            }
        }
    }
}
