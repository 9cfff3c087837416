package com.vivo.mobilead.antifraud.thread;

/**
 * A job for one of ThreadDispatcher's threads: submit() posts it there (to the front of the queue, after a delay,
 * replacing an earlier post as set), or runs it at once in the calling thread when not dispatched.
 */
public abstract class PeriodicTask implements Runnable {
    private final boolean dispatch;
    private final int threadType;
    private final boolean insertToFront;
    private final long delayed;
    private final boolean needRemove;

    public PeriodicTask(boolean dispatch, int threadType) {
        this(dispatch, threadType, false, 0, false);
    }

    public PeriodicTask(boolean dispatch, int threadType, boolean insertToFront, long delayed, boolean needRemove) {
        this.dispatch = dispatch;
        this.threadType = threadType;
        this.insertToFront = insertToFront;
        this.delayed = delayed;
        this.needRemove = needRemove;
    }

    @Override
    public abstract void run();

    public void submit() {
        if (dispatch) {
            ThreadDispatcher.getInstance().dispatch(this, threadType, insertToFront, delayed, needRemove);
        } else {
            run();
        }
    }
}
