/*
 * Turns the result of one native ad request into a NativeAdData for the mediation layer, for a
 * single AdItem. On load it takes the first NativeResponse and copies its title, description,
 * icon, logo, button text and images. It picks a render type from the material mode and image
 * count, then hands the data to item.onNativeDataLoaded and stores it in the controller's
 * mNativeBeans under the item id. It hooks a CloseCallback onto the item and a
 * NativeRegisterCallback onto the data, so closing and view registration later reach the same
 * controller. Show, click and no-ad events become reports on the item.
 */
package ad.banner.control;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import app.boot.init.SdkManager;
import app.assets.loader.Logger;
import image.loader.ImageLoader;
import ad.mediation.base.AdController;
import ad.mediation.base.AdItem;
import ad.core.mediation.nativeview.NativeAdData;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * One instance serves exactly one request: the controller creates a new listener per loadNativeAD
 * call, so controller and item are fixed for its lifetime.
 */
public class AdLoadListener implements NativeAdListener {

    /**
     * Exposed so CloseCallback and NativeRegisterCallback can reach the controller's maps and
     * registerView through this listener.
     */
    public final NativeAdController controller;
    public final AdItem item;

    public AdLoadListener(NativeAdController controller, AdItem item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // Loaded is reported before the list is checked, so an empty result is reported first as
        // loaded and then as an error.
        item.reportLoaded();
        if (list == null || list.size() <= 0) {

            Logger.logInfo(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 88));
            item.reportError(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 146), "", "");
            return;
        }
        // Only the first response is used; any further responses in the list are ignored.
        NativeResponse response = list.get(0);
        final NativeAdData nativeBean = new NativeAdData(AdController.getInstance().getApplication(), item);
        // The logo is set only if the image loader reports success; on failure just a log line is
        // written and the ad goes on without a logo.
        if (!TextUtils.isEmpty(response.getAdMarkUrl())) {
            ImageLoader.getSharedInstance().load(AdController.getInstance().getApplication(), response.getAdMarkUrl(),
                    new ImageLoader.LoadListener() {

                        @Override
                        public void onError(String s, String s1) {
                            Log.e(StringDecoder2.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 34));
                        }

                        @Override
                        public void onSuccess(String s, Bitmap bitmap) {
                            nativeBean.setLogoBitmap(bitmap);
                        }
                    });
        }

        String iconUrl = response.getIconUrl();
        // Only null is filtered here, so an empty icon URL is still stored.
        if (iconUrl != null) {
            nativeBean.setIconUrl(iconUrl);
        }
        nativeBean.setData(response);
        nativeBean.setTitle(response.getTitle());
        nativeBean.setDesc(response.getDesc());
        // The button label depends on the app status: 0 and 1 each get their own label, and any
        // other value falls to a third.
        switch (response.getAPPStatus()) {
            case 0:
                nativeBean.setButtonText(StringDecoder2.decode(new byte[]{}, 184));
                break;
            case 1:
                nativeBean.setButtonText(StringDecoder.decode(new byte[]{}, 117));
                break;
            default:
                nativeBean.setButtonText(StringDecoder.decode(new byte[]{}, 163));
                break;
        }
        // Both callbacks hold this listener, which is how a later close or register call finds the
        // right controller and item.
        item.setCloseListener(new CloseCallback(this));
        nativeBean.setRegisterViewListener(new NativeRegisterCallback(this, nativeBean));
        // Mode 1 needs images, mode 4 is a video, and every other mode is handled as an image ad
        // whose images may be optional depending on the ad type.
        switch (response.getMaterialMode()) {
            case 1:
                // Mode 1 without images fails through item.onFailure, not reportError, and returns
                // before the data is stored in mNativeBeans.
                if (response.getImgUrl() == null || response.getImgUrl().size() <= 0) {

                    item.onFailure(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 152));
                    return;
                }
                // The image count selects the render type: three URLs give the multi-image type,
                // one URL gives the single-image type.
                if (response.getImgUrl().size() > 1) {
                    nativeBean.setRenderType(StringDecoder.decode(new byte[]{}, 165));
                } else if (response.getImgUrl().size() == 1) {
                    nativeBean.setRenderType(StringDecoder.decode(new byte[]{}, 255));
                }

                nativeBean.addImages(response.getImgUrl());
                Logger.logInfo(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 208) + item.getId());
                item.onNativeDataLoaded(nativeBean);
                break;
            case 4:
                // For video the images are optional and are added only when the first URL is
                // non-null.
                if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                    nativeBean.addImages(response.getImgUrl());
                }
                nativeBean.setRenderType(StringDecoder.decode(new byte[]{}, 41));
                // This view is what registerView later pulls out through getMediaView when the
                // render type marks a video ad.
                final NativeVideoView videoView = new NativeVideoView(SdkManager.getSharedInstance().getApplication());
                nativeBean.setMediaView(videoView);

                // Each callback reads nativeBean.getMediaListener() at event time, so a listener
                // set after loading still gets events; while it is null, events are only logged.
                videoView.setMediaListener(new MediaListener() {
                    @Override
                    public void onVideoStart() {
                        // Start is forwarded as two events, load followed by start-play, since the
                        // video view reports no separate load event.
                        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 115));
                        if (nativeBean.getMediaListener() != null) {
                            nativeBean.getMediaListener().onVideoLoad();
                            nativeBean.getMediaListener().onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoPlay() {
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 236));
                        if (nativeBean.getMediaListener() != null) {
                            nativeBean.getMediaListener().onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 84));
                        if (nativeBean.getMediaListener() != null) {
                            nativeBean.getMediaListener().onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoCompletion() {
                        Logger.logPlain(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 119));
                        if (nativeBean.getMediaListener() != null) {
                            nativeBean.getMediaListener().onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onVideoError(VivoAdError vivoAdError) {
                        Logger.logPlain(StringDecoder2.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 138) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 56) + vivoAdError.getMsg());
                        if (nativeBean.getMediaListener() != null) {
                            nativeBean.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                        }
                    }

                    // Caching is only logged; nothing is forwarded to the media listener.
                    @Override
                    public void onVideoCached() {
                        Logger.logPlain(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 162));
                    }
                });
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 208) + item.getId());
                item.onNativeDataLoaded(nativeBean);
                break;
            default:
                // A render type set here for one ad type is overwritten below when images are
                // present, so it only remains for image-less ads of that type.
                if (TextUtils.equals(item.getAdType(), StringDecoder2.decode(new byte[]{}, 151))) {
                    nativeBean.setRenderType(StringDecoder2.decode(new byte[]{}, 182));
                }
                if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                    if (response.getImgUrl().size() > 1) {
                        nativeBean.setRenderType(StringDecoder.decode(new byte[]{}, 22));
                    } else if (response.getImgUrl().size() == 1) {
                        nativeBean.setRenderType(StringDecoder.decode(new byte[]{}, 49));
                    }
                    nativeBean.addImages(response.getImgUrl());
                } else if (!TextUtils.equals(item.getAdType(), StringDecoder.decode(new byte[]{}, 45))) {
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 18));
                    item.reportError(StringDecoder.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 5), "", "");
                    return;
                }
                Logger.logInfo(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 38) + item.getId());
                item.onNativeDataLoaded(nativeBean);
                break;
        }
        // Reached only on success paths, after onNativeDataLoaded; each early return above leaves
        // mNativeBeans unchanged.
        controller.mNativeBeans.put(item.getId(), nativeBean);
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 227));
        item.reportShow();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 120));
        item.reportClick();
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 53) + adError.getErrorCode() + StringDecoder.decode(new byte[]{}, 143) + adError.getErrorMsg());
        // The integer error code is turned into a string by concatenation with an empty string.
        item.reportError(StringDecoder.decode(new byte[]{}, 65), "", adError.getErrorCode() + "", adError.getErrorMsg());
    }

}
