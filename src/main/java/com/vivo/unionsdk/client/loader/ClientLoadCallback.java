/*
 * Receives the SDK client that ClientLoader produces and records it on the SdkInitializer. It
 * writes the load time into the StabilityInfo shared with SdkInitializer.init and reports
 * stability data. It then posts initialization to the UI thread with an InitFinishCallback that
 * times the remaining work.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;

import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter.StabilityInfo;

import util.strings.StringDecoder;

public class ClientLoadCallback implements ClientLoader.LoadCallback {
    /**
     * All values are captured by SdkInitializer.init when it requests the client; startTime is the
     * moment init began timing.
     */
    public final SdkInitializer initializer;
    public final ClientLoader loader;
    public final StabilityInfo stabilityInfo;
    public final long startTime;
    public final Context context;
    public final String appId;
    public final VivoConfigInfo configInfo;

    public ClientLoadCallback(SdkInitializer initializer,
     ClientLoader loader,
      StabilityInfo stabilityInfo,
       long startTime,
       Context context,
        String appId,
         VivoConfigInfo config) {
        this.initializer = initializer;
        this.loader = loader;
        this.stabilityInfo = stabilityInfo;
        this.startTime = startTime;
        this.context = context;
        this.appId = appId;
        configInfo = config;
    }

    @Override
    public void onClientReady(ISdkClient client, int appType) {
        String clientName = StringDecoder.decode(new byte[]{}, 157) + client.getClass().getClassLoader();
        LOG.d(StringDecoder.decode(new byte[]{}, 101), clientName);


        // The client delivered here becomes loadedClient, which stops the proxy's not-loaded
        // warning and switches getClientClassLoader to this client's loader; pendingClient comes
        // from the loader instead and is what initClient later hands to the dispatcher.
        SdkInitializer.setLoadedClient(initializer, client);
        SdkInitializer.setPendingClient(initializer, loader.getClient());

        stabilityInfo.loadDuration = System.currentTimeMillis() - startTime;

        // Taken after loadDuration is set, so the initDuration that InitFinishCallback computes
        // covers the stability report and the UI-thread work, not the load.
        long reportStartTime = System.currentTimeMillis();

        StabilityReporter.report(context, appType, stabilityInfo);

        InitFinishCallback initFinishCallback = new InitFinishCallback(this, reportStartTime);
        ThreadUtils.runOnUiThread(new InitRunnable(this, initFinishCallback));
    }
}
