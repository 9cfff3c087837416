/*
 * Implements LifecycleCallbacks by passing each application and activity hook unchanged to the
 * shared EventManager instance. It keeps no state of its own.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.injector.hooks.LifecycleCallbacks;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {

    @Override
    public void preInit() {
        // Only obtains the instance, so EventManager exists before any other hook forwards to it.
        EventManager.getInstance();
    }

    @Override
    public void onApplicationCreate(Application application) {
        EventManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityPause(Activity activity) {
        EventManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void init(Context context) {
        // The Context argument is not passed on, because EventManager.init takes no arguments.
        EventManager.getInstance().init();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        EventManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context baseContext) {
        EventManager.getInstance().applicationAttachBaseContext(application, baseContext);
    }

    @Override
    public void onActivityResume(Activity activity) {
        EventManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        EventManager.getInstance().activityOnCreate(activity);
    }
}
