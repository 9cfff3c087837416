/*
 * Records the lifecycle stage of each live activity, keyed by its hashCode, from Application
 * activity callbacks once register has been called. Each callback maps to a code: 1 created, 2
 * started, 3 resumed, 4 paused, 5 stopped, 6 destroyed; saving instance state is ignored.
 * Subclasses override onActivityStateChanged and call up to it to keep the map current.
 */
package com.vivo.unionsdk.account.lifecycle.recorder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ActivityRecorder {
    /**
     * Holds only activities not yet destroyed, so it is empty both before any callback and after
     * the last destroy.
     */
    public SparseArray<ActivityInfo> activityInfos = new SparseArray<>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            onActivityStateChanged(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            onActivityStateChanged(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onActivityStateChanged(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onActivityStateChanged(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            onActivityStateChanged(activity, 5);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            onActivityStateChanged(activity, 6);
        }
    };

    /**
     * The application context must be an Application, or the cast throws ClassCastException;
     * unregister removes this same callbacks object.
     */
    public void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void onActivityStateChanged(Activity activity, int state) {
        int hashCode = activity.hashCode();
        LOG.d(StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 231) + hashCode
                + StringDecoder.decode(new byte[]{-108, -76}, 184) + state);
        // Destroy removes the entry; any other code updates it in place or adds it. Example:
        // create on hash 42 stores state 1, resume changes it to 3, destroy drops key 42.
        if (state == 6) {
            activityInfos.remove(hashCode);
        } else {
            if (activityInfos.get(hashCode) != null) {
                activityInfos.get(hashCode).mState = state;
            } else {
                activityInfos.put(hashCode, new ActivityInfo(activity, state));
            }
        }
    }

    public SparseArray<ActivityInfo> getActivityInfos() {
        return activityInfos;
    }
}
