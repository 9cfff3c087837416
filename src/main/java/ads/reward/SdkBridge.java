/*
 * Adapts the AdStrategy interface onto static state and helpers of RewardAdManager, adding one
 * SplashAdManager instance that init creates. init must run first: it prepares the remote config
 * and daily count, creates the manager, then registers a listener that later calls into that
 * manager.
 */
package ads.reward;

import app.boot.init.Feature;
import app.boot.init.Phase;
import app.boot.init.SdkManager;
import app.assets.loader.Logger;
import app.bridge.base.common.service.callback.AdCallback;
import app.injector.hooks.AdStrategy;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;
import com.gdjxhs.toubnk;
import com.razerdp.annotations.modules.ServiceImpl;
import org.json.JSONObject;

/**
 * Apart from manager, every query and event is delegated to static members of RewardAdManager, so
 * separate instances share the same enabled flag and callbacks.
 */
@ServiceImpl
public class SdkBridge implements AdStrategy {
    /**
     * Stays null until init runs.
     */
    public SplashAdManager manager;

    @Override
    public boolean isEnabled() {
        return RewardAdManager.enabled;
    }

    @Override
    public boolean isSupported(String placement) {
        return RewardAdManager.isSpecialPlacement(placement);
    }

    @Override
    public int compareVersions(String first, String second) {
        return RewardAdManager.resolvePriority(first, second);
    }

    @Override
    public void init() {
        RewardAdManager.initRemoteConfig();
        RewardAdManager.resetDailyCountIfNeeded();
        // Assigned before the listener is registered, so the lambda never sees a null manager.
        manager = new SplashAdManager();
        // Once the remote config has been fetched, re-check whether the ad config must be set up.
        SdkManager.getSharedInstance().addListener((feature, phase) -> {
            if (feature == Feature.REMOTE_CONFIG && phase == Phase.COMPLETED) {
                // Runs only for the REMOTE_CONFIG feature reaching COMPLETED; the loaded value is
                // compared with a decoded constant to decide whether ad config is set up at this
                // point.
                String remoteConfig = toubnk.loadConfig(StringDecoder.decodeString(new byte[]{}, 57));
                if (remoteConfig.equals(StringDecoder2.decode(new byte[]{}, 232))) {
                    manager.initAdConfig();
                }

                // The message is chosen from the enabled flag as it stands when the event arrives,
                // not when init ran.
                Logger.logDebug(
                        SplashAdManager.logTag,
                        RewardAdManager.enabled ? StringDecoder2.decode(new byte[]{}, 4) : StringDecoder2.decode(new byte[]{}, 168));
            }
        });

        // Covers the case where ads are already enabled at init; initAdConfig may then run here
        // and again from the listener.
        if (RewardAdManager.enabled) {
            this.manager.initAdConfig();
        }
    }

    @Override
    public void logEvent(AdCallback listener, int type, String tag, String message) {
        // The listener is stored both through setCallback and keyed by type through
        // registerCallback before the delayed show is scheduled.
        RewardAdManager.setCallback(listener);
        RewardAdManager.registerCallback(listener, type);
        RewardAdManager.showAfterDelay(null, type, tag, message);
    }

    @Override
    public JSONObject fetchConfig(String name, boolean type) {
        return RewardAdManager.buildAdJson(name, type);
    }

    @Override
    public void showError(int id, String msg) {
        RewardAdManager.reportEvent(id, msg);
    }

    @Override
    public boolean tryHandle(boolean refresh, String placement, String type) {
        return RewardAdManager.shouldShow(refresh, placement, type);
    }

    @Override
    public void log(int priority, String event, String msg) {
        // Same delayed call as logEvent, but no callback is registered.
        RewardAdManager.showAfterDelay(null, priority, event, msg);
    }
}
