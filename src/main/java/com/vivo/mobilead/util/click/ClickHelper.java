package com.vivo.mobilead.util.click;

import android.app.Activity;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.AdDispatcher;

/** The dispatch of a click event to the ad's action; nothing in this build reads the pages' click listeners. */
public class ClickHelper {

    public static void setClickListener(AdInfo adInfo, ClickListener listener) {
    }

    public static void handleClick(ClickEvent clickEvent, AdInfo adInfo, Activity activity) {
        if (adInfo == null || activity == null || activity.isFinishing()) {
            return;
        }
        AdClickInfo clickInfo = clickEvent == null || clickEvent.clickInfo == null ? new AdClickInfo() : clickEvent.clickInfo;
        AdDispatcher.dispatchAd(activity, adInfo, clickInfo);
    }
}
