package com.vivo.mobilead.util.cache;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Forgets the finished load of the lookup's url. */
public class Cleanup extends SafeRunnable {

    private final CacheLookupTask task;

    public Cleanup(CacheLookupTask task) {
        this.task = task;
    }

    @Override
    public void safelyRun() {
        CacheManager.getLoaders().remove(task.url);
    }
}
