/*
 * A shared instance hands out increasing ids for download requests; it reports itself as
 * initialised and keeps no state other than the counter.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载任务表：登记下载并分配 id（本构建不带下载引擎，暂停、继续、取消不做事）
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final AtomicLong nextId = new AtomicLong(1);

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return true;
    }

    /**
     * The values are ignored. Ids start at 1, and the atomic counter gives concurrent callers
     * distinct ids.
     */
    public long start(ContentValues values) {
        return nextId.getAndIncrement();
    }

    public void pause(long id) {
    }

    public void resume(long id) {
    }

    public void cancel(long id) {
    }
}
