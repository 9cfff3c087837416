/*
 * Runs when initialization finishes: forwards the event to the callback registered through
 * SdkInitializer.setInitCallback, if one is set, then records initDuration in the shared
 * StabilityInfo and logs the whole record.
 */
package com.vivo.unionsdk.client.loader;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class InitFinishCallback implements SdkInitCallback  {
    public final ClientLoadCallback clientLoadCallback;
    public final long startTime;

    public InitFinishCallback(ClientLoadCallback callback, long time) {
        clientLoadCallback = callback;
        startTime = time;
    }

    @Override
    public void onInitFinished()
    {
        if(SdkInitializer.getInitCallback(clientLoadCallback.initializer) != null) {
            SdkInitializer.getInitCallback(clientLoadCallback.initializer).onInitFinished();
        }
        // startTime is the report start captured in ClientLoadCallback, so a report begun at 1000
        // ms and a finish at 1250 ms give 250.
        clientLoadCallback.stabilityInfo.initDuration = System.currentTimeMillis() - startTime;
        String tempStr = StringDecoder.decode(new byte[]{}, 25) + String.valueOf(clientLoadCallback.stabilityInfo);
        LOG.d(StringDecoder2.decode(new byte[]{}, 111), tempStr);
    }
}
