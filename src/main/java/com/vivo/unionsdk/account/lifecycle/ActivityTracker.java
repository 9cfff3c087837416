/*
 * Keeps one process-wide lifecycle state code, starting at 1, and pushes each change to registered
 * ActivityStateListener objects. ForegroundActivityRecorder feeds this state through setState and
 * registers itself as a listener. A listener added late catches up through a replay of the earlier
 * states on the UI thread, while setState notifies listeners directly on the caller's thread.
 */
package com.vivo.unionsdk.account.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.lifecycle.recorder.ForegroundActivityRecorder;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ActivityTracker {
    private int state = 1; // 当前activity状态
    private List<ActivityStateListener> listeners = new ArrayList<>();
    private ForegroundActivityRecorder recorder = new ForegroundActivityRecorder();

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getState() {
        return state;
    }

    /**
     * The JVM builds INSTANCE on first use of this holder class, so creation is lazy and happens
     * once without locking.
     */
    public static class InstanceHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    public void removeListener(ActivityStateListener listener) {
        listeners.remove(listener);
    }

    private ActivityTracker() {
    }

    // 按当前状态依次补发之前的状态给新监听者
    private void dispatchStateTo(final ActivityStateListener listener) {
        // Captured now so the replay matches the state at registration even if setState runs
        // before the task does. Example: state 5 replays 1, 2, 3; state 7 matches no branch and
        // replays only 1.
        final int currentState = state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                listener.onStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }
                if (currentState == 3 || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    // 恢复activity
    public void restoreActivities(Context context, SparseArray<ActivityInfo> activityInfos) {
        recorder.register(context);
        recorder.restoreActivities(activityInfos);
    }

    public Activity getTopActivity() {
        return recorder.getTopActivity();
    }

    public void addListener(final ActivityStateListener listener) {
        // Duplicates are not added again, but the replay below still runs for a listener already
        // present.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        dispatchStateTo(listener);
    }

    public void setState(final int newState) {
        if (state == newState) {
            LOG.d(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 120) + newState);
            return;
        }
        state = newState;
        LOG.d(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 26) + newState);
        // Looping over a copy lets a listener remove itself inside onStateChanged, as
        // ForegroundActivityRecorder does on state 2, without a ConcurrentModificationException.
        for (final ActivityStateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(newState);
        }
    }
}
