package com.vivo.unionsdk;

import android.text.TextUtils;

import com.vivo.unionsdk.ui.HostActivity;

/**
 * Whether an activity is one of the game's own, as opposed to the page host of the SDK.
 */
public class ActivityChecker {
    public static boolean isValidActivity(String className) {
        return !TextUtils.isEmpty(className) && !HostActivity.class.getCanonicalName().equals(className);
    }
}
