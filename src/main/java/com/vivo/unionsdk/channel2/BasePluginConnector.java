package com.vivo.unionsdk.channel2;

import android.content.Context;

/**
 * A link to the vendor client; it reports the link's state to its listener (0 connected).
 */
public abstract class BasePluginConnector {
    public interface ChannelListener {
        void onConnectResult(int resultCode);
    }

    protected Context context;
    protected String clientKey;
    protected int clientType;
    protected ChannelListener listener;

    public BasePluginConnector(Context context, String clientKey, int clientType, ChannelListener listener) {
        this.context = context;
        this.clientKey = clientKey;
        this.clientType = clientType;
        this.listener = listener;
    }

    public void start() {
        startConnection();
    }

    /**
     * Called before a new link replaces this one; the links here keep nothing that needs releasing.
     */
    public void disconnect() {
    }

    public abstract void startConnection();
}
