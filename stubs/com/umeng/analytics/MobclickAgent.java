// Stand-in for UMeng's analytics agent (UMeng is not in the tree): the calls the app makes, recording nothing and
// sending nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * setPageCollectionMode keeps no mode here, so onPageStart and onPageEnd act alike under AUTO,
 * MANUAL or either legacy mode.
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onProfileSignIn(String uid) {
    }

    public static void onProfileSignIn(String provider, String uid) {
    }

    public static void onProfileSignOff() {
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
    }
}
