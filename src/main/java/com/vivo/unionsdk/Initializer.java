package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.dynamic.client.internal.ClientContext;

/**
 * First step of a client's start: the client context that the loaded modules run in.
 */
public class Initializer {
    public static void init(Context context) {
        ClientContext.init(context);
    }
}
