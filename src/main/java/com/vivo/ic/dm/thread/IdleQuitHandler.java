/*
 * Wraps a Handler so that its looper thread shuts itself down after ten seconds without work.
 * sendMessageAtTime records the latest due time of any ordinary message and cancels a pending quit
 * message. dispatchMessage re-arms the quit message after each dispatch. handleMessage, on
 * receiving the quit message, asks ThreadManager to drop this handler and quit its looper.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class IdleQuitHandler extends Handler {
    private static final String TAG = null;
    private static final boolean DEBUG = true;
    private static final int IDLE_TIMEOUT_MS = 10000;
    private static final int MSG_QUIT_IDLE = -27;
    private final String name;
    private boolean quitted = false;
    /**
     * Latest uptime at which a non-quit message is due, or -1 until the first such message is
     * sent.
     */
    private long lastMessageTime = -1;

    public IdleQuitHandler(String threadName, Looper looper) {
        super(looper);
        this.name = threadName;
        log(StringDecoder.decode(new byte[]{}, 0));
    }

    // (Re)schedules the message that removes this handler's thread once no new work arrives.
    private void scheduleIdleQuit() {
        if (this.quitted) {
            return;
        }
        long idle = SystemClock.uptimeMillis() - this.lastMessageTime;
        log(StringDecoder.decode(new byte[]{}, 75) + idle + StringDecoder.decode(new byte[]{}, 97));
        // A negative value means a later delayed message is still queued. For example, posting
        // with a 5000 ms delay at uptime 1000 sets 6000, so a dispatch at 2000 gives -4000 and no
        // quit is armed until that message has run.
        if (idle >= 0) {
            removeMessages(-27);
            sendEmptyMessageDelayed(-27, 10000L);
        }
    }

    private void log(String msg) {
        String message = this.name + StringDecoder2.decode(new byte[]{68}, 100) + msg;
        VLog.d(StringDecoder.decode(new byte[]{}, 172), message);
    }

    @Override // android.os.Handler
    public void dispatchMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{}, 83) + msg.what);
        super.dispatchMessage(msg);
        // This runs after the message is handled, so the quit message's own dispatch finds quitted
        // already set and does not re-arm.
        scheduleIdleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{}, 44) + msg.what);
        if (msg.what == -27) {
            ThreadManager.getInstance().removeHandler(this.name);
            removeMessages(-27);
            this.quitted = true;
            return;
        }
        super.handleMessage(msg);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder.decode(new byte[]{}, 30) + msg.what);
        // The quit message also passes through here, so the what check keeps it from resetting the
        // idle clock or cancelling itself.
        if (msg.what != -27 && this.lastMessageTime < uptimeMillis) {
            this.lastMessageTime = uptimeMillis;
            removeMessages(-27);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
