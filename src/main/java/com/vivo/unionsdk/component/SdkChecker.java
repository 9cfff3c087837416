/*
 * Holds two static startup checks. One schedules a ConfigValidator on a worker thread when
 * self-check mode is on outside the dynamic environment. The other throws when the canonical names
 * of the shared client interfaces differ from expected decoded strings.
 */
package com.vivo.unionsdk.component;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class SdkChecker {

    public static void checkDynamicEnv(Context context) {
        if (UnionSdkManager.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
            // Helpers.isDynamicEnv() is called again for the log text, so the message reports
            // false whenever the call returns the same result as in the guard.
            String msg = StringDecoder2.decode(new byte[]{}, 83) + Helpers.isDynamicEnv();
            LOG.i(StringDecoder.decode(new byte[]{}, 177), msg);
            // Validation runs off the caller's thread, so checkDynamicEnv returns before it
            // finishes.
            ThreadUtils.runOnWorkerThread(new ConfigValidator(context));
        }

    }


    // Throws if the canonical names of the shared client interfaces differ from the expected ones.
    public static void verifyClientInterfaces() {
        boolean isOk1 = TextUtils.equals(StringDecoder2.decode(new byte[]{}, 110), ISdkClient.class.getCanonicalName());
        boolean isOk2 = TextUtils.equals(StringDecoder.decode(new byte[]{}, 32), IClientPolicy.class.getCanonicalName());
        if (!isOk1 || !isOk2) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 191));
        }
    }

}
