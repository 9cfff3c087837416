package com.vivo.unionsdk.client.loader;

/**
 * Hands the loaded client to the dispatcher, which starts it and then runs the queued calls.
 */
public class InitRunnable implements Runnable {
    private final ClientLoadCallback callback;
    private final InitFinishCallback finishCallback;

    public InitRunnable(ClientLoadCallback callback, InitFinishCallback finishCallback) {
        this.callback = callback;
        this.finishCallback = finishCallback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        SdkInitializer initializer = callback.initializer;
        SdkInitializer.getLoader(initializer).init(SdkInitializer.getLoadedClient(initializer), callback.context,
                callback.appId, SdkInitializer.getConfigMap(initializer), finishCallback,
                callback.configInfo.getInitCallback());
    }
}
