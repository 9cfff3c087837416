package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.callback.AdListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.ad.AdWidgetView;

/** A native express (template) ad: the SDK draws the loaded ad as its ad widget (icon, title, action). */
public class NativeExpressAd extends UnifiedAd {
    /** Ad type of native (template) ads in requests. */
    static final int AD_TYPE_NATIVE = 5;

    public NativeExpressAd(AdParams adParams, AdListener adListener) {
        super(adParams, adListener);
    }

    @Override
    protected int getAdType() {
        return AD_TYPE_NATIVE;
    }

    /** The loaded ad's view, reported as shown; null while no ad is loaded. */
    public View getAdView(Context context) {
        if (adInfo == null) {
            return null;
        }
        AdWidgetView widgetView = new AdWidgetView(context, AD_TYPE_NATIVE);
        widgetView.bindAd(adInfo);
        widgetView.setOnADWidgetItemClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                onClicked(view, clickInfo);
            }
        });
        onShown(widgetView);
        return widgetView;
    }
}
