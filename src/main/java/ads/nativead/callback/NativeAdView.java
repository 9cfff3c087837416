/*
 * Callback with a single no-argument close notification.
 */
package ads.nativead.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.mhyymj.vivo.R;

import java.util.List;

import app.util.toast.DensityUtil2;
import image.loader.ImageLoader;
import app.assets.loader.Logger;
import ad.mediation.base.AdController;
import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;
import ad.core.mediation.nativeview.NativeAdData;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 原生广告自定义渲染视图
 */
public abstract class NativeAdView extends AbstractAdView {

    public NativeAdView(@NonNull Context context,
                        NativeAdData adData) {
        this(context, null, adData);
    }

    public NativeAdView(@NonNull Context context,
                        @Nullable AttributeSet attrs,
                        NativeAdData adData) {
        this(context, attrs, 0, adData);
    }

    public NativeAdView(@NonNull Context context,
                        @Nullable AttributeSet attrs,
                        int defStyleAttr,
                        NativeAdData adData) {
        // The superclass constructor runs first, so its fields are ready before the check; passing
        // a null host means setAdContent will later fall back to AdController.
        super(context, attrs, defStyleAttr, adData);
        if (isReady()) {
            loadAdMedia(null);
        }
    }

    @Override
    public void bindAd(ad.core.mediation.nativeview.NativeAdView nativeAdView) {
        try {
            // The ad view's layout params are cast to FrameLayout.LayoutParams, so other param
            // types throw ClassCastException, which the catch below logs.
            currentAd.registerView(nativeAdView, addedViews, (FrameLayout.LayoutParams) nativeAdView.getAdView().getLayoutParams());
        } catch (Exception e) {
            // Failures are logged and not rethrown, so callers go on to setAdContent even when
            // registration fails.
            Logger.logError(StringDecoder.decodeString(new byte[]{}, 14), StringDecoder.decodeString(new byte[]{}, 13), e);
        }
    }

    public void loadImage(String image, ImageLoader.LoadListener loadListener) {
        // Loading is asynchronous; the result reaches loadListener through onSuccess or onError.
        ImageLoader.getSharedInstance().fetchImage(getContext(), image, loadListener);
    }

    public int getDuration(AdItem ad) {
        int duration = ad.getIntParam(StringDecoder.decodeString(new byte[]{}, 216));
        // Only negative values are replaced: -1 becomes 1000, while 0 is returned as 0.
        if (duration < 0) {
            duration = 1000;
        }
        return duration;
    }

    @Override
    public void setAdContent(AdHost host, String type) {
        // With no adData, the state updates are skipped and the view is still attached below.
        if (adData != null) {
            adData.showAds();
            adData.refresh();
            if (adData.getAdId() != -1) {
                // reload runs only when none of the four params equals its expected string,
                // ignoring case; a single match is enough to skip it.
                if (!StringDecoder.decodeString(new byte[]{}, 34).equalsIgnoreCase(adData.getParam(StringDecoder2.decodeString(new byte[]{}, 247))) &&
                        !StringDecoder2.decodeString(new byte[]{}, 235).equalsIgnoreCase(adData.getParam(StringDecoder2.decodeString(new byte[]{}, 176))) &&
                        !StringDecoder.decodeString(new byte[]{}, 218).equalsIgnoreCase(adData.getParam(StringDecoder.decodeString(new byte[]{}, 111))) &&
                        !StringDecoder2.decodeString(new byte[]{}, 25).equalsIgnoreCase(adData.getParam(StringDecoder.decodeString(new byte[]{}, 253)))
                ) {
                    adData.reload();
                }
            } else {
                // An ad id of -1 is reported as an ERROR event instead of refreshing content.
                AdItem.reportEvent(adData.getParam(StringDecoder.decodeString(new byte[]{}, 21)), AdItem.AdEvent.ERROR, adData.getAdId());
            }
        }
        try {
            // A null host, as passed from the constructor path, sends the view to the AdController
            // singleton.
            if (host != null) {
                host.addADView(this, type);
            } else {
                AdController.getInstance().attachAdView(this, type);
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decodeString(new byte[]{}, 136), StringDecoder.decodeString(new byte[]{}, 9), e);
        }
    }

    @Override
    public void attachAd(AdHost adHost) {
        // Does nothing until loadAdMedia has marked the view clickable, so an ad with nothing
        // shown is never bound or attached.
        if (clickable) {
            if (adInfo != null) {
                bindAd(adInfo.build());
            }
            setAdContent(adHost, getAdType());
        }
    }

    @Override
    public void loadAdMedia(AdHost adHost) {
        // Sources are tried in priority order: media view, cached big bitmap, then an image URL.
        View mediaView = currentAd.getMediaView();
        if (mediaView != null) {
            // An Android view may have only one parent, so it is detached from any earlier one
            // before attachView adds it here.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            // This branch does not call setAdContent; attaching waits for attachAd.
            clickable = true;
            attachView(mediaView);
        } else {
            String imageUrl = getImageUrl();
            // A bitmap cached by an earlier successful download is reused without fetching it
            // again.
            if (currentAd.getBigBitmap() != null) {
                clickable = true;
                showBitmap(currentAd.getBigBitmap());
            } else if (!TextUtils.isEmpty(imageUrl)) {
                loadImage(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onError(String url, String msg) {
                        // Failures are only reported: a valid ad id gets reportError with the
                        // loader's message, an id of -1 gets a WARNING event, and no adData just
                        // logs.
                        if (adData == null) {
                            Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 70), StringDecoder2.decodeString(new byte[]{}, 31));
                        } else {
                            if (adData.getAdId() != -1) {
                                adData.reportError(StringDecoder.decodeString(new byte[]{}, 128), msg, "", "");
                            } else {
                                AdItem.reportEvent(adData.getParam(StringDecoder.decodeString(new byte[]{}, 14)), AdItem.AdEvent.WARNING, adData.getAdId());
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // Checked in order: missing adData, null bitmap, recycled bitmap; only a
                        // usable bitmap reaches the display branch.
                        if (adData == null) {
                            Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 133), StringDecoder2.decodeString(new byte[]{}, 94));
                        } else if (bitmap == null) {
                            adData.reportError(StringDecoder.decodeString(new byte[]{}, 137), StringDecoder.decodeString(new byte[]{}, 231), "", "");
                        } else if (bitmap.isRecycled()) {
                            adData.reportError(StringDecoder.decodeString(new byte[]{}, 221), StringDecoder2.decodeString(new byte[]{}, 110), "", "");
                        } else {
                            // Caching the bitmap makes the next loadAdMedia call take the
                            // cached-bitmap branch instead of downloading.
                            currentAd.setBigBitmap(bitmap);
                            clickable = true;
                            showBitmap(bitmap);
                            if (adInfo != null) {
                                bindAd(adInfo.build());
                            }
                            // Uses the adHost passed into loadAdMedia, which is null when loading
                            // started from the constructor.
                            setAdContent(adHost, getAdType());
                        }
                    }
                });
            } else {
                // No media view, no cached bitmap and no usable URL: the ad is reported and
                // clickable stays unchanged.
                if (adData.getAdId() != -1) {
                    adData.reportError(StringDecoder.decodeString(new byte[]{}, 251), StringDecoder.decodeString(new byte[]{}, 36), "", "");
                } else {
                    AdItem.reportEvent(adData.getParam(StringDecoder.decodeString(new byte[]{}, 202)), AdItem.AdEvent.WARNING, adData.getAdId());
                }
            }
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view and trims overflow; without a bitmap, a fixed background
        // color is shown instead.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder2.decodeString(new byte[]{}, 148));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 149)));
        }
        return imageView;
    }

    public void addSourceAndLogo(LinearLayout linearLayout) {
        // Without an ad, neither the source label nor the logo is added.
        if (currentAd == null) {
            return;
        }
        // The source label is added only for a non-empty source, so the logo may be the only child
        // added.
        if (!TextUtils.isEmpty(currentAd.getAdSource())) {
            TextView sourceView = new TextView(getContext());
            sourceView.setId(R.id.tv_source);
            sourceView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 228)));
            sourceView.setText(currentAd.getAdSource());
            sourceView.setPadding(DensityUtil2.dipToPx(getContext(), 5), 0, DensityUtil2.dipToPx(getContext(), 5), 0);
            sourceView.setGravity(Gravity.CENTER);
            sourceView.setTextColor(Color.WHITE);
            sourceView.setTextSize(10);
            sourceView.setText(currentAd.getAdSource());
            LinearLayout.LayoutParams sourceViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(sourceView, sourceViewLp);
        }

        // The logo height is fixed at 15dp, converted to pixels for the current screen density.
        int logoHeight = DensityUtil2.dipToPx(getContext(), 15);
        int logoWidth;
        ImageView logoView = new ImageView(getContext());
        // Example at density 3: logoHeight is 45px, so a 60x20 logo gets width 60 * 45 / 20 =
        // 135px; integer division truncates.
        if (currentAd.getAdLogo() != null) {
            // keep the logo's aspect ratio at the fixed height
            logoWidth = currentAd.getAdLogo().getWidth() * logoHeight / currentAd.getAdLogo().getHeight();
            logoView.setImageBitmap(currentAd.getAdLogo());
        } else {
            // Without an ad logo, a bundled drawable is shown at a fixed 30dp width.
            logoWidth = DensityUtil2.dipToPx(getContext(), 30);
            logoView.setImageResource(R.drawable.gyj);
        }
        logoView.setId(R.id.ctk);
        // The height is computed again with the same 15dp value, so it matches logoHeight.
        LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(logoWidth, DensityUtil2.dipToPx(getContext(), 15));
        logoLp.leftMargin = DensityUtil2.dipToPx(getContext(), 10);
        linearLayout.addView(logoView, logoLp);
    }

    /**
     * First non-empty image URL of the ad, otherwise its icon URL.
     */
    public String getImageUrl() {
        if (currentAd != null) {
            List<String> images = currentAd.getImageList();
            if (images != null && images.size() > 0) {
                // Empty entries are skipped, so ["", "b"] returns "b"; if the list is null, empty,
                // or holds only empty strings, the icon URL is returned.
                for (String image : images) {
                    if (!TextUtils.isEmpty(image)) {
                        return image;
                    }
                }
            }
            return currentAd.getIconUrl();
        }
        return null;
    }

    public void bindDownloadListener(TextView textView) {
        // Shows download and install progress on the given button text view; each callback ignores
        // a null textView.
        currentAd.setDownloadListener(new ad.core.mediation.nativeview.AdItem.DownloadListener2() {
            @Override
            public void appInstalled() {
                if (textView != null) {
                    textView.setText(StringDecoder2.decodeString(new byte[]{}, 245));
                }
            }

            @Override
            public void downloadFinished() {
                if (textView != null) {
                    textView.setText(StringDecoder.decodeString(new byte[]{}, 240));
                }
            }

            @Override
            public void downloadActive(int progress) {
                if (textView != null) {
                    // The progress number is placed between a fixed prefix and a fixed suffix.
                    textView.setText(StringDecoder2.decodeString(new byte[]{}, 255) + progress + StringDecoder.decodeString(new byte[]{}, 17));
                }
            }

            @Override
            public void downloadFailed(int progress, String msg) {
                // After a failed download, the ad's button text is restored, but only when it is
                // non-empty; otherwise the last progress text stays.
                if (textView != null && !TextUtils.isEmpty(currentAd.getButtonText())) {
                    textView.setText(currentAd.getButtonText());
                }
            }
        });
    }
}
