package app.download.task;

/**
 * Posted on EventBus by DownloadWorker while a download runs (progress) and when it ends (success or failure);
 * DownloadManager2.onMessageEvent hands it to the TaskCallback registered under getTaskId().
 */
public class DownloadEvent {

    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;

    public long taskId;
    public int status;
    public int progress;

    public DownloadEvent(long taskId, int status, int progress) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }
}
