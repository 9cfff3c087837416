/*
 * Declares the operations callers reach through ComponentLoader for the ad strategy that
 * AppServiceRegistry registers. It holds no logic of its own, so all behaviour comes from the
 * registered implementation.
 */
package app.injector.hooks;

import org.json.JSONObject;

import app.bridge.base.common.service.callback.AdCallback;

// The reward/splash ad strategy (ads.reward.SdkBridge).
public interface AdStrategy {
    boolean isEnabled();

    boolean isSupported(String placement);

    int compareVersions(String first, String second);

    void init();

    void logEvent(AdCallback listener, int type, String tag, String message);

    JSONObject fetchConfig(String name, boolean type);

    void showError(int id, String msg);

    boolean tryHandle(boolean refresh, String placement, String type);

    void log(int priority, String event, String msg);
}
