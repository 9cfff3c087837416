package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/**
 * A page of the SDK shown inside {@link HostActivity}; the host forwards its lifecycle to the page.
 */
public class BaseUiActivity {
    public final Activity activity;
    public final Map<String, String> params;
    public final Map<String, String> mParamsFromIntent;
    public final String mAppPackage;

    public BaseUiActivity(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.mParamsFromIntent = params;
        this.mAppPackage = activity.getPackageName();
    }

    public void onCreate() {
        lockPortrait();
    }

    /**
     * The page is in front (host resumed).
     */
    public void onShow() {
    }

    /**
     * Dialog pages (type 1) build their dialog here, after {@link #onCreate()}.
     */
    public void showDialog() {
    }

    public void onDestroy() {
    }

    /**
     * @return true when the page used the back key
     */
    public boolean onBackPressed() {
        return handleBackPressed();
    }

    public boolean handleBackPressed() {
        return false;
    }

    public void lockPortrait() {
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void closeActivity() {
        activity.finish();
    }

    public void dismissPlugin() {
        closeActivity();
    }

    /**
     * 0 for a full page, 1 for a dialog page.
     */
    public int getPageType() {
        return 0;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
