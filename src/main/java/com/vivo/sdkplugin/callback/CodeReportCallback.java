/*
 * Runs as SDK command 50202. On the pre-login path it reads a return code and a message from the
 * command's parameters, logs them, and reports an int code to the UnionSdkManager command
 * listener.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class CodeReportCallback extends Callback {
    public CodeReportCallback() {
        super(50202);
    }

    @Override // com.vivo.unionsdk.cmd.Callback
    public void doExec(Context context, boolean preLogin) {
        // Outside pre-login the method returns before the try, so the listener is not notified at
        // all.
        if (!preLogin) {
            return;
        }
        // 103 is reported if an error escapes, 104 if reading the code fails
        int code = 103;
        try {
            String retCode = getParam(StringDecoder2.decodeString(new byte[]{}, 212));
            String msg = getParam(StringDecoder.decodeString(new byte[]{}, 27));
            LOG.d(StringDecoder2.decodeString(new byte[]{}, 32), StringDecoder2.decodeString(new byte[]{}, 184) + retCode + StringDecoder.decodeString(new byte[]{}, 66) + msg);
            // Integer.valueOf throws NumberFormatException on a null or non-numeric value such as
            // "abc", and the catch turns that into 104.
            code = Integer.valueOf(retCode).intValue();
        } catch (Exception e) {
            code = 104;
            LOG.e(StringDecoder2.decodeString(new byte[]{}, 125), StringDecoder2.decodeString(new byte[]{}, 169) + e);
        } finally {
            // On each pre-login call the listener gets one code, whether parsing succeeded or not.
            UnionSdkManager.getInstance().notifyCommandListener(code);
        }
    }
}
