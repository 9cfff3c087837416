package adsdk.channel.vivo.agent;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativeexpress.NativeExpressAd;

import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;

/** Native express (template) positions of the vivo channel: the SDK's widget for the ad, shown in the host. */
public class NativeExpressAdLoader {
    final SparseArray<NativeExpressAd> expressAds = new SparseArray<>();

    public void loadMsg(AdItem adItem) {
        NativeExpressAd ad = new NativeExpressAd(new AdParams.Builder(adItem.getPositionId()).build(), new ItemAdListener(adItem));
        expressAds.put(adItem.getId(), ad);
        ad.loadAd();
    }

    // an express ad opened as the splash: shown in the host's container
    public void openSplash(AdItem adItem, AdHost host) {
        NativeExpressAd ad = expressAds.get(adItem.getId());
        if (ad == null || !ad.isReady() || host == null || host.getActivity() == null) {
            adItem.reportFail("", "express ad not loaded");
            return;
        }
        host.addADView(ad.getAdView(host.getActivity()), adItem.getAdType());
    }

    public void clearTimeOutAd(AdItem adItem) {
        NativeExpressAd ad = expressAds.get(adItem.getId());
        if (ad != null) {
            expressAds.remove(adItem.getId());
            ad.release();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    // the express widget plays no video: nothing to pause or resume
    public void onPause() {
    }

    public void onResume() {
    }
}
