/*
 * Fallback for call names the factory does not recognize. It only logs an error that includes the
 * call name and never invokes the call's callback, so a caller waiting on a result gets none.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 未知调用处理器
 */
public class UnknownCallHandler implements CallHandler {
    @Override
    public void handle(ISdkClient client, SdkCall sdkCall) {
        LOG.e(StringDecoder.decodeString(new byte[]{}, 158),
                StringDecoder2.decodeString(new byte[]{}, 23) + sdkCall.getCall());
    }
}
