/*
 * Public entry for real-name queries: it builds an SDK call by name with the activity as context
 * and a callback that turns the returned string map back into VivoRealNameInfoCallback calls.
 */
package com.vivo.unionsdk.client.loader;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import util.strings.StringDecoder2;

/**
 * 查询实名接口类
 */
public class RealNameQuery {


    /**
     * 调用查询实名信息接口。
     *
     * @param activity     调用者页面。
     * @param infoCallback 查询结果回调操作对象。
     */
    public static void queryRealNameInfo(final Activity activity, final VivoRealNameInfoCallback infoCallback) {
        SdkCallback callback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> resultMap) {
                // A missing success flag counts as false, because false is passed as the fallback,
                // so the failure callback fires.
                boolean callSucc = Helpers.stringToBoolean(resultMap.get(StringDecoder2.decodeString(new byte[]{}, 116)), false);
                if (callSucc) {
                    boolean result = Helpers.stringToBoolean(resultMap.get(StringDecoder2.decodeString(new byte[]{}, 178)), false);
                    // The age falls back to 0, so a success map without an age entry reports age
                    // 0.
                    int age = Helpers.stringToInt(resultMap.get(StringDecoder2.decodeString(new byte[]{}, 218)), 0);
                    infoCallback.onGetRealNameInfoSucc(result, age);
                } else {
                    infoCallback.onGetRealNameInfoFailed();
                }
            }
        };
        // If this name does not match the one CallHandlerFactory checks, UnknownCallHandler only
        // logs it and infoCallback never fires.
        SdkCall.newCall(StringDecoder2.decodeString(new byte[]{}, 143))
                .withContext(activity)
                .setCallback(callback)
                .call();
    }
}
