/*
 * Extends the per-activity record with a top activity and turns activity events into
 * ActivityTracker state codes. A resumed activity that ActivityChecker.isValidActivity accepts
 * becomes the top; any other resumed activity becomes the fallback for getTopActivity. While the
 * tracker is at 1 the recorder only updates its map; restoreActivities seeds the map and registers
 * for a one-time callback on state 2, which raises the tracker to 3 and possibly 4.
 */
package com.vivo.unionsdk.account.lifecycle.recorder;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityChecker;
import com.vivo.unionsdk.account.lifecycle.ActivityStateListener;
import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ForegroundActivityRecorder extends ActivityRecorder implements ActivityStateListener {
    /**
     * Both hold activity hashCodes and start at 0; neither is cleared on pause, stop or destroy,
     * so getTopActivity depends on map lookups failing for destroyed activities.
     */
    private int topActivityId;
    private int otherActivityId;

    // 恢复activity
    public void restoreActivities(SparseArray<ActivityInfo> activityInfos) {
        // Entries already recorded win over restored ones; a restored entry in state 3 becomes the
        // top, and with several the largest key wins because SparseArray iterates keys in
        // ascending order.
        for (int i = 0; i < activityInfos.size(); i++) {
            int activityId = activityInfos.keyAt(i);
            LOG.d(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 147) + activityId);
            if (this.activityInfos.get(activityId) == null) {
                this.activityInfos.put(activityId, activityInfos.valueAt(i));
                if (activityInfos.valueAt(i).mState == 3) {
                    topActivityId = activityId;
                }
            }
        }

        ActivityTracker.getInstance().addListener(this);
    }

    // 获取顶部activity
    public Activity getTopActivity() {
        ActivityInfo activityInfo = activityInfos.get(topActivityId);
        LOG.d(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 153) + topActivityId
                + StringDecoder2.decode(new byte[]{}, 19) + activityInfo);
        if (activityInfo != null) {
            return activityInfo.mActivity;
        }

        activityInfo = activityInfos.get(otherActivityId);
        if (activityInfo != null) {
            return activityInfo.mActivity;
        }

        return null;
    }

    @Override
    public void onActivityStateChanged(Activity activity, int activityState) {
        int hashCode = activity.hashCode();
        boolean activityCreate = false;
        boolean onStop = false;
        boolean onPause = false;
        // Checked before super updates the map, so it is true only for the first event after the
        // map was empty.
        if (activityInfos.size() == 0) {
            activityCreate = true;
        }

        if (activityState == 3) {
            if (ActivityChecker.isValidActivity(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 195));
                topActivityId = hashCode;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 50));
                otherActivityId = hashCode;
            }
        } else {
            // Only the top activity's stop or pause changes the tracker here.
            if ((topActivityId == hashCode) && activityState == 5) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 169));
                onStop = true;
            } else if ((topActivityId == hashCode) && activityState == 4) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 216));
                onPause = true;
            }
        }
        LOG.i(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 68) + hashCode
                + StringDecoder2.decode(new byte[]{}, 194) + activityState);

        super.onActivityStateChanged(activity, activityState);

        // Nothing is reported while the tracker is still at 1; onStateChanged catches up when
        // state 2 arrives.
        if (ActivityTracker.getInstance().getState() == 1) {
            return;
        }

        // One event can trigger several setState calls in this order. Example: destroying the only
        // recorded activity leaves activityCreate false and the map empty, so only 6 is set.
        if (activityCreate) {
            ActivityTracker.getInstance().setState(3);
        }

        if (onStop) {
            ActivityTracker.getInstance().setState(7);
        }

        if (onPause) {
            ActivityTracker.getInstance().setState(5);
        } else if (activityState == 3 && ActivityChecker.isValidActivity(activity.getClass().getCanonicalName())) {
            ActivityTracker.getInstance().setState(4);
        }

        if (activityInfos.size() == 0) {
            ActivityTracker.getInstance().setState(6);
        }

    }

    @Override
    public void onStateChanged(int newState) {
        // Removing itself first makes this a one-time catch-up; setState loops over a copy of its
        // listeners, so the removal does not disturb it.
        if (newState == 2) {
            ActivityTracker.getInstance().removeListener(this);
            if (activityInfos.size() > 0) {
                ActivityTracker.getInstance().setState(3);
            }
            if (activityInfos.get(topActivityId) != null) {
                ActivityTracker.getInstance().setState(4);
            }
        }
    }
}
