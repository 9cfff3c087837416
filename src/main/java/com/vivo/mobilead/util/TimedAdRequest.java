/*
 * Runs one PreloadTask with a caller-chosen timeout and reports its outcome to an AdLoadListener
 * on the main thread. safelyRun submits the task with a Callback bound to this request, then
 * blocks on the Future for up to timeoutMs. There are two reporting paths: the callback's
 * onResult, and a timeout or exception in that wait. Whichever path first sees resultSent as false
 * sets it and posts to the listener, and the other path then posts nothing.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.network.AdLoadListener;
import com.vivo.mobilead.network.PreloadTask;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class TimedAdRequest extends SafeRunnable {
    public final AdInfo adInfo;
    public final String url;
    public final AdLoadListener listener;
    public final long timeoutMs;
    /**
     * Shared by safelyRun and Callback.onResult; once one path sets it, the other path skips
     * posting.
     */
    private boolean resultSent = false;

    /**
     * The timeout is in milliseconds. adInfo may be null, in which case the task gets an empty ad
     * URL and errors carry empty ids.
     */
    public TimedAdRequest(AdInfo adInfo, String url, AdLoadListener listener, long timeout) {
        this.adInfo = adInfo;
        this.url = url;
        this.listener = listener;
        this.timeoutMs = timeout;
    }
    @Override
    public void safelyRun() {
        String adUrl = "";
        if (adInfo != null) {
            adUrl = adInfo.getUrl();
        }
        Future future = ThreadHelper.submit(new PreloadTask(adUrl, url, new Callback(this)));
        try {
            // The returned value is ignored. Only a timeout, an interruption or a task exception
            // leads to the 402110 failure below.
            future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtils.info(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 25));
            if (!resultSent) {
                resultSent = true;
                MainThreadDispatcher.getInstance().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onFailure(error(402110, StringDecoder2.decode(new byte[]{}, 137)));
                    }
                });
            }
        }
    }

    // The failure of this request, with the ad's request id, token and frames when it has an ad.
    private AdError error(int code, String message) {
        int[] frameIds = null;
        String requestId = "";
        String token = "";
        if (adInfo != null) {
            requestId = adInfo.getRequestId();
            token = adInfo.getToken();
            frameIds = adInfo.getFrameIds();
        }
        return new AdError(code, message, requestId, token, frameIds);
    }

    /**
     * A result of 0 posts onSuccess, and any other result posts onFailure with 402111. If
     * resultSent is already true, only a log line is written.
     */
    private static final class Callback implements AdWithPermissionListener {
        private final TimedAdRequest req;

        Callback(TimedAdRequest req) {
            this.req = req;
        }

        @Override
        public void onResult(int result) {
            LogUtils.info(StringDecoder2.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 62) + result);
            if (!req.resultSent) {
                req.resultSent = true;
                if (result == 0) {
                    MainThreadDispatcher.getInstance().post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            req.listener.onSuccess();
                        }
                    });
                    return;
                } else {
                    MainThreadDispatcher.getInstance().post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            req.listener.onFailure(req.error(402111, StringDecoder.decode(new byte[]{}, 113)));
                        }
                    });
                    return;
                }
            }
            // Reached only when the timeout path has already reported, because both posting
            // branches return before this line.
            LogUtils.info(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 16));
        }
    }
}
