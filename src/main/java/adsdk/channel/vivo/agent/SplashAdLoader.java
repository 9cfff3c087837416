/*
 * Runs vivo splash ads: each load builds a SplashAd whose listener adds the ad's view to the host
 * once it is ready, and keeps the ad by item id until clearTimeOutAd releases it. Host pause and
 * resume reach every kept splash.
 */
package adsdk.channel.vivo.agent;

import android.util.SparseArray;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.SplashAd;

import ad.mediation.base.AdController;
import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;

/** Splash positions of the vivo channel: loads the vivo SplashAd and shows it in the host as soon as it is ready. */
public class SplashAdLoader {
    final SparseArray<SplashAd> splashAds = new SparseArray<>();

    public void loadSplash(String posId, final AdItem adItem, AdHost host) {
        // With no host given, the hub's default host for the item shows the splash.
        final AdHost target = host != null ? host : AdController.getInstance().createDefaultHost(adItem);
        // A one-slot array lets the anonymous listener reach the SplashAd it is handed to, which
        // is only assigned after the constructor returns.
        final SplashAd[] ad = new SplashAd[1];
        ad[0] = new SplashAd(new AdParams.Builder(posId).build(), new ItemAdListener(adItem) {
            @Override
            public void onAdReady() {
                super.onAdReady();
                // The position has already heard it is ready; with no activity it then also hears
                // a load failure through this listener's own onAdFailed.
                if (target.getActivity() == null) {
                    onAdFailed(new VivoAdError(-1, "no activity for the splash"));
                    return;
                }
                target.addADView(ad[0].getAdView(target.getActivity()), adItem.getAdType());
            }
        });
        splashAds.put(adItem.getId(), ad[0]);
        ad[0].loadAd();
    }

    public void clearTimeOutAd(AdItem adItem) {
        SplashAd ad = splashAds.get(adItem.getId());
        if (ad != null) {
            splashAds.remove(adItem.getId());
            ad.release();
        }
    }

    public void onPause() {
        for (int i = 0; i < splashAds.size(); i++) {
            splashAds.valueAt(i).pause();
        }
    }

    public void onResume() {
        for (int i = 0; i < splashAds.size(); i++) {
            splashAds.valueAt(i).resume();
        }
    }
}
