/*
 * Keeps one banner per position id and shows it through the host. After contentLayoutMoveUp has
 * been called, it pads the bottom of the activity's first content child by the banner's height.
 * The flag stays set, so every banner shown later applies the padding again. Closing or timing out
 * releases the banner and removes it from the map, so the position must load again before it can
 * show.
 */
package adsdk.channel.vivo.agent;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.banner.BannerAd;
import com.vivo.mobilead.unified.base.AdParams;

import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;

/** Banner positions of the vivo channel: one vivo BannerAd per position, shown in the host's container. */
public class BannerAdController {
    final SparseArray<BannerAd> bannerAds = new SparseArray<>();
    private View bannerView;
    private boolean contentMovedUp;

    public void loadBanner(AdItem adItem) {
        BannerAd ad = new BannerAd(new AdParams.Builder(adItem.getPositionId()).build(), new ItemAdListener(adItem));
        // Stored before loadAd, so openBanner and closeBanner can find the ad while it is still
        // loading.
        bannerAds.put(adItem.getId(), ad);
        ad.loadAd();
    }

    public void openBanner(AdItem adItem, AdHost host) {
        BannerAd ad = bannerAds.get(adItem.getId());
        // Reported as a failure when the ad is missing or not ready yet, or when there is no
        // activity to build its view on.
        if (ad == null || !ad.isReady() || host == null || host.getActivity() == null) {
            adItem.reportFail("", "banner not loaded");
            return;
        }
        bannerView = ad.getAdView(host.getActivity());
        host.addADView(bannerView, adItem.getAdType());
        moveContentUp();
    }

    public void closeBanner(AdItem adItem) {
        BannerAd ad = bannerAds.get(adItem.getId());
        if (ad != null) {
            bannerAds.remove(adItem.getId());
            ad.release();
        }
    }

    public void clearTimeOutAd(AdItem adItem) {
        closeBanner(adItem);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    /** The game's view gives the banner room at its bottom (now and for banners shown later). */
    public void contentLayoutMoveUp() {
        contentMovedUp = true;
        moveContentUp();
    }

    private void moveContentUp() {
        final View banner = bannerView;
        if (!contentMovedUp || banner == null || !(banner.getContext() instanceof Activity)) {
            return;
        }
        // Posted to the banner's queue so it runs after layout, when getHeight has a value; read
        // at once, the height would still be 0.
        banner.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = ((Activity) banner.getContext()).findViewById(android.R.id.content);
                View game = content.getChildAt(0);
                if (game != null) {
                    // Sets bottom padding only and sets the other three sides to 0.
                    game.setPadding(0, 0, 0, banner.getHeight());
                }
            }
        });
    }
}
