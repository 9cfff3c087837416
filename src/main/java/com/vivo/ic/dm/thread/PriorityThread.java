/*
 * A Thread subclass that lowers its own priority to the background level before running its
 * target, if the shared priorityBoost flag is on when run starts.
 */
package com.vivo.ic.dm.thread;

import com.vivo.ic.VLog;

import util.strings.StringDecoder2;

public class PriorityThread extends Thread {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 194);
    /**
     * A public static flag with no synchronization; PriorityHandlerThread also reads it when
     * choosing its priority.
     */
    public static boolean priorityBoost;

    public PriorityThread() {
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        // The check happens at run time, so only threads that start after the flag is set are
        // affected.
        if (priorityBoost) {
            try {
                android.os.Process.setThreadPriority(10);
            } catch (Exception e) {
                String message = StringDecoder2.decode(new byte[]{}, 168) + e.getMessage();
                VLog.i(StringDecoder2.decode(new byte[]{}, 9),  message);
            }
        }
        super.run();
    }
}
