package com.vivo.unionsdk.channel2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.unionsdk.utils.LOG;

/**
 * The link used when the vendor client is absent or older than the service link. There is no
 * service to bind, so it reports failure (4) and the SDK falls back to its offline client.
 */
public class LegacyChannel extends BasePluginConnector {
    public LegacyChannel(Context context, String clientKey, int clientType, ChannelListener listener) {
        super(context, clientKey, clientType, listener);
    }

    @Override
    public void startConnection() {
        LOG.i("LegacyChannel", "no client service, offline");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnectResult(4);
                }
            }
        });
    }
}
