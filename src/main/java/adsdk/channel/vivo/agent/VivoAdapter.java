package adsdk.channel.vivo.agent;

import android.view.MotionEvent;

import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;
import ad.mediation.base.BaseAdAdapter;
import ad.mediation.base.JsonParams;
import ad.sdk.core.handler.AdLoader;
import app.ad.helper.VivoAdInitializer;

/**
 * The vivo channel's adapter for AdController: it starts the channel agent and hands the hub's calls to it; the
 * agent picks the loader by ad type. The ad SDK starts when the ad source arrives (loadAdSource → initSDK).
 */
public class VivoAdapter extends BaseAdAdapter {
    private final AdManager agent = AdManager.getInstance();

    public VivoAdapter() {
        agent.init();
        baseInitAgent = new AdLoader() {
            @Override
            public void initSdk(JsonParams params, Listener listener) {
                agent.initSDK(params);
                enabled = VivoAdInitializer.getInstance().isInitSuccess();
            }
        };
    }

    @Override
    public void checkAD(AdItem info) {
        // the hub does not call it: loads go through loadAD
    }

    @Override
    public String getName() {
        return "vivo";
    }

    @Override
    public void loadAD(AdItem info) {
        agent.loadAD(info);
    }

    @Override
    public void openAD(AdItem info, AdHost listener) {
        agent.openAD(info, listener);
    }

    @Override
    public void closeAD(AdItem info) {
        agent.closeAD(info);
    }

    @Override
    public void clearTimeOutAd(AdItem info) {
        agent.clearTimeOutAd(info);
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        agent.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onBackPressed() {
        return agent.onBackPressed();
    }
}
