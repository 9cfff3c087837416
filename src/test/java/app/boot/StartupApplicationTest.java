package app.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.startup.StartupApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import app.boot.init.AppInitializer;
import app.boot.init.SdkManager;
import app.plugin.PluginManager;
import app.splash.promo.RemoteConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupApplicationTest {

    // StartupApplication as the driver runs it; records whether its start work reached onInitFinish.
    private static final class Start extends StartupApplication {
        boolean finished;

        @Override
        public void onInitFinish() {
            finished = true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ShadowApplication.setProcessName(app.getPackageName());
        SdkManager.getSharedInstance().setRemoteConfig(null);
    }

    @Test
    public void otherProcessesStopAtOnce() {
        ShadowApplication.setProcessName(app.getPackageName() + ":remote");
        Start start = new Start();
        start.onCreate(app);
        assertFalse(start.finished);
    }

    // The start waits for a foreground activity, then installs the instrumentation hook, which sees
    // the activity starts that follow.
    @Test
    public void onceAnActivityIsInFrontTheHookSeesActivityStarts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        activity.startActivity(new Intent(activity, Activity.class));
        boolean seen = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InstrumentationHook")) {
            seen |= item.msg.startsWith("start ComponentInfo");
        }
        assertTrue(seen);
    }

    // The kill-switch: a config whose value equals the hidden constant ("" at run time; a config without
    // the value answers the default, also "") stops the start; another value lets it go on.
    @Test
    public void theConfigKillSwitchStopsTheStart() {
        SdkManager.getSharedInstance().setRemoteConfig(new RemoteConfig());
        Start stopped = new Start();
        stopped.onCreate(app);
        assertFalse(stopped.finished);

        RemoteConfig on = new RemoteConfig();
        on.source = "{\"\":\"on\"}";
        SdkManager.getSharedInstance().setRemoteConfig(on);
        Start going = new Start();
        going.onCreate(app);
        assertTrue(going.finished);
    }

    // LifecycleDelegate's onCreate/onResume/onPause reach the plugins through AppInitializer.
    @Test
    public void activityEventsReachThePlugins() {
        final StringBuilder seen = new StringBuilder();
        PluginManager.getInstance().addLifeCycleListener(new PluginManager.LifeCycleListener() {
            @Override
            public void onActivityCreate(Activity activity) {
                seen.append("create ");
            }

            @Override
            public void onActivityPause(Activity activity) {
                seen.append("pause ");
            }

            @Override
            public void onActivityResume(Activity activity) {
                seen.append("resume ");
            }

            @Override
            public void onApplicationCreate(Application application) {
            }

            @Override
            public void onAttachBaseContext(Application application) {
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AppInitializer.handleCreated(activity);
        AppInitializer.handleResumed(activity);
        AppInitializer.handlePaused(activity);
        assertEquals("create resume pause ", seen.toString());
    }

    // A new intent becomes the activity's intent, so the deep-link read on the next resume
    // (LifecycleDelegate.onResume reads getIntent()) sees the new one, not the launch intent.
    @Test
    public void aNewIntentReplacesTheLaunchIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent("launch")).setup().get();
        Intent next = new Intent("next");
        AppInitializer.dispatchNewIntent(activity, next);
        assertSame(next, activity.getIntent());
    }
}
