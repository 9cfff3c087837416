/*
 * Builds a horizontal row of native ad views from a comma-separated id list, keeping only the
 * positions whose native data is loaded. When told the ad is loaded, it lends each child a host
 * that adds the child's view as an equal-width column. It then adds itself to the real host under
 * the position "bus". Close and click are passed on to every child.
 */
package ad.nativeview2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.core.mediation.nativeview.NativeAdData;
import ad.mediation.base.AdController;
import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;
import ads.nativead.callback.NativeAdCloseListener;
import ads.nativead.callback.NativeAdEventListener;
import app.util.toast.ViewUtils;
import sdk.core.ads.nativead.view.NativeAdView;

/**
 * Two native ads side by side (the positions named by the ids): each is drawn by the default native view
 * into this row, and the row goes to the host as one view; closing it closes both.
 */
public class BusAdView extends LinearLayout implements NativeAdEventListener {
    private final List<NativeAdEventListener> ads = new ArrayList<>();
    private NativeAdCloseListener closeListener;

    public BusAdView(Context context, String ids) {
        super(context);
        // Ids that don't parse or have no native data are skipped, so the row can hold fewer than
        // two ads, or none.
        for (AdItem item : AdController.getInstance().parseAdIds(ids)) {
            NativeAdData data = AdController.getInstance().getNativeAdData(item);
            if (data != null) {
                ads.add(new NativeAdView(context, data));
            }
        }
    }

    @Override
    public void setCloseListener(NativeAdCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onAdLoaded(final AdHost adHost) {
        AdHost row = new AdHost() {
            @Override
            public void addADView(View adView, String position) {
                // Zero width with weight 1 splits the row evenly among the children.
                addView(adView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }

            @Override
            public android.app.Activity getActivity() {
                return adHost.getActivity();
            }
        };
        for (NativeAdEventListener ad : ads) {
            ad.onAdLoaded(row);
        }
        // Added after the children, so the row already holds its columns when it reaches the host.
        adHost.addADView(this, "bus");
    }

    @Override
    public void onAdClose() {
        for (NativeAdEventListener ad : ads) {
            ad.onAdClose();
        }
        // The children close before the row leaves its parent, and the close listener is told
        // last.
        ViewUtils.removeFromParent(this);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onClick() {
        for (NativeAdEventListener ad : ads) {
            ad.onClick();
        }
    }
}
