package app.hook.instrumentation;

import java.util.concurrent.ScheduledFuture;

// Run over and over by a scheduler; once it is marked ready it stops its schedule and tells its listener, once.
public class PollTask implements Runnable {
    public interface Listener {
        void onPollFinished();
    }

    private volatile boolean ready;
    private volatile ScheduledFuture<?> future;
    private volatile Listener listener;
    private boolean finished;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!ready || finished || listener == null) {
            return;
        }
        finished = true;
        if (future != null) {
            future.cancel(false);
        }
        listener.onPollFinished();
    }
}
