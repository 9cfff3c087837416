package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/**
 * An activity and its last lifecycle state (1 created .. 5 stopped).
 */
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        mActivity = activity;
        mState = state;
    }

    @Override
    public String toString() {
        return "ActivityInfo{" + mActivity + ", state=" + mState + "}";
    }
}
