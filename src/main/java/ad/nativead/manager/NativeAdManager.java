/*
 * Routes native ad data to a matching view and tracks what is on screen. Two SparseArrays keyed by
 * ad id hold the ad data and the view showing it, and one field holds the current splash
 * interstitial. dispatchNativeAd picks a view from the item's action type and open type, then show
 * registers a close listener, stores the view and calls onAdLoaded, either at once or after 200
 * ms. The close methods find a view by id or by ad name and call onAdClose, and the close listener
 * registered in show removes that id's entries from both arrays.
 */
package ad.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ads.splash.SplashAdActivity;

import java.util.List;

import app.boot.init.SdkManager;
import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import ad.mediation.base.AdController;
import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;
import ad.core.mediation.nativeview.NativeAdData;
import ads.nativead.callback.NativeAdCloseListener;
import ads.nativead.callback.NativeAdEventListener;
import ad.nativeview2.BusAdView;
import ad.nativeview2.InteractiveAdView;
import ad.nativeview2.InterstitialView;
import ad.nativeview2.NativeTemplateView;
import ad.nativeview2.NativeVideoView2;
import ad.nativeview2.PopupAdView;
import sdk.ad.mediation.nativeview.feed.NativeFeedView;
import sdk.core.ads.nativead.view.NativeAdView;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class NativeAdManager {
    public String TAG = StringDecoder.decodeString(new byte[]{}, 131);
    /**
     * Ad data by ad id; putNativeData keeps the first value stored for an id, and removeNativeData
     * drops it.
     */
    private SparseArray<NativeAdData> nativeDataArray = new SparseArray<>();
    /**
     * Views by ad id; putBaseNativeView and removeBaseNativeView ignore negative ids, so ads with
     * id -1 are never stored here.
     */
    private SparseArray<NativeAdEventListener> nativeViewArray = new SparseArray<>();
    /**
     * The one splash interstitial from showNatSplash; it is tracked here because its id may be -1,
     * which the arrays do not store.
     */
    private InterstitialView nativeSplashView;

    /**
     * Builds a view from the item's open type and, for some types, its sub type; returns null when
     * no branch creates a view.
     */
    private NativeAdEventListener getMsgViewByOpentype(Context context, AdItem item, NativeAdData data) {
        String openType = item.getOpenType();
        int subType = item.getSubType();
        NativeAdEventListener eventListener = null;
        if (openType.equals(StringDecoder2.decodeString(new byte[]{}, 34))) {
            eventListener = new NativeVideoView2(context, data);
        } else if (openType.equals(StringDecoder2.decodeString(new byte[]{}, 57))) {
            eventListener = new NativeVideoView2(context, data);
        } else if (openType.equals(StringDecoder.decodeString(new byte[]{}, 141))) {
            // Sub type 27 reads a list of ad ids from the item's extras instead of using this
            // item's data alone.
            if (subType != 27) {
                switch (subType) {
                    case 16:
                    case 17:
                    case 18:
                        // Sub types 16, 17 and 18 get the feed layout; any other sub type except
                        // 27 gets the plain NativeAdView.
                        eventListener = new NativeFeedView(context, data);
                        break;
                    default:
                        eventListener = new NativeAdView(context, data);
                        break;
                }
            } else {
                String busAdId = item.getExtra(StringDecoder.decodeString(new byte[]{}, 27));
                List<AdItem> items = AdController.getInstance().parseAdIds(busAdId);
                // Exactly two parsed ids give a BusAdView built from the id string; fewer than two
                // fall back to NativeAdView, and more than two create no view.
                if (!TextUtils.isEmpty(busAdId) && items.size() == 2) {
                    eventListener = new BusAdView(context, busAdId);
                } else if (items != null && items.size() < 2) {
                    eventListener = new NativeAdView(context, data);
                }
            }
        } else if (openType.equals(StringDecoder2.decodeString(new byte[]{}, 114))) {
            eventListener = new InterstitialView(context, data);
        } else if (openType.equals(StringDecoder.decodeString(new byte[]{}, 115))) {
            int interact = subType;
            if (interact == 5) {
                eventListener = new InteractiveAdView(context, data);
            } else if (interact > 5 && interact < 9) {
                eventListener = new NativeTemplateView(context, data);
            } else {
                eventListener = new NativeAdView(context, data);
            }
        } else if (openType.equals(StringDecoder2.decodeString(new byte[]{}, 222))) {
            // This branch opens SplashAdActivity with the ad id as an extra and leaves the result
            // null, so the caller gets no view.
            Intent it = new Intent(context, SplashAdActivity.class);
            it.putExtra(StringDecoder2.decodeString(new byte[]{}, 24), item.getAdId());
            // The context passed in by this class is the Application, and starting an activity
            // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
        return eventListener;
    }

    private NativeAdEventListener getMsgViewByOpentype(Context context, List<AdItem> items, List<NativeAdData> list) {
        NativeAdEventListener eventListener = null;
        // The loop stops at the first item whose open type differs from the decoded constant; the
        // result stays as set before the loop.
        for (int i = 0; i < items.size(); i++) {
            String openType = items.get(i).getOpenType();
            if (openType.equals(StringDecoder.decodeString(new byte[]{}, 113))) {

            } else {
                break;
            }
        }
        return eventListener;
    }

    /**
     * 显示广告
     *
     * @param item 广告参数
     */
    private void show(AdItem item, AdHost adHost, NativeAdEventListener eventView) {
        // The listener captures item, so closing the view later removes exactly this ad id's view
        // and data, or clears the splash reference when the id is -1.
        eventView.setCloseListener(new NativeAdCloseListener() {
            @Override
            public void onClose() {
                if (item.getAdId() != -1) {
                    removeBaseNativeView(item.getAdId());
                    removeNativeData(item.getAdId());
                } else {
                    //移除开屏广告引用
                    nativeSplashView = null;
                }
            }
        });

        // Stored before onAdLoaded so that lookups by id work as soon as the view has loaded.
        putBaseNativeView(item.getAdId(), eventView);

        if (adHost != null) {
            eventView.onAdLoaded(adHost);
        } else {
            // With no host supplied, AdController builds a default one from the item.
            eventView.onAdLoaded(AdController.getInstance().createDefaultHost(item));
        }
    }

    public boolean closeEmbeddedAd(AdItem item) {
        // Only an ad that AdController still knows is updated from the given item and closed; the
        // result is false either way.
        AdItem adParamById = AdController.getInstance().getAdParamById(item.getAdId());
        if (adParamById != null) {
            adParamById.updateFrom(item);
            NativeAdEventListener baseNativeView = nativeViewArray.get(item.getAdId());
            if (baseNativeView != null) {
                baseNativeView.onAdClose();
            }
        }


        return false;
    }

    /**
     * 按广告名称关闭广告
     */
    public void closeNativeAD(String adName) {
        try {
            // Walks the stored data, not the views, to match by name, and stops at the first match
            // that has a view; a match without a view is skipped.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdItem item = nativeDataArray.valueAt(i).getADParam();
                Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 105), StringDecoder2.decodeString(new byte[]{}, 187) + item.getAdName());
                if (TextUtils.equals(item.getAdName(), adName)) {
                    NativeAdEventListener baseNativeView = nativeViewArray.get(item.getAdId());
                    if (baseNativeView != null) {
                        Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 248), StringDecoder2.decodeString(new byte[]{}, 93) + item.getAdId());
                        closeNativeAdById(item.getAdId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the search is logged and swallowed, so callers never see a
            // failure.
            Logger.logError(StringDecoder.decodeString(new byte[]{}, 66), StringDecoder2.decodeString(new byte[]{}, 81), e);
        }
    }

    /**
     * 按广告id关闭广告
     */
    public void closeNativeAdById(int adId) {
        // Negative ids give null from getBaseNativeViewById, so nothing is closed for them.
        NativeAdEventListener msgView = getBaseNativeViewById(adId);
        if (msgView != null) {
            msgView.onAdClose();
        }
    }

    /**
     * 分发广告
     *
     * @param item 广告参数
     */
    public boolean dispatchNativeAd(final AdItem item, AdHost adHost) {
        Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 102) + item.getAdId());
        String actionType = item.getActionType();
        // Returns false before any view is built when AdController has no data for this item.
        final NativeAdData data = AdController.getInstance().getNativeAdData(item);
        Application ctx = SdkManager.getSharedInstance().getApplication();
        String placement = item.getPlacement();
        if (data == null) {
            Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 213));
            return false;
        }
        // 显示广告view
        final NativeAdEventListener eventView;
        // The first action type shows the open type's view for one open type; otherwise it copies
        // an extra into the item's params, uses PopupAdView and sets one more param.
        if (actionType.equals(StringDecoder2.decodeString(new byte[]{}, 5))) {
            if (item.getOpenType().equals(StringDecoder.decodeString(new byte[]{}, 198))) {
                eventView = getMsgViewByOpentype(ctx, item, data);
            } else {
                item.putParam(StringDecoder.decodeString(new byte[]{}, 220), item.getExtra(StringDecoder.decodeString(new byte[]{}, 166)));
                eventView = new PopupAdView(ctx, data);
                item.putParam(StringDecoder2.decodeString(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 239));
            }
        } else if (actionType.equals(StringDecoder2.decodeString(new byte[]{}, 143))) {
            eventView = getMsgViewByOpentype(ctx, item, data);
            // A null view with this particular open type still counts as handled and returns true
            // without showing anything.
            if (eventView == null && StringDecoder2.decodeString(new byte[]{}, 1).equals(item.getOpenType())) {
                return true;
            }
        } else if (actionType.equals(StringDecoder2.decodeString(new byte[]{}, 121))) {
            eventView = new InterstitialView(ctx, data);
        } else {
            // An unknown action type records an event with the placement, drops the stored data
            // and reports failure.
            item.recordEvent(StringDecoder2.decodeString(new byte[]{}, 196), StringDecoder2.decodeString(new byte[]{}, 238) + placement);
            Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 50) + placement);
            removeNativeData(item.getAdId());
            return false;
        }
        // Any branch that produced no view also drops the stored data, so nothing stays in
        // nativeDataArray for an ad that was not shown.
        if (eventView == null) {
            item.recordEvent(StringDecoder2.decodeString(new byte[]{}, 255), StringDecoder2.decodeString(new byte[]{}, 152));
            Logger.logInfo(TAG, StringDecoder2.decodeString(new byte[]{}, 79));
            removeNativeData(item.getAdId());
            return false;
        }

        // One placement value shows the view at once; every other placement waits 200 ms on
        // ThreadUtils2 before show runs.
        if (TextUtils.equals(item.getPlacement(), StringDecoder2.decodeString(new byte[]{}, 117))) {
            show(item, adHost, eventView);
        } else {
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {

                    show(item, adHost, eventView);
                }
            }, 200);
        }


        return true;
    }

    /**
     * 事件回调
     */
    public void eventCallBack(int adId, int eventType, Object eventData) {
        NativeAdEventListener msgView = nativeViewArray.get(adId);
        // Only event type 1 is handled, as a click; other types do nothing.
        switch (eventType) {
            case 1:
                msgView.onClick();
                break;
        }

    }

    public NativeAdEventListener getBaseNativeViewById(int adId) {
        // Negative ids return null without touching the array.
        if (adId >= 0) {
            return nativeViewArray.get(adId);
        }
        return null;
    }

    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }

    /**
     * 打开嵌入广告
     */
    public boolean openEmbeddedAd(NativeAdData data, AdHost adHost) {
        try {
            AdItem adParamById = data.getADParam();
            // The view is always a plain NativeAdView built on the Application context, whatever
            // the data's open type.
            NativeAdEventListener eventView = new NativeAdView(SdkManager.getSharedInstance().getApplication(), data);
            show(adParamById, adHost, eventView);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void putBaseNativeView(int adId, NativeAdEventListener view) {
        if (adId >= 0) {
            nativeViewArray.put(adId, view);
        }
    }

    public void putNativeData(int id, Object data) {
        if (id >= 0) {
            // An id that already has data keeps it, so a second put for the same id does nothing;
            // the value is cast to NativeAdData.
            if (nativeDataArray.get(id) == null) {
                nativeDataArray.put(id, (NativeAdData) data);
            }
        }

    }

    public void removeBaseNativeView(int adId) {
        if (adId >= 0) {
            nativeViewArray.remove(adId);
        }
    }

    public void removeNativeData(int id) {
        Logger.logDebug(TAG, StringDecoder2.decodeString(new byte[]{}, 156));
        // Unlike the put and view methods, this one has no negative id check; an absent id only
        // logs it.
        if (nativeDataArray.get(id) != null) {
            // Logs the array size before and after removal to show that one entry went.
            Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 174) + id + StringDecoder2.decodeString(new byte[]{}, 234) + nativeDataArray.size());
            nativeDataArray.remove(id);
            Logger.logDebug(TAG, StringDecoder2.decodeString(new byte[]{}, 17) + nativeDataArray.size());
        } else {
            Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 92) + id);
        }
    }

    /**
     * 开屏显示
     */
    public void showNatSplash(NativeAdData data) {
        // A splash already on screen is closed first, so at most one is tracked here.
        if (nativeSplashView != null) {
            nativeSplashView.onAdClose();
        }
        AdItem item = data.getADParam();
        nativeSplashView = new InterstitialView(SdkManager.getSharedInstance().getApplication(), data);
        // Shows with a default host built from the item, and the view goes through the same close
        // listener as other ads.
        show(item, AdController.getInstance().createDefaultHost(item), nativeSplashView);
    }


}
