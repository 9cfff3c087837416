package com.vivo.mobilead.unified;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.callback.AdListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.track.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;
import com.vivo.mobilead.util.AdDispatcher;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.ThreadHelper;

import java.util.List;

/**
 * A unified ad (banner, interstitial, reward video, express, splash): loadAd asks the SDK's request path for one
 * ad of the slot, the subclass shows it in the SDK's views; release() gives up its ad and views.
 */
public abstract class UnifiedAd extends UnifiedAdBase {
    public final AdParams adParams;
    /** The loaded ad, null until a load succeeds. */
    public AdInfo adInfo;
    /** The view the shown ad is drawn in, null while none is shown. */
    protected View adView;

    protected UnifiedAd(AdParams adParams, AdListener adListener) {
        this.adParams = adParams;
        this.adListener = adListener;
    }

    /** Ad type asked for in requests. */
    protected abstract int getAdType();

    public void loadAd() {
        AdLoadTask task = AdLoadTask.create()
                .setPositionId(adParams.getPositionId())
                .setAdType(getAdType())
                .setRequestCount(1)
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdInfo> ads) {
                        adInfo = ads.isEmpty() ? null : ads.get(0);
                        if (adListener != null) {
                            adListener.onAdReady();
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (adListener != null) {
                            adListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                        }
                    }
                });
        ThreadHelper.execute(task);
    }

    public boolean isReady() {
        return adInfo != null;
    }

    /** The ad is on screen in this view: report its show. */
    protected void onShown(View view) {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = view;
        AdReportUtil.reportWithPosition(adInfo, AdModel.SHOW, -999, -999, -999, -999, adParams.getPositionId());
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    /** A click on the shown ad: the SDK handles the ad's action (page, app, deep link). */
    protected void onClicked(View view, AdClickInfo clickInfo) {
        AdDispatcher.dispatchAd(view.getContext(), adInfo, clickInfo);
        if (adListener != null) {
            adListener.onAdClick();
        }
    }

    public void release() {
        destroy();
    }

    @Override
    public void destroy() {
        View view = adView;
        adView = null;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (adListener != null) {
                adListener.onAdClose();
            }
        }
        adListener = null;
        adInfo = null;
    }
}
