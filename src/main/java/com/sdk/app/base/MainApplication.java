/*
 * Starts the app by driving its initialisation through the two Application steps.
 * attachBaseContext first marks the stats start and registers the application with SdkManager. It
 * then hands the base context to the injected callbacks, the plugins and analytics, in that order.
 * onCreate registers activity tracking, loads the remote config, runs each part's create and init,
 * asks for privacy consent, picks the pay channel and only then lets the start proxy run. Injected
 * parts that are null are skipped, so a build without them still starts.
 */
package com.sdk.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.android.hgj.api.IInApp;
import com.app.startup.StartupApplication;
import com.talmetec.AnalyticsManager;

import ad.core.support.common.module.callback.LoadFinishCallback;
import app.assets.loader.Logger;
import app.boot.init.SdkManager;
import app.boot.init.StatsReporter;
import app.injector.ComponentRegistry;
import app.jaldedor.login.JaldeDorManager;
import app.pay.order.PayManager;
import app.injector.hooks.LifecycleCallbacks;
import app.injector.hooks.ModuleInitializer;
import app.plugin.PluginManager;
import app.splash.promo.RemoteConfig;

import sdk.protocol.ProtocolManager;

import java.util.ArrayList;
import java.util.List;

// The manifest's Application. It fills SdkManager, runs the inits of the app's parts (the injected
// lifecycle callbacks and module initializers, the plugins, analytics, the pay channel of the proxy's
// pay type) and drives the start proxy
// (StartupApplication) through BaseApplicationProxy. The inits run before the proxy's onCreate,
// which returns early when the remote config's kill-switch is set.
public class MainApplication extends Application implements Configuration.Provider, IInApp {
    private static final String TAG = "MainApplication";

    /**
     * Created with the Application object, so it exists before attachBaseContext forwards to it.
     */
    private final BaseApplicationProxy proxy = new StartupApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs first so the start mark comes before any of the init work below.
        StatsReporter.markStart();
        // Set before the injected callbacks run, so anything they do through SdkManager can
        // already reach the application.
        SdkManager.getSharedInstance().setApplication(this);

        LifecycleCallbacks callbacks = ComponentRegistry.callbacks;
        if (callbacks != null) {
            callbacks.preInit();
            callbacks.onApplicationAttachBaseContext(this, base);
        }
        PluginManager.getInstance().applicationAttachBaseContext(this);
        AnalyticsManager.getInstance().applicationAttachBaseContext(this, base);

        // The proxy sees attachBaseContext only after every injected part has had its own.
        proxy.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Loaded before any init runs, so config readers such as toubnk already find it during
        // those inits rather than "".
        SdkManager.getSharedInstance().setRemoteConfig(RemoteConfig.load(this));

        LifecycleCallbacks callbacks = ComponentRegistry.callbacks;
        if (callbacks != null) {
            callbacks.onApplicationCreate(this);
            callbacks.init(this);
        }
        ModuleInitializer modules = ComponentRegistry.moduleManager;
        if (modules != null) {
            modules.onApplicationCreate(this);
            // The completion callback only logs. init on the next line is called right after,
            // without waiting for the load to finish.
            modules.showAd(new LoadFinishCallback() {
                @Override
                public void onFinish() {
                    Logger.logInfo(TAG, "modules loaded");
                }
            });
            modules.init(this);
        }
        PluginManager.getInstance().applicationOnCreate(this);
        PluginManager.getInstance().init();
        AnalyticsManager.getInstance().applicationOnCreate(this);
        AnalyticsManager.getInstance().init(this);
        askPrivacyConsent();
        // Needs the proxy's pay type, which is available because the proxy was built with this
        // object.
        PayManager.getPayManager().findPayChannel(proxy.getPayType());

        // Runs last, after every part is initialised and the consent check has started.
        proxy.onCreate(this);
    }

    // The consent given once is kept; until then the consent dialog is shown, and an agreement opens
    // the login SDK's privacy gate.
    private void askPrivacyConsent() {
        final ProtocolManager protocol = ProtocolManager.getInstance(this);
        // Publishes the stored consent right away. An agreement given later in this run goes only
        // to the login SDK's gate below, not to this flag.
        SdkManager.getSharedInstance().setPrivacyAgreed(protocol.isAgreed());
        if (protocol.isAgreed()) {
            return;
        }
        protocol.show(new ProtocolManager.Callback() {
            @Override
            public void onAgreed() {
                JaldeDorManager.getInstance().agreePrivacy(MainApplication.this);
            }

            @Override
            public void onClosed() {
                Logger.logInfo(TAG, "privacy consent closed");
            }
        });
    }

    @Override
    public void onTerminate() {
        LifecycleCallbacks callbacks = ComponentRegistry.callbacks;
        if (callbacks != null) {
            callbacks.onTerminate();
        }
        // Injected callbacks run before the framework's own teardown. Application.onTerminate is
        // only called on emulated processes, not on real devices.
        super.onTerminate();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    // Keeps SdkManager's active activity (the resumed one) and top activity (the latest created one
    // that is not destroyed yet).
    private static final class ActivityTracker implements ActivityLifecycleCallbacks {
        /**
         * Activities in creation order. The last entry is always the newest that is still alive.
         */
        private final List<Activity> alive = new ArrayList<>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            alive.add(activity);
            SdkManager.getSharedInstance().setTopActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            SdkManager.getSharedInstance().setActiveActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clears only when the pausing activity is still the recorded one, so an activity that
            // has already resumed is never wiped.
            if (SdkManager.getSharedInstance().getActiveActivity() == activity) {
                SdkManager.getSharedInstance().setActiveActivity(null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            alive.remove(activity);
            // Falls back to the newest survivor. For example, with A and B created, destroying B
            // makes A the top, and destroying both leaves null.
            SdkManager.getSharedInstance().setTopActivity(alive.isEmpty() ? null : alive.get(alive.size() - 1));
        }
    }
}
