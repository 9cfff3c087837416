package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context the client's modules run in; it wraps the application context given at start.
 */
public class ClientContext extends ContextWrapper {
    private static final ClientContext INSTANCE = new ClientContext();

    private ClientContext() {
        super(null);
    }

    public static ClientContext getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Context context) {
        if (INSTANCE.getBaseContext() == null) {
            INSTANCE.attachBaseContext(context.getApplicationContext());
        }
    }
}
