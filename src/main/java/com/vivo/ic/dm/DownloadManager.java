package com.vivo.ic.dm;

import android.content.ContentValues;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载任务表：登记下载并分配 id，按 id 记录暂停、继续，取消时移除
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<Long, Integer> statuses = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return true;
    }

    public long start(ContentValues values) {
        long id = nextId.getAndIncrement();
        statuses.put(id, Downloads.Impl.STATUS_PENDING);
        return id;
    }

    public void pause(long id) {
        statuses.replace(id, Downloads.Impl.STATUS_PAUSED_BY_APP);
    }

    public void resume(long id) {
        statuses.replace(id, Downloads.Impl.STATUS_RUNNING);
    }

    public void cancel(long id) {
        statuses.remove(id);
    }
}
