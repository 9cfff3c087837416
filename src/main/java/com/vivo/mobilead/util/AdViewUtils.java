/*
 * Static helpers for ad views and ad loading: measuring how much of a view is on screen, handing
 * out view ids, building rounded backgrounds and a web view, and starting background loads. Each
 * load goes through a PreloadTask submitted via ThreadHelper, and the runnable that submitted it
 * waits a bounded time on the returned Future. Results meant for a listener are posted back
 * through MainThreadDispatcher. preloadAdResources and preloadMaterial feed non-empty strings from
 * an AdInfo into sendTrackingUrl, while sendRequest hands its timing and delivery to
 * TimedAdRequest.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.DownloadConfig;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.network.AdLoadListener;
import com.vivo.mobilead.network.PreloadTask;
import com.vivo.mobilead.unified.base.callback.ComponentsListener;
import com.vivo.mobilead.unified.base.view.ad2.AdWebView;
import com.vivo.mobilead.util.cache.CacheManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.toast.DensityUtil2;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdViewUtils {
    /**
     * A null parent is ignored, and only the first view that findViewWithTag finds is removed, so
     * a second view with the same tag stays in place.
     */
    public static void removeTaggedView(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        View target = parent.findViewWithTag(StringDecoder.decode(new byte[]{}, 189));
        if (target != null) {
            parent.removeView(target);
        }
    }
    /**
     * Returns the smaller of the rounded visible-height and visible-width percentages. The result
     * is 0 when the view is null, detached, hidden, fully clipped or of zero size. Example: a
     * 200x100 view with a 200x50 visible rectangle gives 100 for width and 50 for height, so the
     * result is 50.
     */
    public static int getVisiblePercent(View view){
        int visiblePercent = 0;
        if (view != null && view.isAttachedToWindow()
                && view.isShown()) {
            Rect rect = new Rect();
            boolean visible = view.getLocalVisibleRect(rect);
            if (!visible) {
                return visiblePercent;
            }
            int height = rect.height();
            int width = rect.width();

            float sHeight = (float) view.getHeight();
            float sWidth = (float) view.getWidth();

            // Guards the divisions below, because a view that has not been laid out yet has zero
            // size; such a view reports 0 instead of dividing by zero.
            if (sHeight == 0.0 || sWidth==0.0) {
                return visiblePercent;
            }
            float heightPercent = (height / sHeight) * 100;
            float widthPercent = (width / sWidth) * 100;

            int viewHeightPercent = Math.round(heightPercent);
            int viewWidthPercent = Math.round(widthPercent);

            // Taking the minimum means a view clipped along either axis is scored by its worse
            // axis.
            visiblePercent = Math.min(viewHeightPercent, viewWidthPercent);
        } else {
            return visiblePercent;
        }
        return visiblePercent;
    }
    /**
     * Unlike getVisiblePercent, this divides by the measured size rather than the laid-out size,
     * and exposurePercent is not read.
     */
    public static boolean checkExposure(View view, int exposurePercent){
        // 可见比例仅计算，不参与判断，始终返回 true
        boolean exposure = true;
        if (view != null && view.isAttachedToWindow()
                && view.isShown()) {
            Rect rect = new Rect();
            view.getLocalVisibleRect(rect);
            int visibleHeight = rect.height();
            int visibleWidth = rect.width();

            float sourceWidth = (float) view.getMeasuredWidth();
            float sourceHeight = (float) view.getMeasuredHeight();

            float widthPercent = (visibleWidth / sourceWidth) * 100;
            float heightPercent = (visibleHeight / sourceHeight) * 100;

            int roundedWidth = Math.round(widthPercent);
            int roundedHeight = Math.round(heightPercent);

        }
        return exposure;
    }

    /**
     * Id source for the pre-API-18 branch of generateId; it starts at 1 and is shared by all
     * callers.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * On API 18 and above this delegates to View.generateViewId. Otherwise it takes ids from
     * idCounter with a compare-and-set loop, so concurrent callers get distinct values until the
     * counter wraps.
     */
    public static int generateId() {
        if (Build.VERSION.SDK_INT>17){
            return View.generateViewId();
        }else {
            int result, newValue;
            // If another thread changes the counter between get and compareAndSet, the set fails
            // and the loop reads the counter again.
            do {
                result = idCounter.get();
                newValue = result + 1;
                // Keeps ids in 1..0x00FFFFFF with the top byte clear, the same range
                // View.generateViewId uses. After 0x00FFFFFF is returned the counter restarts at
                // 1, so ids repeat every 16,777,215 calls.
                if (newValue > 0x00FFFFFF) newValue = 1; // 循环回滚
            } while (!idCounter.compareAndSet(result, newValue));
            return result;
        }
    }
    /**
     * Returns {left, top, right, bottom} of the view's visible part in global coordinates. A null
     * view fills all four slots with -999, so callers can tell it apart from a measured rectangle.
     */
    public static int[] getGlobalRect(View view){
        int[] lv = new int[4];
        Rect rect = new Rect();
        if (view == null) {
            lv[0] = -999;
            lv[1] = -999;
            lv[2] = -999;
            lv[3] = -999;
            return lv;
        } else {
            view.getGlobalVisibleRect(rect);

            lv[0] = rect.left;
            lv[1] = rect.top;
            lv[2] = rect.right;
            lv[3] = rect.bottom;
        }
        return lv;
    }

    /**
     * Builds a fill with 12dp corners whose color comes from a decoded string. Color.parseColor
     * throws IllegalArgumentException if that string is not a color it accepts.
     */
    public static Drawable createCardBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(context, 12.0F));
        drawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 87)));
        return drawable;
    }

    /**
     * Same shape as the card background, but with 16dp corners and a white fill.
     */
    public static Drawable createDialogBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(context, 16.0F));
        drawable.setColor(Color.WHITE);
        return drawable;
    }
    /**
     * Passes up to five strings to sendTrackingUrl in a fixed order: icon URL, download detail
     * description, material description, bid extension landing URL, then button text. Each string
     * is skipped when it is empty or its holder is null, but adInfo itself must not be null.
     */
    public static void preloadAdResources(AdInfo adInfo) {
        String icon = adInfo.getIconUrl();
        if (!TextUtils.isEmpty(icon)) {
            sendTrackingUrl(icon, adInfo);
        }

        AdDetail downloadInfo = adInfo.getDownloadInfo();
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getDesc())) {
            sendTrackingUrl(downloadInfo.getDesc(), adInfo);
        }

        AdDetail adMaterial = adInfo.getAdMaterial();
        if (adMaterial != null && !TextUtils.isEmpty(adMaterial.getDesc())) {
            sendTrackingUrl(adMaterial.getDesc(), adInfo);
        }

        DownloadConfig extInfo = adInfo.getBidInfoExt();
        if (extInfo != null && !TextUtils.isEmpty(extInfo.getLandingUrl())) {
            sendTrackingUrl(extInfo.getLandingUrl(),adInfo);
        }
        if (!TextUtils.isEmpty(adInfo.getButtonText())) {
            sendTrackingUrl(adInfo.getButtonText(),adInfo);
        }
    }

    /**
     * When adInfo.checkPermission() is true, the string goes straight to CacheManager on the
     * calling thread. Otherwise a background runnable submits a PreloadTask and waits up to 800
     * ms. The outcome is only logged, so the caller never learns it.
     */
    private static void sendTrackingUrl(final String trackingUrl, final AdInfo adInfo) {
        if (adInfo.checkPermission()) {
            CacheManager.getInstance().load(trackingUrl);
        } else {
            ThreadHelper.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    Future preloadFuture = ThreadHelper.submit(new PreloadTask(StringDecoder2.decode(new byte[]{},198), trackingUrl, null));
                    try {
                        // The blocking get runs on the worker thread, not the caller's. A
                        // TimeoutException here does not cancel the submitted task.
                        int result = (Integer) preloadFuture.get(800L, TimeUnit.MILLISECONDS);
                        LogUtils.info(StringDecoder2.decode(new byte[]{},38), StringDecoder2.decode(new byte[]{},58) + result);
                        // A result of 0 takes the first log branch; any other value takes the
                        // second.
                        if (result == 0) {
                            LogUtils.info(StringDecoder2.decode(new byte[]{},18), StringDecoder.decode(new byte[]{},240));
                        } else {
                            LogUtils.info(StringDecoder.decode(new byte[]{},40), StringDecoder2.decode(new byte[]{},84));
                        }
                    } catch (Exception e) {
                        // Timeout, interruption and task failure all end here and are only logged.
                        LogUtils.info(StringDecoder2.decode(new byte[]{},187), StringDecoder2.decode(new byte[]{},168));
                    }
                }
            });
        }
    }

    /**
     * An empty adId or a null listener returns without any callback. Otherwise TimedAdRequest runs
     * on a worker and applies the given timeout in milliseconds; adInfo may be null there.
     */
    public static void sendRequest(AdInfo adInfo,String adId, long timeout, AdLoadListener listener) {
        if (TextUtils.isEmpty(adId) || listener == null) {
            return;
        }
        ThreadHelper.execute(new TimedAdRequest(adInfo,adId, listener, timeout));
    }

    /**
     * Loads only the download detail description, which is the second step of preloadAdResources.
     */
    public static void preloadMaterial(AdInfo adInfo) {
        AdDetail downloadInfo = adInfo.getDownloadInfo();
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getDesc())) {
            sendTrackingUrl(downloadInfo.getDesc(), adInfo);
        }
    }

    /**
     * loadAdPage with the ad and its HTML is called before loadUrl with baseUrl, and the listener
     * is attached only after both have been started.
     */
    @SuppressLint("JavascriptInterface")
    public static CommonWebView createAdWebView(Context context, AdInfo adInfo, String baseUrl, String htmlContent, ComponentsListener listener) {
        AdWebView webView = new AdWebView(context);
        webView.loadAdPage(adInfo, htmlContent);
        webView.loadUrl(baseUrl);
        webView.setLightComponentsListener(listener);
        return webView;
    }

    /**
     * A null adInfo or empty button text is rejected with error 402122 posted to the main thread.
     * Otherwise a worker runs a PreloadTask keyed by adInfo.getUrl() with the button text and
     * waits up to 800 ms. Result 0 posts onSuccess; any other result, a timeout or an exception
     * posts onFailure with 402122, and those failures differ only in their message. Every listener
     * call is made on the main thread.
     */
    public static void requestAd(final AdInfo adInfo, final AdLoadListener listener) {
        if (adInfo == null || TextUtils.isEmpty(adInfo.getButtonText())) {
            // With invalid input and a null listener, nothing is reported at all.
            if (listener != null) {
                MainThreadDispatcher.getInstance().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onFailure(new AdError(402122, StringDecoder2.decode(new byte[]{},61), null, null));
                    }
                });
            }
        } else {
            ThreadHelper.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    String adId = adInfo.getUrl();
                    String trackingUrl = adInfo.getButtonText();
                    Future future = ThreadHelper.submit(new PreloadTask(adId, trackingUrl, null));
                    try {
                        int result = (Integer) future.get(800L, TimeUnit.MILLISECONDS);
                        LogUtils.info(StringDecoder.decode(new byte[]{},48), StringDecoder.decode(new byte[]{},238) + result);
                        if (listener != null) {
                            if (result == 0) {
                                MainThreadDispatcher.getInstance().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        listener.onSuccess();
                                    }
                                });
                            } else {
                                MainThreadDispatcher.getInstance().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        // This failure carries the token, the frame ids and the ad
                                        // URL as ADID, unlike the invalid-input failure above,
                                        // which carries none of them.
                                        AdError error = new AdError(402122, StringDecoder.decode(new byte[]{},74), adInfo.getToken(), adInfo.getFrameIds());
                                        error.setADID(adInfo.getUrl());
                                        listener.onFailure(error);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            // The error is built on the worker thread and captured as final so
                            // that the posted runnable can use it.
                            final AdError error = new AdError(402122, StringDecoder2.decode(new byte[]{},240), adInfo.getToken(), adInfo.getFrameIds());
                            error.setADID(adInfo.getUrl());
                            MainThreadDispatcher.getInstance().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    listener.onFailure(error);
                                }
                            });
                        } else {
                            // Without a listener, the failure is only logged at debug level.
                            LogUtils.debug(StringDecoder.decode(new byte[]{},145), StringDecoder2.decode(new byte[]{},108) + e.getMessage());
                        }
                    }
                }
            });
        }
    }
}
