package app.task;

// A unit of background work for TaskExecutor: run() does doWork().
public abstract class Task implements Runnable {

    public Task() {
    }

    public abstract void doWork();

    @Override
    public final void run() {
        doWork();
    }
}
