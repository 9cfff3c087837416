/*
 * Forwards each application and activity lifecycle event to the AdManager instance returned by
 * AdManager.obtain(), one call per event, so the manager sees the same order of events as the
 * host. init ignores the context it receives, and onTerminate only obtains the manager without
 * calling anything on it.
 */
package app.lifecycle.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.ad.mediation.AdManager;
import app.injector.hooks.LifecycleCallbacks;

@ServiceImpl
public class AppLifecycleImpl implements LifecycleCallbacks {

    @Override
    public void init(Context baseContext) {
        AdManager.obtain().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager.obtain().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager.obtain().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager.obtain().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdManager.obtain().destroyActivity(activity);
    }

    @Override
    public void onApplicationCreate(Application app) {
        AdManager.obtain().applicationOnCreate(app);
    }

    @Override
    public void onTerminate() {
        AdManager.obtain();
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
        AdManager.obtain().applicationAttachBaseContext(app, base);
    }
}
