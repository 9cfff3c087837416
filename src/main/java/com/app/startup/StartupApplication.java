/*
 * Application proxy that does its setup only in the main process. There it reads one remote config
 * string and stops early if it matches a set value. Otherwise it starts a background wait for a
 * foreground activity to hook, agrees privacy when login has succeeded, registers a missed-order
 * handler and reports init finished. attachBaseContext only logs.
 */
package com.app.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sdk.app.base.BaseApplicationProxy;

import app.assets.loader.Logger;
import app.assets.loader.ProcessUtils;
import app.boot.init.SdkManager;
import app.hook.instrumentation.InstrumentationHook;
import app.splash.promo.RemoteConfig;
import app.task.TaskExecutor;
import app.jaldedor.login.JaldeDorManager;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class StartupApplication extends BaseApplicationProxy {

    @Override
    public int getPayType() {
        return 107;
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 144));
    }

    /**
     * Runs on the shared task executor and checks every 10 ms for an active activity from
     * SdkManager, installing the delayed hook once and exiting. Interrupts are swallowed, so an
     * interrupt does not end the polling.
     */
    public final void waitForForegroundActivity() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Poll until an activity is in the foreground, then install the hook on it.
                while (true) {
                    Activity activity = SdkManager.getSharedInstance().getActiveActivity();
                    if (activity != null) {
                        InstrumentationHook.installHookDelayed(activity);
                        return;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException unused) {
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Application application) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 167));
        // Secondary processes return here, so the hook wait and login handlers are set up only in
        // the main process.
        if (!ProcessUtils.isMainProcess(application.getApplicationContext())) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 48));
            return;
        }
        RemoteConfig remoteConfig = SdkManager.getSharedInstance().getRemoteConfig();
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 84) + remoteConfig);
        // A null config skips the check and setup continues. Only a config string equal to the
        // decoded value stops startup here, before the hook wait, the login calls or onInitFinish.
        if (remoteConfig != null) {
            String configString = remoteConfig.getConfigString(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 0));
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 5) + configString);
            if (StringDecoder.decode(new byte[]{}, 28).equals(configString)) {
                return;
            }
        }
        waitForForegroundActivity();
        if (JaldeDorManager.getInstance().isLoginSuccess()) {
            JaldeDorManager.getInstance().agreePrivacy(application);
        }
        JaldeDorManager.getInstance().registerMissOrderHandler(application);
        // Called last; both early returns above skip it.
        onInitFinish();
    }
}
