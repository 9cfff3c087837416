/*
 * Manages floating icon ads from the SDK, one per AdItem id, kept in a SparseArray from load until
 * close, timeout or failure. loadIconAD builds an ad for the active activity and routes its
 * listener callbacks back to the AdItem, while openIconAd shows a loaded ad at a position read
 * from the item's params. Once an ad reports ready, further loads are parked in a single pending
 * slot until closeIconAd releases the ad, reopens the gate and loads the parked item. The openADed
 * flag, set on show, tells the failure callback whether a load or a display failed.
 */
package ad.banner.control;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import app.boot.init.SdkManager;
import app.assets.loader.Logger;
import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class FloatIconAdManager {
    private static final String TAG = null;
    /**
     * Keyed by AdItem.getId(); a later load with the same id replaces the stored ad.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    private boolean openADed;
    /**
     * Holds only the latest deferred request; a second deferred load overwrites the first.
     */
    private AdItem pendingAdParam;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Cleared in an ad's ready callback and set again only in closeIconAd, so new loads are
     * deferred between those two points.
     */
    private boolean canLoadIconAD = true;

    /**
     * Destroys every stored ad and empties the map; the pending request and both flags are left as
     * they are.
     */
    public void onDestroy() {
        for (int i = 0; i < this.iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAd = this.iconAdArray.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }
        }
        this.iconAdArray.clear();
    }

    public void loadIconAD(final AdItem adParam) {
        if (!this.canLoadIconAD) {
            // Deferred rather than dropped, because closeIconAd replays this item once the gate
            // reopens.
            this.pendingAdParam = adParam;
            return;
        }
        AdParams params = new AdParams.Builder(adParam.getPositionId()).build();
        // The ad binds to whichever activity SdkManager reports as active at load time, not to the
        // host passed later to openIconAd.
        Activity activeActivity = SdkManager.getSharedInstance().getActiveActivity();
        UnifiedVivoFloatIconAdListener listener = new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 212), StringDecoder.decodeString(new byte[]{}, 30) + adParam.getId());
                // Closes the gate for any later loadIconAD call until this ad is closed.
                FloatIconAdManager.this.canLoadIconAD = false;
                adParam.onAdReady();
                adParam.onAdLoaded();
            }

            @Override
            public void onAdShow() {
                Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 142), StringDecoder2.decodeString(new byte[]{}, 22));
                adParam.reportShow();
                adParam.notifyShown();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 107), StringDecoder.decodeString(new byte[]{}, 128) + vivoAdError.getCode() + StringDecoder.decodeString(new byte[]{}, 220) + vivoAdError.getMsg());
                // openADed is true only between openIconAd and a close or failure, so an error in
                // that window counts as a show failure and tears the ad down through closeIconAd,
                // which also reopens the gate.
                if (FloatIconAdManager.this.openADed) {
                    FloatIconAdManager.this.openADed = false;
                    adParam.onShowFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    FloatIconAdManager.this.closeIconAd(adParam);
                } else {
                    // A load failure only drops the map entry; canLoadIconAD is untouched here
                    // because it is cleared only when an ad becomes ready.
                    FloatIconAdManager.this.iconAdArray.remove(adParam.getId());
                    adParam.onLoadFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 179), StringDecoder.decodeString(new byte[]{}, 250));
                adParam.notifyClick();
            }

            @Override
            public void onAdClose() {
                Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 162), StringDecoder2.decodeString(new byte[]{}, 130));
                // Clearing openADed keeps a later error from being reported as a show failure.
                FloatIconAdManager.this.openADed = false;
                FloatIconAdManager.this.closeIconAd(adParam);
            }
        };
        UnifiedVivoFloatIconAd ad = new UnifiedVivoFloatIconAd(activeActivity, params, listener);
        // Stored before loadAd so the callbacks, closeIconAd and clearTimeOutAd can find the ad by
        // id.
        this.iconAdArray.put(adParam.getId(), ad);
        ad.loadAd();
    }

    public void closeIconAd(AdItem mADParam) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(mADParam.getId());
        // No ad is stored for this id, for example after clearTimeOutAd or a load failure already
        // removed it, so the close is reported as a failure and the gate stays as it is.
        if (iconAd == null) {
            mADParam.reportFail(StringDecoder.decodeString(new byte[]{}, 121), StringDecoder2.decodeString(new byte[]{}, 76), "", "");
            return;
        }
        mADParam.markClosed();
        iconAd.destroy();
        this.iconAdArray.remove(mADParam.getId());
        // The gate must reopen before the replay, otherwise loadIconAD would just park the same
        // item again.
        this.canLoadIconAD = true;
        AdItem mADParam2 = this.pendingAdParam;
        if (mADParam2 != null) {
            this.pendingAdParam = null;
            loadIconAD(mADParam2);
        }
    }

    /**
     * Drops an ad that was not shown in time; unlike closeIconAd it does not mark the item closed,
     * reopen the gate or replay a pending load.
     */
    public void clearTimeOutAd(AdItem adParam) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getId());
        if (iconAd != null) {
            iconAd.destroy();
            this.iconAdArray.remove(adParam.getId());
        }
    }

    public void openIconAd(AdItem adParam, AdHost host) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getId());
        if (host == null) {
            adParam.reportFail(StringDecoder.decodeString(new byte[]{}, 74), StringDecoder2.decodeString(new byte[]{}, 200), "", "");
            return;
        }
        if (host.getActivity() == null) {
            adParam.reportFail(StringDecoder2.decodeString(new byte[]{}, 125), StringDecoder2.decodeString(new byte[]{}, 198), "", "");
            return;
        } else if (iconAd == null) {
            adParam.reportFail(StringDecoder2.decodeString(new byte[]{}, 75), StringDecoder.decodeString(new byte[]{}, 188), "", "");
            return;
        } else {
            // Size and position come from the ad's params; -2 (WRAP_CONTENT) when absent.
            String param = adParam.getParam(StringDecoder2.decodeString(new byte[]{}, 224));
            // Example: a width param of "120" gives 120 and an empty one gives -2; a non-numeric
            // value makes Integer.parseInt throw NumberFormatException.
            int width = param.length() > 0 ? Integer.parseInt(param) : -2;
            String param2 = adParam.getParam(StringDecoder.decodeString(new byte[]{}, 198));
            int height = param2.length() > 0 ? Integer.parseInt(param2) : -2;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            String param3 = adParam.getParam(StringDecoder.decodeString(new byte[]{}, 19));
            int x = param3.length() > 0 ? Integer.parseInt(param3) : -2;
            String param4 = adParam.getParam(StringDecoder.decodeString(new byte[]{}, 110));
            int y = param4.length() > 0 ? Integer.parseInt(param4) : -2;
            layoutParams.setMargins(x, y, -1, -1);
            Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 34), StringDecoder.decodeString(new byte[]{}, 248) + adParam.getAdName() + StringDecoder2.decodeString(new byte[]{}, 148) + x + StringDecoder2.decodeString(new byte[]{}, 192) + y + StringDecoder2.decodeString(new byte[]{}, 42) + width + StringDecoder.decodeString(new byte[]{}, 87) + height);
            this.openADed = true;
            // showAd takes the parsed x and y directly, so an absent x or y reaches it as -2.
            iconAd.showAd(host.getActivity(), x, y);
        }
    }
}
