/*
 * Loads one ad for a position and later draws it as an AdWidgetView in the host activity's content
 * frame. loadAd stores the first ad returned in adInfo and then reports ready or failed. showAd
 * needs that ad: it removes any earlier widget, adds a new one at the given point, reports the
 * show and tells the listener. Clicking the widget dispatches the ad and calls onAdClick. destroy
 * removes the widget and forgets the ad, so showAd does nothing until another load succeeds.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.track.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.ad.AdWidgetView;
import com.vivo.mobilead.util.AdDispatcher;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.ThreadHelper;

import java.util.List;

/** A floating icon ad: loads one ad for the slot and shows it as an AdWidgetView at a point of the activity. */
public class UnifiedVivoFloatIconAd {
    /** Ad type of float icon ads in requests (drawn as a native widget). */
    static final int AD_TYPE_FLOAT_ICON = 5;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    /**
     * Null until a load returns at least one ad, and null again after destroy.
     */
    private AdInfo adInfo;
    private AdWidgetView widgetView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoadTask task = AdLoadTask.create()
                .setPositionId(params.getPositionId())
                .setAdType(AD_TYPE_FLOAT_ICON)
                .setRequestCount(1)
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdInfo> ads) {
                        // An empty list still counts as success: onAdReady is called even though
                        // adInfo is null, and a later showAd then returns without showing
                        // anything.
                        adInfo = ads.isEmpty() ? null : ads.get(0);
                        if (listener != null) {
                            listener.onAdReady();
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (listener != null) {
                            // The load error's code and message are passed to the app as a
                            // VivoAdError.
                            listener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                        }
                    }
                });
        ThreadHelper.execute(task);
    }

    /** Shows the loaded ad with its top-left corner at x/y (px) of the activity's content. */
    public void showAd(Activity host, int x, int y) {
        if (adInfo == null || host == null) {
            return;
        }
        // Calling showAd again replaces the old widget instead of adding a second one.
        if (widgetView != null && widgetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) widgetView.getParent()).removeView(widgetView);
        }
        widgetView = new AdWidgetView(host, AD_TYPE_FLOAT_ICON);
        widgetView.bindAd(adInfo);
        widgetView.setOnADWidgetItemClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                // adInfo is read when the click happens, not when the widget was built, and the
                // dispatch uses the clicked view's context.
                AdDispatcher.dispatchAd(view.getContext(), adInfo, clickInfo);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Negative coordinates are clamped to 0. For example, x = -20 and y = 150 place the icon
        // at the left edge, 150 px down.
        lp.leftMargin = Math.max(0, x);
        lp.topMargin = Math.max(0, y);
        // android.R.id.content is the activity's content FrameLayout, which is why
        // FrameLayout.LayoutParams margins can position the icon.
        ViewGroup content = host.findViewById(android.R.id.content);
        content.addView(widgetView, lp);
        AdReportUtil.reportWithPosition(adInfo, AdModel.SHOW, -999, -999, -999, -999, params.getPositionId());
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void destroy() {
        // the app takes the icon down: its close is the app's (FloatIconAdManager reports it), not the listener's
        if (widgetView != null && widgetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) widgetView.getParent()).removeView(widgetView);
        }
        widgetView = null;
        adInfo = null;
    }
}
