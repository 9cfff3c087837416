package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.view.dialog.AdViewController;

/** Close dialog showing the ad's title (its picture is not drawn: plain placeholder). */
public class ImageAdView extends AdViewController<AdInfo> {
    public ImageAdView(Context context) {
        super(context);
    }

    @Override
    protected View createAdView() {
        if (adInfo == null) {
            return null;
        }
        TextView title = new TextView(context);
        title.setText(adInfo.getTitle());
        return title;
    }
}
