package com.vivo.mobilead.util.click;

import android.app.Activity;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.AdDispatcher;

import java.util.Map;
import java.util.WeakHashMap;

/** The click listener of each ad page, and the dispatch of a click event to the ad's action. */
public class ClickHelper {
    private static final Map<AdInfo, ClickListener> listeners = new WeakHashMap<>();

    public static synchronized void setClickListener(AdInfo adInfo, ClickListener listener) {
        if (adInfo != null) {
            listeners.put(adInfo, listener);
        }
    }

    public static void handleClick(ClickEvent clickEvent, AdInfo adInfo, Activity activity) {
        if (adInfo == null || activity == null || activity.isFinishing()) {
            return;
        }
        AdClickInfo clickInfo = clickEvent == null || clickEvent.clickInfo == null ? new AdClickInfo() : clickEvent.clickInfo;
        AdDispatcher.dispatchAd(activity, adInfo, clickInfo);
    }
}
