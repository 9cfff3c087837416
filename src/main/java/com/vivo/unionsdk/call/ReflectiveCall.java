/*
 * Holds a reflected Method and its arguments, and invokes them on a target supplied at dispatch
 * time. Failures are logged, then reported to the proxy client's crash handler unless the method's
 * name equals one fixed name.
 */
package com.vivo.unionsdk.call;

import com.vivo.unionsdk.client.loader.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ReflectiveCall {
    private Method method;
    private Object[] args;

    public ReflectiveCall(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object sdkClient) {
        try {
            // Method.invoke wraps anything the target throws in InvocationTargetException; the
            // Throwable catch below also takes access and argument errors.
            method.invoke(sdkClient, args);
            LOG.d(StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 46) + method.getName());
        } catch (Throwable e) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 175) + method.getName());
            // Only methods whose names differ from this fixed name are reported as crashes.
            if (!StringDecoder.decode(new byte[]{}, 104).equals(method.getName())) {
                SdkInitializer.getInstance().getProxyClient().onCrash(e);
            }
        }
    }
}
