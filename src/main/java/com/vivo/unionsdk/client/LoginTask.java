package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Offline login: puts the stored account cookies back into the web view, then opens the web login page.
 */
public class LoginTask extends SafetyTask {
    public final OfflineSdkImpl client;
    public final Activity activity;

    public LoginTask(OfflineSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieSync.getInstance(activity).syncCookies(new LoginPromptRunner(this));
    }
}
