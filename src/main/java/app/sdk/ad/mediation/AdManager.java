package app.sdk.ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.mediation.base.AdController;
import ad.mediation.base.BaseAdAdapter;
import adsdk.channel.vivo.agent.VivoAdapter;
import app.injector.ComponentRegistry;
import app.injector.hooks.AdStrategy;

/**
 * The ad part's start and lifecycle (from AppLifecycleImpl): init gives AdController the vivo channel's adapter
 * (which starts the channel agent) and starts the ad strategy (SdkBridge), which reads the ad source and positions into AdController; the application and activity events go to the channel adapter
 * that AdController holds.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager obtain() {
        return INSTANCE;
    }

    public void init() {
        AdController.getInstance().setAdapter(new VivoAdapter());
        AdStrategy strategy = ComponentRegistry.adStrategy;
        if (strategy != null) {
            strategy.init();
        }
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        BaseAdAdapter adapter = AdController.getInstance().getAdapter();
        if (adapter != null) {
            adapter.applicationAttachBaseContext(app, base);
        }
    }

    public void applicationOnCreate(Application app) {
        BaseAdAdapter adapter = AdController.getInstance().getAdapter();
        if (adapter != null) {
            adapter.applicationOnCreate(app);
        }
    }

    public void activityOnCreate(Activity activity) {
        BaseAdAdapter adapter = AdController.getInstance().getAdapter();
        if (adapter != null) {
            adapter.init(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        BaseAdAdapter adapter = AdController.getInstance().getAdapter();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    public void activityOnPause(Activity activity) {
        BaseAdAdapter adapter = AdController.getInstance().getAdapter();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    public void destroyActivity(Activity activity) {
        BaseAdAdapter adapter = AdController.getInstance().getAdapter();
        if (adapter != null) {
            adapter.onDestroy();
        }
    }
}
