/*
 * Event callbacks for a native ad: click, close, load with its host, and registering a separate
 * close listener.
 */
package ads.nativead.callback;

import ad.mediation.base.AdHost;

/**
 * 原生广告事件回调接口
 */
public interface NativeAdEventListener {
    void setCloseListener(NativeAdCloseListener closeListener);
    void onAdClose();
    void onAdLoaded(AdHost adHost);
    void onClick();
}
