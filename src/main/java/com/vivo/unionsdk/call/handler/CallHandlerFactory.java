/*
 * Picks the handler for an SdkCall by its call name: the one recognized name gets
 * RealNameCallHandler, and every other name gets UnknownCallHandler.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.template.SdkCall;

import util.strings.StringDecoder;

/**
 * Handler 工厂
 */
public class CallHandlerFactory {

    /**
     * 创建调用处理器
     */
    public static CallHandler create(SdkCall sdkCall) {
        // getCall() must not return null, because equals is invoked on it.
        String call = sdkCall.getCall();
        if (call.equals(StringDecoder.decodeString(new byte[]{}, 94))) {
            return new RealNameCallHandler();
        }
        return new UnknownCallHandler();
    }
}
