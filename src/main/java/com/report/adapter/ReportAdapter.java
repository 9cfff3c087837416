/*
 * Forwards this EventListener's event calls to the AnalyticsManager singleton, while its payment,
 * init and activity lifecycle callbacks do nothing and init always reports success. Both the
 * single-string and the string-value event calls funnel into the map-taking overload, which makes
 * the actual call.
 */
package com.report.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import analytics.EventListener;
import com.talmetec.AnalyticsManager;
import app.boot.init.SdkManager;

public class ReportAdapter extends EventListener {
    @Override
    public void pay(double amount, String item, int count, double otherAmount, int option) {
    }

    @Override
    public void pay(double amount, double otherAmount, int option) {
    }

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void event(Context context, String str) {
        event(context, str, "");
    }

    @Override
    public void event(Context context, String str, String value) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            // A null or empty value leaves the map empty, so event(ctx, "open") sends "open" with
            // no parameters rather than a blank entry.
            if (!TextUtils.isEmpty(value)) {
                hashMap.put(str, value);
            }
            // Any Throwable from the forward is caught and printed here, but callers of the map
            // overload directly get no such guard.
            event(context, str, hashMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String str, HashMap<String, String> hashMap) {
        // The context argument is not used; the context comes from SdkManager's shared instance
        // instead.
        AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), str, hashMap);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
