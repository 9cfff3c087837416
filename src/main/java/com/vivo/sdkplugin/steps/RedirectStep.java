/*
 * Decides whether the chain can continue here. When AuthManager reports the named ability, it logs
 * and proceeds. Otherwise it launches a client activity through JumpUtils with request code 1002
 * and a second fixed parameter, and it does not proceed.
 */
package com.vivo.sdkplugin.steps;

import android.app.Activity;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class RedirectStep implements Step {

    @Override
    public void handle(Context context) {
        LOG.d(StringDecoder2.decodeString(new byte[]{},106),
                StringDecoder.decodeString(new byte[]{},107));
        if (AuthManager.getInstance().checkApkAbility2(StringDecoder2.decodeString(new byte[]{},9))) {
            LOG.d(StringDecoder.decodeString(new byte[]{},146),
                    StringDecoder2.decodeString(new byte[]{},193));
            context.proceed();
        } else {
            LOG.d(StringDecoder.decodeString(new byte[]{},110),
                    StringDecoder2.decodeString(new byte[]{},134));
            // proceed is not called on this branch, so later steps do not run from here.
            openClientActivity(context);
        }
    }

    /**
     * getActivity must not return null, because its package name is read to build the jump.
     */
    private void openClientActivity(Step.Context context1) {
        SdkContext context = (SdkContext) context1;
        Activity activity = context.getActivity();
        HashMap<String, String> extraParams = new HashMap<String, String>();
        // The request code travels as a string value in the parameter map.
        int requestCode = 1002;
        extraParams.put(StringDecoder.decodeString(new byte[]{},214), String.valueOf(requestCode));
        extraParams.put(StringDecoder.decodeString(new byte[]{},122), StringDecoder.decodeString(new byte[]{},197));
        // The same extraParams map is used twice: first by appendParams to build the target, and
        // then as the extras passed to the jump.
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decodeString(new byte[]{},193),extraParams), activity.getPackageName(), extraParams);
    }
}
