/*
 * Downloads a URL into the shared storage cache when it is absent and then reads it back as a
 * bitmap, a file or bytes, returning the outcome or an error in a CacheResult from call(). A task
 * is built through its Builder, which may register a first callback, and further callbacks join
 * through addCallback. call() itself invokes no callback: a caller that waits for the result hands
 * it to notifyBitmap, notifyData or notifyError, and each of these posts one run per registered
 * listener to the main thread and then empties the list.
 */
package com.vivo.mobilead.util.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.CacheResult;
import com.vivo.mobilead.network.HttpRequest;
import com.vivo.mobilead.network.HttpRequestTask;
import com.vivo.mobilead.network.RequestException;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.MainThreadDispatcher;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.cache.callback.CacheCallback;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class CacheLoadTask implements Callable<CacheResult> {

    public Builder builder;
    public List<CacheCallback> callbacks;

    public CacheLoadTask(Builder builder) {
        this.builder = builder;
        this.callbacks = new Vector<>();
        // A null callback from the builder is not stored, so a task built without one has an empty
        // list and notifies nobody.
        if (Builder.getCallback(this.builder) != null) {
            this.callbacks.add(Builder.getCallback(this.builder));
        }
    }

    @Override
    public CacheResult call() {
        // TextUtils.isEmpty guards the suffix test, so a null or empty URL is classed as a bitmap
        // (ext 0) instead of throwing on endsWith.
        String url = Builder.getUrl(this.builder);

        // 0: bitmap, 1: file or byte data
        int ext = !TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decodeString(new
                byte[]{}, 120)) ? 1 : 0;
        //再判断本地存储中是否存在
        boolean exist = com.vivo.mobilead.cache.CacheManager.getInstance().hasMain(url);
        CacheResult cacheResult = new CacheResult();
        // Only a missing storage entry triggers the network; a URL already cached goes straight to
        // the read below.
        if (!exist) {
            //没有缓存
            //缓存文件不存在，进行资源下载
            HttpRequest httpRequest = new HttpRequest(url, null);
            HttpRequestTask httpRequestTask = new HttpRequestTask(httpRequest);
            try {
                // A Result whose success flag is false becomes error code 40214; any other return
                // value, including one that is not a Result, falls through to reading the cache as
                // if the download had stored it.
                Object result = httpRequestTask.requestWithRetry(1);
                if (result instanceof HttpRequest.Result && !((HttpRequest.Result) result).success) {
                    cacheResult.error = new VivoAdError(StringDecoder2.decodeString(new
                            byte[]{}, 43), 40214);
                    return cacheResult;
                }
            } catch (RequestException e) {
                // A RequestException is logged with its message and mapped to the same code 40214
                // as an unsuccessful response, so the two cases share one code.
                String msg = StringDecoder.decodeString(new byte[]{}, 69) + e
                        .getMessage();
                LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 216),
                        msg);
                cacheResult.error = new VivoAdError(StringDecoder.decodeString(new
                        byte[]{}, 40), 40214);
                return cacheResult;
            }
        }

        // Example: a non-empty URL ending in the decoded suffix gives ext 1, so on API 28 or newer
        // only file is filled and below 28 only bytes; ext 0 fills only bitmap.
        if (ext == 0) {
            cacheResult.bitmap = com.vivo.mobilead.cache.CacheManager.getInstance().getBitmap
                    (url);
        } else if (Build.VERSION.SDK_INT >= 28) {
            cacheResult.file = com.vivo.mobilead.cache.CacheManager.getInstance().getCachedFile(url);
        } else {
            //返回缓存数据
            cacheResult.bytes = com.vivo.mobilead.cache.CacheManager.getInstance().getBytes(url);
        }
        return cacheResult;
    }

    public static class Builder {

        @NonNull
        private String url;

        private CacheCallback callback;

        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Static accessors keep the builder's fields private while CacheLoadTask reads them.
         */
        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static CacheCallback getCallback(Builder builder) {
            return builder.callback;
        }

        public Builder setCallback(CacheCallback callback) {
            this.callback = callback;
            return this;
        }

        public CacheLoadTask build() {
            return new CacheLoadTask(this);
        }
    }

    /**
     * Appends without a null check; the notify loops skip null entries.
     */
    public void addCallback(CacheCallback callback) {
        this.callbacks.add(callback);
    }

    /**
     * Posts one main-thread run per non-null callback, then clears the list, so a second notify on
     * the same task reaches no one. An exception while posting is logged and stops both the
     * remaining posts and the clear.
     */
    public void notifyBitmap(final Bitmap bitmap) {
        try {
            for (final CacheCallback callback : this.callbacks) {
                if (callback != null) {
                    postTask(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBitmapLoaded(Builder.getUrl(builder),
                                    bitmap);
                        }
                    });
                }
            }
            this.callbacks.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 250),
                    msg);
        }
    }

    /**
     * Same post-then-clear pattern as notifyBitmap, handing each listener the URL together with
     * both the data and the file values as given.
     */
    public void notifyData(final byte[] data, final File file) {
        try {
            for (final CacheCallback callback : this.callbacks) {
                if (callback != null) {
                    postTask(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onDataLoaded(Builder.getUrl(builder),
                                    data, file);
                        }
                    });
                }
            }
            this.callbacks.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 203),
                    msg);
        }
    }

    /**
     * Unlike the other two notifiers this has no try/catch, so an exception from posting
     * propagates to the caller and the list is not cleared.
     */
    public void notifyError(final VivoAdError error) {
        for (final CacheCallback callback : this.callbacks) {
            if (callback != null) {
                postTask(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onFailed(error);
                    }
                });
            }
        }
        this.callbacks.clear();
    }

    /**
     * Listener code runs on the main thread through MainThreadDispatcher, not on the worker that
     * ran call().
     */
    private void postTask(SafeRunnable task) {
        MainThreadDispatcher.getInstance().post(task);
    }
}
