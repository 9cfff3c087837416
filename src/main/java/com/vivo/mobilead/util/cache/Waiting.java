package com.vivo.mobilead.util.cache;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Adds the lookup's callback to the load of the same url already running. */
public class Waiting extends SafeRunnable {

    private final CacheLookupTask task;

    public Waiting(CacheLookupTask task) {
        this.task = task;
    }

    @Override
    public void safelyRun() {
        CacheLoadTask loader = (CacheLoadTask) CacheManager.getLoaders().get(task.url);
        if (loader != null) {
            loader.addCallback(task.callback);
        } else {
            // the load ended meanwhile: look the url up again
            task.cacheManager.loadWithCallback(task.url, task.callback);
        }
    }
}
