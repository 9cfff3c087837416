/*
 * Carries one named call, created by newCall and set up with the chained withContext and
 * setCallback, to a client's doCall. call sends this object to SdkInitializer's proxy client, so
 * its context and callback should be set before call.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkInitializer;

/**
 * A named call with its context and callback, carried to the client's {@code doCall}.
 */
public class SdkCall {
    private final String call;
    private Context context;
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Goes to the proxy client rather than straight to a loaded client, so it takes the same path
     * as VivoUnionSDK's calls.
     */
    public void call() {
        SdkInitializer.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
