/*
 * Runs reflective SDK calls one at a time on the UI thread against a shared client once that
 * client is set. init stores the client, posts the SDK initialization to the UI thread and then
 * starts draining the queue. enqueue adds a call and starts a drain. Each drain task runs at most
 * one queued call and then posts the next drain, so the chain stops once the queue is empty or the
 * client is still null.
 */
package com.vivo.unionsdk.call;

import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkInitializer;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class CallDispatcher {
    private ISdkClient sdkClient;
    /**
     * Bounded to 10 * 10 = 100 pending calls; offer drops a call when the queue is full instead of
     * blocking the caller.
     */
    private ArrayBlockingQueue<ReflectiveCall> taskQueue = new ArrayBlockingQueue<>(10 * 10);

    public void init(ISdkClient sdkClient, Context context, String appId,
                     Map<String, String> config, SdkInitCallback callback, InitCallback initCallback) {
        this.sdkClient = sdkClient;
        initSdkOnUiThread(context, appId, config, callback, initCallback);
        scheduleDispatch();
    }

    private void initSdkOnUiThread(final Context context, final String appId, final Map<String, String> config,
                                   final SdkInitCallback callback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 87));
                    sdkClient.initSdk(context, appId, config, callback, initCallback);
                } catch (Throwable e) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 162));
                    // Initialization failures go to the proxy client's crash handler rather than
                    // propagating out of the UI-thread task.
                    SdkInitializer.getInstance().getProxyClient().onCrash(e);
                }
            }
        });
    }

    public void enqueue(ReflectiveCall call) {
        // The boolean result of offer is ignored, so a call dropped on a full queue is lost
        // silently.
        taskQueue.offer(call);
        scheduleDispatch();
    }

    private void scheduleDispatch() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 152));
        // Calls enqueued before init stay queued because the client is null; the scheduleDispatch
        // call in init drains them later.
        if (taskQueue.isEmpty() || sdkClient == null) {
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 126));
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Several drain chains can be in flight, one from each enqueue, so the queue may
                // already be empty here; this check keeps poll from returning null.
                if (!taskQueue.isEmpty()) {
                    taskQueue.poll().invoke(sdkClient);
                }
                // Reposting after each call runs one call per UI-thread task, so other UI work can
                // run between calls.
                scheduleDispatch();
            }
        });
    }

}
