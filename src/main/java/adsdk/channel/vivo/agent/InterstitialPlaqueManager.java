package adsdk.channel.vivo.agent;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.interstitial.InterstitialAd;

import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;

/** Interstitial (plaque) positions of the vivo channel: the vivo InterstitialAd shown over the host's activity. */
public class InterstitialPlaqueManager {
    final SparseArray<InterstitialAd> plaqueAds = new SparseArray<>();

    public void loadAd(AdItem adItem) {
        InterstitialAd ad = new InterstitialAd(new AdParams.Builder(adItem.getPositionId()).build(), new ItemAdListener(adItem));
        plaqueAds.put(adItem.getId(), ad);
        ad.loadAd();
    }

    public void showAd(AdItem adItem, AdHost host) {
        InterstitialAd ad = plaqueAds.get(adItem.getId());
        if (ad == null || !ad.isReady() || host == null || host.getActivity() == null) {
            adItem.reportFail("", "interstitial not loaded");
            return;
        }
        ad.showAd(host.getActivity());
    }

    // the game closes it: the overlay goes and the position hears its close
    public void removeAd(AdItem adItem) {
        removeFromCache(adItem);
    }

    public void removeFromCache(AdItem adItem) {
        InterstitialAd ad = plaqueAds.get(adItem.getId());
        if (ad != null) {
            plaqueAds.remove(adItem.getId());
            ad.release();
        }
    }

    // an overlay on screen takes the touches
    public boolean dispatchOverlayTouch(MotionEvent event) {
        for (int i = 0; i < plaqueAds.size(); i++) {
            if (plaqueAds.valueAt(i).isShowing()) {
                return true;
            }
        }
        return false;
    }
}
