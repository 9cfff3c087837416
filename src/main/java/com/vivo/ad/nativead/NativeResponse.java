/*
 * Wraps one AdInfo for the app: the getters read texts, images and app state from it, and
 * registerView connects the app's views to it. A click on the click view builds an AdClickInfo
 * from the container's positions, dispatches the ad, reports the click and then tells the
 * listener. The container's shown callback reports the show and notifies the listener at most once
 * per response, guarded by the shown flag. Neither report can happen until registerView has been
 * called.
 */
package com.vivo.ad.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.track.AdModel;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdDispatcher;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AppJumpUtils;

import java.util.ArrayList;
import java.util.List;

/** One loaded native ad as the app sees it: texts and images, and the views it is shown in. */
public class NativeResponse {
    /** Material kinds the app lays out: pictures or a video. */
    public static final int MODE_IMAGE = 1;
    /**
     * Returned whenever the ad carries video info, even if it also has images.
     */
    public static final int MODE_VIDEO = 4;

    private final Context context;
    private final AdInfo adInfo;
    private final NativeAdListener listener;
    /**
     * Set by the first shown callback, so later callbacks, including those from a second
     * registerView, neither report nor notify again.
     */
    private boolean shown;

    public NativeResponse(Context context, AdInfo adInfo, NativeAdListener listener) {
        this.context = context;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    public String getTitle() {
        return adInfo.getTitle();
    }

    public String getDesc() {
        return adInfo.getDesc();
    }

    public String getIconUrl() {
        return adInfo.getIconUrl();
    }

    public String getAdMarkUrl() {
        return AdDisplayUtils.getAdvertiserLogoUrl(adInfo);
    }

    /**
     * Images of the interact block are used when that list is non-empty. Otherwise the single
     * image from AdDisplayUtils is wrapped in a new list, which stays empty when that address is
     * empty, so the method never returns null.
     */
    public List<String> getImgUrl() {
        if (adInfo.getInteractInfo() != null && adInfo.getInteractInfo().getImageUrls() != null
                && !adInfo.getInteractInfo().getImageUrls().isEmpty()) {
            return adInfo.getInteractInfo().getImageUrls();
        }
        List<String> urls = new ArrayList<>();
        String url = AdDisplayUtils.getImageUrl(adInfo);
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
        return urls;
    }

    public int getMaterialMode() {
        return adInfo.getVideoInfo() != null ? MODE_VIDEO : MODE_IMAGE;
    }

    /** 0 = app not installed, 1 = installed, 2 = not an app ad. */
    public int getAPPStatus() {
        // Only the download info decides: an ad without it counts as not an app ad (2), whatever
        // else it holds. Otherwise the install check on its package name gives 1 or 0.
        AppInfo app = adInfo.getDownloadInfo();
        if (app == null) {
            return 2;
        }
        return AppJumpUtils.isPackageInstalled(context, app.getPackageName()) ? 1 : 0;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        // Passing no video view means no video gets bound.
        registerView(container, clickView, null);
    }

    /** Reports the ad shown once the container is on screen; a click on the click view opens the ad. */
    public void registerView(final VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        if (videoView != null) {
            videoView.bindAd(adInfo);
        }
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions come from the container, not from the clicked view, so the whole
                    // ad area supplies the touch data for the click.
                    AdClickInfo clickInfo = AdClickInfo.create(container.getRawX(), container.getRawY(), container.getClickX(),
                            container.getClickY(), false, TrackCallback.CLICK).setView(v);
                    AdDispatcher.dispatchAd(v.getContext(), adInfo, clickInfo);
                    // The click is reported after the ad is dispatched and before the listener
                    // hears of it.
                    AdReportUtil.reportWithInfo(adInfo, AdModel.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y,
                            -999, -999, -999, -999, null, adInfo.getPosId(), TrackCallback.CLICK);
                    if (listener != null) {
                        listener.onClick(NativeResponse.this);
                    }
                }
            });
        }
        container.setOnShownListener(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    return;
                }
                shown = true;
                // The container's width and height are passed twice, filling both size pairs of
                // the show report.
                AdReportUtil.reportWithPosition(adInfo, AdModel.SHOW, container.getWidth(), container.getHeight(),
                        container.getWidth(), container.getHeight(), adInfo.getPosId());
                if (listener != null) {
                    listener.onAdShow(NativeResponse.this);
                }
            }
        });
    }
}
