/*
 * Wires one authentication run. It builds a SdkContext with three steps in fixed order
 * (ParamCheckStep, RedirectStep, VerifyStep) and a completion action, and goToBBKForJump2 starts
 * the chain. The completion action runs only after every step has called proceed. It then uses
 * JumpUtils to open PayDialogPlugin in the client, passing the activity's own package and an empty
 * parameter map.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.dialog.PayDialogPlugin;
import com.vivo.sdkplugin.steps.ParamCheckStep;
import com.vivo.sdkplugin.steps.RedirectStep;
import com.vivo.sdkplugin.steps.Step;
import com.vivo.sdkplugin.steps.VerifyStep;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Runs an app authentication: parameter check, client check, verification by the client, then the
 * pay confirmation page.
 */
public class FullViewHelper {
    private final SdkContext context;

    private FullViewHelper(AuthenticCallback callback, final Activity activity, String appKey, String token,
                           String accountName, String clientId) {
        // accountName is stored as the context's openId.
        context = new SdkContext(callback, activity, appKey, token, accountName, clientId,
                Arrays.<Step>asList(new ParamCheckStep(), new RedirectStep(), new VerifyStep()), new Runnable() {
                    @Override
                    public void run() {
                        JumpUtils.jumpToClientActivity(activity, PayDialogPlugin.class.getName(),
                                activity.getPackageName(), new HashMap<String, String>());
                    }
                });
    }

    public static FullViewHelper getInstance(AuthenticCallback callback, Activity activity, String appKey,
                                             String token, String accountName, String clientId) {
        // Each call builds a new helper with its own step position, so separate runs share no
        // state.
        return new FullViewHelper(callback, activity, appKey, token, accountName, clientId);
    }

    public void goToBBKForJump2() {
        context.proceed();
    }
}
