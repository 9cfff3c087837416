package com.sdk.app.base;

import android.app.Application;
import android.content.Context;

import app.boot.init.SdkManager;

// The start steps of the app that the manifest's Application (MainApplication) drives: it calls
// attachBaseContext and onCreate at the matching Application steps and reads getPayType for the pay
// channel. A proxy calls onInitFinish when its start work is done; that marks the SDK state ready.
public abstract class BaseApplicationProxy {

    public abstract int getPayType();

    public void attachBaseContext(Application application, Context context) {
    }

    public void onCreate(Application application) {
    }

    public void onInitFinish() {
        SdkManager.getSharedInstance().setReady();
    }
}
