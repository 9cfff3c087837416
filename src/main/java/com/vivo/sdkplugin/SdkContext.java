/*
 * Walks a list of steps by index on behalf of one authentication and gives each step the caller's
 * inputs through getters. proceed runs the next step, and once every step has passed it runs the
 * completion action.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.steps.Step;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.List;

/**
 * The inputs of one authentication and its position in the step chain.
 */
public class SdkContext implements Step.Context {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appKey;
    private final String token;
    private final String openId;
    private final String clientId;
    private final List<Step> steps;
    private final Runnable onPassed;
    /**
     * Index of the next step to run; it starts at 0 and only grows.
     */
    private int next;

    public SdkContext(AuthenticCallback callback, Activity activity, String appKey, String token, String openId,
                      String clientId, List<Step> steps, Runnable onPassed) {
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
        this.token = token;
        this.openId = openId;
        this.clientId = clientId;
        this.steps = steps;
        this.onPassed = onPassed;
    }

    @Override
    public void proceed() {
        if (next < steps.size()) {
            // next is bumped before handle runs, so a step that calls proceed from inside handle
            // moves the chain on to the following step. With three steps, the first three calls
            // run steps 0, 1 and 2, the fourth runs onPassed, and any later call runs onPassed
            // again. A step that does not call proceed stops the chain.
            steps.get(next++).handle(this);
        } else {
            onPassed.run();
        }
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getClientId() {
        return clientId;
    }
}
