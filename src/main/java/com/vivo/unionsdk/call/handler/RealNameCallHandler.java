/*
 * Serves the real-name call by asking the client for real-name info, using the call's context,
 * which must be an Activity or the cast fails. The asynchronous outcome is turned into a
 * string-keyed map and passed to the call's own SdkCallback.
 */
package com.vivo.unionsdk.call.handler;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 获取实名信息处理器
 */
public class RealNameCallHandler implements CallHandler {
    @Override
    public void handle(ISdkClient client, final SdkCall sdkCall) {
        client.getRealNameInfo((Activity) sdkCall.getContext(),
                new VivoRealNameInfoCallback() {
                    @Override
                    public void onGetRealNameInfoSucc(boolean realName, int age) {
                        Map<String, String> resultMap = new HashMap<>();
                        // The success map holds a flag set to "true", the verification result and
                        // the age, all as strings, so age 18 becomes "18".
                        resultMap.put(StringDecoder2.decodeString(new byte[]{}, 124), String.valueOf(true));
                        resultMap.put(StringDecoder.decodeString(new byte[]{}, 77), String.valueOf(realName));
                        resultMap.put(StringDecoder.decodeString(new byte[]{}, 239), String.valueOf(age));
                        sdkCall.getCallback().onSdkResult(resultMap);
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                        Map<String, String> callbackMap = new HashMap<>();
                        // The failure map carries only this one true-valued entry and no result or
                        // age, so a reader of the map must fall back to its own defaults for
                        // those.
                        callbackMap.put(StringDecoder.decodeString(new byte[]{}, 35), String.valueOf(true));
                        sdkCall.getCallback().onSdkResult(callbackMap);
                    }
                });
    }
}
