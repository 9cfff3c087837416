/*
 * A HandlerThread whose one-argument constructor picks background priority 10 when
 * PriorityThread.priorityBoost is set and default priority 0 otherwise, logging the choice with
 * the thread name.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;

import com.vivo.ic.VLog;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        super(name, shouldUseBackgroundPriority(name) ? 10 : 0);
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }

    /**
     * The flag is read once per construction, so changing it later leaves threads already built
     * untouched.
     */
    private static boolean shouldUseBackgroundPriority(String threadName) {
        boolean priorityEnabled = PriorityThread.priorityBoost;
        String message = StringDecoder2.decode(new byte[]{}, 2) + priorityEnabled + StringDecoder2.decode(new byte[]{}, 172) + threadName;
        VLog.d(StringDecoder.decode(new byte[]{}, 155), message);
        return priorityEnabled;
    }
}
