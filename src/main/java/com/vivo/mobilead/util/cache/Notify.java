/*
 * Delivers one cache hit for a CacheLookupTask. It holds the task and whichever of data, file or
 * bitmap was found, and on run calls the task's callback once, using the bitmap callback whenever
 * a bitmap is present.
 */
package com.vivo.mobilead.util.cache;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/** Hands a material found in the cache to the lookup's callback (on the main thread). */
public class Notify extends SafeRunnable {

    private final CacheLookupTask task;
    private final byte[] data;
    private final File file;
    private final Bitmap bitmap;

    public Notify(CacheLookupTask task, byte[] data, File file, Bitmap bitmap) {
        this.task = task;
        this.data = data;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        // With no callback there is no one to tell, so the hit is dropped.
        if (task.callback == null) {
            return;
        }
        if (bitmap != null) {
            task.callback.onBitmapLoaded(task.url, bitmap);
        } else {
            task.callback.onDataLoaded(task.url, data, file);
        }
    }
}
