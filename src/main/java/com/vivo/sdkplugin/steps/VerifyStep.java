/*
 * Asks the union SDK to verify credentials. It copies the app key, token, open id and client id
 * from the SdkContext into an AuthCommand and sends it with the host package name. The result
 * comes back through a CommandListener: 0 advances the chain, -500 opens a client activity with
 * request code 1002 as RedirectStep does, and any other code goes to verifyFailed. handle never
 * proceeds itself, so only the listener can advance the chain.
 */
package com.vivo.sdkplugin.steps;

import android.app.Activity;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.sdkplugin.callback.CommandListener;
import com.vivo.sdkplugin.command.AuthCommand;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class VerifyStep implements Step {
    @Override
    public void handle(final Context context) {
        LOG.d(StringDecoder.decodeString(new byte[]{},255), StringDecoder.decodeString(new byte[]{},183));
        final SdkContext sdkContext = (SdkContext) context;
        // The activity is dereferenced at once, so a null activity throws here instead of reaching
        // the callback.
        final String packageName = sdkContext.getActivity().getPackageName();
        AuthCommand command = new AuthCommand();
        // Values are put as they are, and nothing in this step rechecks them for empty or null.
        HashMap<String, String> params = new HashMap<>();
        String appKey = sdkContext.getAppKey();
        params.put(StringDecoder2.decodeString(new byte[]{},88), appKey);
        String token = sdkContext.getToken();
        params.put(StringDecoder.decodeString(new byte[]{},209), token);
        String openId = sdkContext.getOpenId();
        params.put(StringDecoder2.decodeString(new byte[]{},41), openId);
        String clientId = sdkContext.getClientId();
        params.put(StringDecoder2.decodeString(new byte[]{},159), clientId);
        command.setParams(params);
        // The package name captured above is passed after the listener.
        UnionSdkManager.getInstance().sendCommand(command, new CommandListener() {
            @Override
            public void onCommandResult(int resultCode) {
                // There are three outcomes: 0 proceeds, -500 redirects, and every other code,
                // positive ones included, goes to verifyFailed.
                if (resultCode == 0) {
                    sdkContext.proceed();
                } else if (resultCode == -500) {
                    Activity activity = sdkContext.getActivity();
                    HashMap<String, String> extraParams = new HashMap<String, String>();
                    // 1002 is sent as a string, matching the request code in RedirectStep's jump.
                    int requestCode = 1002;
                    extraParams.put(StringDecoder.decodeString(new byte[]{},62), String.valueOf(requestCode));
                    extraParams.put(StringDecoder2.decodeString(new byte[]{},201), StringDecoder.decodeString(new byte[]{},59));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decodeString(new byte[]{},15),extraParams), activity.getPackageName(), extraParams);
                } else {
                    // getCallback must be non-null here, because this is the step's only failure
                    // report.
                    sdkContext.getCallback().verifyFailed(resultCode);
                }
            }
        }, packageName);
    }
}
