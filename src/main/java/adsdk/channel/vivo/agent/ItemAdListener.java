package adsdk.channel.vivo.agent;

import com.vivo.mobilead.callback.AdListener;
import com.vivo.mobilead.model.VivoAdError;

import ad.mediation.base.AdItem;

/** Hands what a vivo unified ad does to its ad position, whose reports reach the game through AdController. */
class ItemAdListener implements AdListener {
    final AdItem adItem;

    ItemAdListener(AdItem adItem) {
        this.adItem = adItem;
    }

    @Override
    public void onAdReady() {
        adItem.onAdReady();
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        adItem.onLoadFailed(error.getCode() + "", error.getMsg());
    }

    @Override
    public void onAdShow() {
        adItem.reportShow();
    }

    @Override
    public void onAdClick() {
        adItem.reportClick();
    }

    @Override
    public void onAdClose() {
        adItem.markClosed();
    }
}
