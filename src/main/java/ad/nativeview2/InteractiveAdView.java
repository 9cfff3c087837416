/*
 * Renders a banner-style native ad pinned to the bottom of its parent. initLayout inflates the
 * layout, fills the title, description and action label from currentAd, and builds a bottom-right
 * container for source and logo. The creative comes either as a bitmap through showBitmap or as a
 * ready view through attachView; both place a background image with a scrim via setupBackground,
 * then fill that container through addSourceAndLogo. initLayout has to run first, because these
 * paths use the media container, button container and action button it assigns. backgroundBitmap
 * is shared by the image paths and onAdClose, which recycles it.
 */
package ad.nativeview2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.mhyymj.vivo.R;
import com.psdetp.AdMediaContainer;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;
import ad.mediation.base.AdHost;
import ad.core.mediation.nativeview.AdItem;
import ad.core.mediation.nativeview.NativeAdData;
import ads.nativead.callback.NativeAdView;
import app.util.toast.DensityUtil2;
import image.loader.ImageLoader;
import app.assets.loader.Logger;

public class InteractiveAdView extends NativeAdView {

    public ViewGroup contentView;
    public AdMediaContainer mediaContainer;
    public LinearLayout buttonContainer;
    public TextView actionButton;
    public RelativeLayout bottomLayout;

    /**
     * Height of the whole ad in dp; it also sets the media width, so changing it resizes both.
     */
    public static int baseHeight = 100;
    /**
     * Image behind the creative, set either by showBitmap as a copy or by a URL load, and recycled
     * in onAdClose.
     */
    public Bitmap backgroundBitmap;

    static {
        StringDecoder2.decode(new byte[]{}, 70);
    }

    public InteractiveAdView(@NonNull Context context, NativeAdData adInfo) {
        super(context, adInfo);
    }


    @Override
    public void initLayout() {
        // The layout is inflated with no parent root, so its root's own layout params are dropped;
        // the params below make it full width, wrapped height and bottom aligned.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wfk, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(contentView, layoutParams);

        bottomLayout = findViewById(R.id.nnn);

        actionButton = findViewById(R.id.hmh);
        TextView title = findViewById(R.id.title_text);
        TextView descView = findViewById(R.id.yxl);
        mediaContainer = findViewById(R.id.d8r);
        ImageView closeView = findViewById(R.id.close_view);
        // This container is built in code rather than inflated and aligned to the bottom-right of
        // bottomLayout; showBitmap and attachView later fill it with source and logo.
        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setId(R.id.xx7);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.addView(buttonContainer, containerParams);

        // Bind the ids of the ad layout's views
        ad.core.mediation.nativeview.NativeAdView.Builder viewBuilder = new ad.core.mediation.nativeview.NativeAdView.Builder(contentView);
        viewBuilder.setCloseId(R.id.hmh);
        viewBuilder.setMediaId(R.id.d8r);
        viewBuilder.setDescId(R.id.xx7);
        viewBuilder.setTitleId(R.id.title_text);
        viewBuilder.setCtaId(R.id.yxl);
        // The builder replaces whatever adInfo the constructor was given.
        adInfo = viewBuilder;

        ViewGroup.LayoutParams mediaLayoutParams = mediaContainer.getLayoutParams();
        // The media width gives a 16:9 box against the ad height: if dpToPx returns 300, the width
        // is 300*16/9 = 533 after integer division. Dividing first would give 300/9*16 = 528
        // instead.
        mediaLayoutParams.width = DensityUtil2.dpToPx(getContext(), baseHeight) * 16 / 9;
        mediaContainer.setLayoutParams(mediaLayoutParams);

        addedViews.add(bottomLayout);
        addedViews.add(mediaContainer);
        addedViews.add(actionButton);
        addedViews.add(title);

        String desc = "";
        if (!TextUtils.isEmpty(currentAd.getDesc())) {
            desc = currentAd.getDesc();
        }
        // An empty description hides the view with INVISIBLE rather than GONE, so it still takes
        // up its space and the layout does not shift.
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            descView.setVisibility(INVISIBLE);
        }

        String buttonText = currentAd.getButtonText();
        // Without button text from the ad, a fixed decoded label is shown; the download callbacks
        // then leave it alone, since each checks the ad's own button text.
        if (!TextUtils.isEmpty(buttonText)) {
            actionButton.setText(buttonText);
        } else {
            actionButton.setText(StringDecoder.decode(new byte[]{}, 185));
        }
        title.setText(!TextUtils.isEmpty(currentAd.getTitle()) ? currentAd.getTitle() : StringDecoder2.decode(new byte[]{}, 112));
        // Even an empty listener makes the root clickable, so taps on the ad background are
        // consumed here instead of reaching views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClose();
            }
        });
        // Binding comes last, so the download callbacks act on the label that was just set above.
        bindDownloadListener(actionButton);
    }

    @Override
    public void onAdClose() {
        // The base close runs first; the bitmap is recycled only if it is present and not yet
        // recycled, and the field is cleared so a second close does nothing here.
        super.onAdClose();

        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.rxp);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;

        float threshold = 150;
        // With equal sides this holds for squares under 150 px a side: a 120x120 bitmap is shown
        // at 120x120 in the centre, while a 120x200 or 200x200 bitmap fills the container with
        // FIT_CENTER.
        if (bitmapWidth == bitmapHeight && (bitmapWidth < threshold || bitmapHeight < threshold)) {
            imageParams.width = bitmapWidth;
            imageParams.height = bitmapHeight;
        }
        // The background uses a mutable RGB_565 copy, so onAdClose can recycle it without
        // recycling the bitmap shown in the foreground image.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(mediaContainer, backgroundBitmap);
        // Children are stacked in the order they are added: the background and scrim from
        // setupBackground come first, so this image draws above them.
        mediaContainer.addView(imageView, imageParams);
        addSourceAndLogo(buttonContainer);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 82);
    }

    @Override
    public boolean isReady() {
        // This always returns true; the call sizes the ad to full width and to baseHeight in
        // pixels, the same value that sets the media width.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(getContext(), baseHeight)));

        return true;
    }

    @Override
    public void attachView(View adapterView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // When the ad has no big bitmap, setupBackground falls back to a URL load or a plain
        // colour; the adapter view is added after it so it draws above the background.
        setupBackground(mediaContainer, currentAd.getBigBitmap());
        mediaContainer.addView(adapterView, layoutParams);
        addSourceAndLogo(buttonContainer);
    }

    @Override
    public void setAdContent(AdHost adHost, String summary) {
        super.setAdContent(adHost, summary);
        AnimatorSet animatorSet = new AnimatorSet();
        // Thirteen keyframes swing the button out to 15 and -15 and back three times per cycle;
        // over 1000 ms each of the twelve steps lasts about 83 ms.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 253), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // A duration set on the AnimatorSet overrides the child's own, so each repeat of this
        // endless animation lasts 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.play(rotationAnimator);
        // The running set is kept in the inherited animator field as a handle to it.
        animator = animatorSet;
        animatorSet.start();
    }


    @Override
    public void bindDownloadListener(final TextView buttonView) {
        // Each callback changes the label only when the ad supplied button text and the view
        // exists, so a fallback label is never replaced.
        currentAd.setDownloadListener(new AdItem.DownloadListener2() {
            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(currentAd.getButtonText())) {
                    if (buttonView != null) {
                        buttonView.setText(StringDecoder.decode(new byte[]{}, 41));
                    }
                }
            }

            @Override
            public void downloadActive(int progress) {

            }

            @Override
            public void downloadFailed(int errorCode, String errorMessage) {
                if (!TextUtils.isEmpty(currentAd.getButtonText())) {
                    if (buttonView != null) {
                        // A failed download puts back the ad's original button text.
                        buttonView.setText(currentAd.getButtonText());
                    }
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(currentAd.getButtonText())) {
                    if (buttonView != null) {
                        buttonView.setText(StringDecoder2.decode(new byte[]{}, 152));
                    }
                }
            }
        });
    }

    public final void setupBackground(final FrameLayout container, Bitmap background) {
        // There are three cases. A given bitmap is drawn at once under a scrim. Otherwise, a URL
        // produces an empty image and scrim now, filled in when the load finishes. With no URL,
        // the container just gets a solid colour.
        if (background != null) {
            container.addView(createImageView(getContext(), background), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            ImageView scrim = new ImageView(getContext());
            scrim.setScaleType(ImageView.ScaleType.FIT_XY);
            scrim.setImageResource(R.drawable.skc);
            container.addView(scrim, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView backdropImage = createImageView(getContext(), null);
                container.addView(backdropImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                ImageView scrim = new ImageView(getContext());
                scrim.setScaleType(ImageView.ScaleType.FIT_XY);
                scrim.setImageResource(R.drawable.skc);
                container.addView(scrim, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onSuccess(String url, final Bitmap bitmap) {
                        // When adData is null, the callback only logs and returns without touching
                        // any view.
                        if (adData == null) {
                            Logger.logPlain(StringDecoder.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 62));
                            return;
                        }
                        // A success that delivers no bitmap is handled like an error and falls
                        // back to a solid colour.
                        if (bitmap == null) {
                            Logger.logInfo(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 221));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 112)));
                            return;
                        }
                        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 93));
                        backgroundBitmap = bitmap;//将加载的图片赋值给背景图片
                        // Because the field now holds the loaded bitmap, onAdClose will recycle
                        // this one too.
                        backdropImage.setImageBitmap(backgroundBitmap);
                    }
                    @Override
                    public void onError(String failedUrl, String reason) {
                        if (adData == null) {
                            Logger.logPlain(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 60));
                            return;
                        }

                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 66) + reason);
                        container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 225)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 47)));
            }
        }
        // This is logged on every path, and on the URL path it runs before the load has finished.
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 184));
    }

}
