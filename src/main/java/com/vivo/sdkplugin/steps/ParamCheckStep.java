/*
 * Validates the SdkContext before the chain continues. It checks the app key, activity, callback,
 * token, open id and client id in that order, and records a message for the first one that is
 * missing or empty. If nothing is missing, it calls proceed so the next step runs. Otherwise it
 * logs the prefixed message and reports code 100 to AuthManager.
 */
package com.vivo.sdkplugin.steps;

import android.text.TextUtils;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ParamCheckStep implements Step {
    @Override
    public void handle(Context context) {
        LOG.d(StringDecoder2.decodeString(new byte[]{},153),
                StringDecoder.decodeString(new byte[]{},72));
        SdkContext sdkContext = (SdkContext) context;
        // Stays empty unless a check fails; the else-if chain reports only the first gap, so a
        // null activity plus an empty token yields only the activity message.
        String errMsg = "";
        if (TextUtils.isEmpty(sdkContext.getAppKey())) {
            errMsg =StringDecoder2.decodeString(new byte[]{},216);
        } else if (sdkContext.getActivity() == null) {
            errMsg =StringDecoder.decodeString(new byte[]{},167);
        } else if (sdkContext.getCallback() == null) {
            errMsg =StringDecoder.decodeString(new byte[]{},86);
        } else if (TextUtils.isEmpty(sdkContext.getToken())) {
            errMsg =StringDecoder.decodeString(new byte[]{},145);
        } else if (TextUtils.isEmpty(sdkContext.getOpenId())) {
            errMsg =StringDecoder.decodeString(new byte[]{},123);
        } else if (TextUtils.isEmpty(sdkContext.getClientId())) {
            errMsg =StringDecoder.decodeString(new byte[]{},136);
        }
        if (TextUtils.isEmpty(errMsg)) {
            LOG.i(StringDecoder.decodeString(new byte[]{},204),
                    StringDecoder.decodeString(new byte[]{},248));
            // This is the only branch that advances the chain.
            context.proceed();
        } else {
            // On failure proceed is never called, so later steps do not run and the outcome goes
            // only through AuthManager below.
            errMsg = StringDecoder.decodeString(new byte[]{},235) + errMsg;
            LOG.i(StringDecoder.decodeString(new byte[]{},60), errMsg);
            // 100: a required parameter is missing
            AuthManager.getInstance().onAuthFailed(100);
        }
    }
}
