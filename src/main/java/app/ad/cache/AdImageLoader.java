/*
 * Makes sure the native ad data behind an ad item has a large bitmap, and records that bitmap's
 * width and height in the SDK params of the data's own ad parameter. It picks one of four cases.
 * Missing native data reports a load failure. A non-empty image list starts an asynchronous fetch
 * of its first URL. An already set bitmap has its size recorded at once. Data with no icon, no
 * media view and a render type other than one decoded value reports a render failure. Otherwise
 * nothing happens.
 */
package app.ad.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import ad.mediation.base.AdController;
import ad.core.mediation.nativeview.NativeAdData;
import ad.mediation.base.AdItem;
import image.loader.ImageLoader;
import app.assets.loader.Logger;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdImageLoader {
    public static void loadAdImages(final AdItem adInfo) {
        if (adInfo != null) {
            final NativeAdData display = AdController.getInstance().getNativeAdData(adInfo);
            if (display == null) {
                adInfo.onLoadFailed(StringDecoder.decodeString(new byte[]{}, 64), StringDecoder2.decodeString(new byte[]{}, 91), "", "");
                return;
            } else if (display.getImageList() != null && display.getImageList().size() > 0) {
                // Only the first entry of the image list is fetched; the others are never loaded
                // here.
                ImageLoader.getSharedInstance().fetchImage(AdController.getInstance().getApplication(), display.getImageList().get(0), new ImageLoader.LoadListener() {

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A bitmap is kept only if none is set yet, so a bitmap already on the
                        // data is never replaced and its size is not rewritten.
                        if (bitmap != null && display.getBigBitmap() == null) {
                            display.setBigBitmap(bitmap);
                            AdItem adInfoInfo = display.getADParam();
                            if (adInfoInfo != null) {
                                HashMap<String, String> adSdkParam = adInfoInfo.getSdkParams();
                                if (adSdkParam != null) {
                                    // Sizes go into the params of display.getADParam(), while the
                                    // logs below name adInfo; the two items are not shown to be
                                    // the same object.
                                    adSdkParam.put(StringDecoder.decodeString(new byte[]{}, 236), String.valueOf(bitmap.getWidth()));
                                    adSdkParam.put(StringDecoder2.decodeString(new byte[]{}, 240), String.valueOf(bitmap.getHeight()));
                                    Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 140), StringDecoder2.decodeString(new byte[]{}, 95) + adInfo.getPositionName() + StringDecoder2.decodeString(new byte[]{}, 234) + adInfo.getSdkName());
                                    Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 220), StringDecoder2.decodeString(new byte[]{}, 23) + bitmap.getWidth() + StringDecoder.decodeString(new byte[]{}, 65) + bitmap.getHeight());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String url, String str) {
                        // A failed image fetch is reported as a render failure, not a load
                        // failure, with the URL and error text in the message.
                        adInfo.onRenderFailed(StringDecoder2.decodeString(new byte[]{}, 180), StringDecoder.decodeString(new byte[]{}, 18) + url + StringDecoder2.decodeString(new byte[]{}, 49) + str, "", "");
                    }
                });
            } else if (display.getBigBitmap() != null) {
                AdItem adInfoInfo = display.getADParam();
                if (adInfoInfo != null) {
                    HashMap<String, String> adSdkParamMap = adInfoInfo.getSdkParams();
                    if (adSdkParamMap != null) {
                        adSdkParamMap.put(StringDecoder2.decodeString(new byte[]{}, 168), String.valueOf(display.getBigBitmap().getWidth()));
                        adSdkParamMap.put(StringDecoder.decodeString(new byte[]{}, 189), String.valueOf(display.getBigBitmap().getHeight()));
                    }
                }
            } else if (TextUtils.isEmpty(display.getIconUrl()) && display.getMediaView() == null && !TextUtils.equals(display.getRenderType(), StringDecoder.decodeString(new byte[]{}, 111))) {
                adInfo.onRenderFailed(StringDecoder2.decodeString(new byte[]{}, 17), StringDecoder.decodeString(new byte[]{}, 0), "", "");
            }
        }
    }
}
