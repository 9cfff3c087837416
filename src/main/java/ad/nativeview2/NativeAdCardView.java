/*
 * Builds a native ad card: a root layout holding a media container and logo, plus a separate info
 * panel with title, description, button and cover image. initLayout must run first, since it sets
 * every view field that showBitmap, attachView and fillContainer later use. showBitmap stacks a
 * background copy, a mask and the image itself into the media container, or fetches an image by
 * URL when no bitmap is available. The copied bitmap is kept in a field and recycled in onAdClose.
 */
package ad.nativeview2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.mhyymj.vivo.R;
import com.psdetp.AdMediaContainer;

import ads.nativead.callback.NativeAdView;
import ad.core.mediation.nativeview.NativeAdData;
import app.assets.loader.Logger;
import image.loader.ImageLoader;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class NativeAdCardView extends NativeAdView {
    private static final String TAG = NativeAdCardView.class.getSimpleName();
    private ImageView coverView;
    private ImageView logoView;
    /**
     * Views are stacked in the order they are added, so the background and mask must go in before
     * the ad image.
     */
    private AdMediaContainer adContainer;
    private View.OnClickListener onClickListener;
    /**
     * The bitmap this view owns: either the RGB_565 copy made in showBitmap or the bitmap
     * delivered by the URL load. It is recycled on close.
     */
    private Bitmap blurredBitmap;
    private View rootView;
    /**
     * Inflated here but never attached to rootView; callers get it through getInfoLayout.
     */
    private RelativeLayout infoLayout;

    public NativeAdCardView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public boolean isReady() {
        // Always reports ready, whether or not a bitmap or ad view has arrived.
        return true;
    }

    @Override
    public void initLayout() {
        rootView = View.inflate(getContext(), R.layout.pia, null);
        adInfo = new ad.core.mediation.nativeview.NativeAdView.Builder(rootView);
        adInfo.setMediaId(R.id.ez2);

        adContainer = rootView.findViewById(R.id.ez2);
        logoView = rootView.findViewById(R.id.ad_logo);

        //拿到adinfo(titunit等)
        infoLayout = (RelativeLayout) inflate(getContext(), R.layout.l6f, null);

        TextView title = (TextView) infoLayout.findViewById(R.id.tv_tittle);
        coverView = infoLayout.findViewById(R.id.uie);
        adInfo.setTitleId(R.id.tv_tittle);

        TextView desc = (TextView) infoLayout.findViewById(R.id.tv_desc);
        // The CTA id is the description view and the close id is the button view, so the builder
        // maps those roles to these views.
        adInfo.setCtaId(R.id.tv_desc);

        TextView btn = (TextView) infoLayout.findViewById(R.id.tv_btn);
        adInfo.setCloseId(R.id.tv_btn);
        adInfo.setMediaId(R.id.ez2);

        title.setText(currentAd.getTitle());
        desc.setText(currentAd.getDesc());
        btn.setText(currentAd.getButtonText());

        // Tracks the three text views in the base class's addedViews list alongside the registered
        // ids.
        addedViews.add(title);
        addedViews.add(desc);
        addedViews.add(btn);

        // A null logo leaves the layout's default image in place.
        if (currentAd.getAdLogo() != null) {
            logoView.setImageBitmap(currentAd.getAdLogo());
        }

        final FrameLayout.LayoutParams layoutParams0 = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams0.gravity = Gravity.CENTER;
        addView(rootView, layoutParams0);
    }

    @Override
    public void showBitmap(Bitmap bitmap1) {
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(bitmap1);
        img.setId(R.id.rxp);
        // The same bitmap is shown in the info panel's cover and in the media image; attachView
        // may later replace the cover through Glide.
        coverView.setImageBitmap(bitmap1);  ////把图片塞到infoivew里面

        int bw = bitmap1.getWidth();
        int bh = bitmap1.getHeight();
        FrameLayout.LayoutParams adMediaLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adMediaLayoutParams.gravity = Gravity.CENTER;
        // Small images keep their pixel size instead of stretching. For example, 120x400 has a
        // width under 150, so the image is laid out at 120 by 400 and centred; 300x200 fills the
        // container.
        if (bw < 150 || bh < 150) {
            adMediaLayoutParams.width = bw;
            adMediaLayoutParams.height = bh;
        }
        // A mutable RGB_565 copy is kept separately, so recycling it on close does not affect
        // bitmap1, which the two ImageViews still show.
        blurredBitmap = bitmap1.copy(Bitmap.Config.RGB_565, true);
        fillContainer(adContainer, blurredBitmap);
        // Added after fillContainer so the image sits above the background and mask.
        adContainer.addView(img, adMediaLayoutParams);
    }

    /**
     * The parameter shadows the field, so the async callback assigns the field explicitly through
     * NativeAdCardView.this.
     */
    private void fillContainer(AdMediaContainer ad, final Bitmap blurredBitmap)
    {
        if (blurredBitmap != null)
        {
            int w = blurredBitmap.getWidth();
            int h = blurredBitmap.getHeight();
            ImageView blurImageView = createImageView(getContext(), blurredBitmap);
            blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ad.addView(blurImageView, layoutParams);
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.skc);
            FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ad.addView(maskView, maskLayoutParams);
        }
        else
        {
            // With no bitmap, an empty view and the mask are added at once so they keep their
            // place beneath later views, and the loaded image fills in afterwards.
            String iconUrl = getImageUrl();
            if (!TextUtils.isEmpty(iconUrl))
            {
                final ImageView blurImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                ad.addView(blurImageView, layoutParams);
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.skc);
                FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                ad.addView(maskView, maskLayoutParams);

                loadImage(iconUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap2) {
                        // A load that finishes after adData is gone is only logged and changes
                        // nothing.
                        if (adData == null) {
                            Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 153), StringDecoder2.decodeString(new byte[]{}, 225));
                            return;
                        }
                        if (bitmap2 == null) {
                            Logger.logInfo(TAG, StringDecoder2.decodeString(new byte[]{}, 48));
                            ad.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 111)));
                            return;
                        }
                        Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 241));

                        // Ownership moves to the field, so onAdClose recycles this loaded bitmap
                        // too.
                        NativeAdCardView.this.blurredBitmap = bitmap2;
                        blurImageView.setImageBitmap(bitmap2);
                    }

                    @Override
                    public void onError(String imageUrl, String error) {
                        if (adData == null) {
                            Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 80), StringDecoder.decodeString(new byte[]{}, 167));
                            return;
                        }
                        Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 135) + error);
                        ad.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 161)));
                    }
                });
            } else {
                ad.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 225)));
            }
        }

        // Runs on every branch, before any async load completes.
        Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 35));
    }

    @Override
    public void onAdClose() {
        Logger.logPlain(TAG, StringDecoder.decodeString(new byte[]{}, 211) + adData.getAdUnitId());

        // The base close runs before the bitmap is recycled; nulling the field keeps a second
        // close from touching it again.
        super.onAdClose();

        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    @Override
    public void attachView(View adview) {

        // The supplied ad view is added on top of whatever the container already holds, filling
        // it.
        adContainer.addView(adview, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(currentAd.getIconUrl())) {
            Glide.with(adview.getContext()).load(currentAd.getIconUrl()).into(coverView);
        }

    }


    @Override
    public String getAdType() {
        return StringDecoder2.decodeString(new byte[]{}, 171);
    }

    /**
     * Returns null if called before initLayout.
     */
    public RelativeLayout getInfoLayout() {
        return infoLayout;
    }
}
