package app.injector.hooks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

// Application and activity lifecycle hooks of a module (analytics.LifecycleServiceImpl,
// app.lifecycle.impl.AppLifecycleImpl). Neither implementation has all of them: preInit and
// onTerminate do nothing unless a module overrides them.
public interface LifecycleCallbacks {
    default void preInit() {
    }

    void init(Context context);

    void onApplicationAttachBaseContext(Application application, Context baseContext);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    default void onTerminate() {
    }
}
