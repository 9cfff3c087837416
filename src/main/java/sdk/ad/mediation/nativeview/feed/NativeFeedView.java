/*
 * Builds and shows a native feed ad. chooseLayoutRes inflates one of two layouts by the ad's
 * layout type, and initLayout then finds the views, fills in the ad text and records the view ids
 * in a builder. initLayout must run before attachView, showBitmap or setAdContent, because those
 * use rootView, container, closeView and buttonLayout, which are only set there. attachView (for a
 * media view) or showBitmap (for an image) fills the media container with a background, the media
 * and a bottom-right button row. setAdContent reveals the close view and starts a pulsing button
 * animation, and closing recycles the stored background bitmap.
 */
package sdk.ad.mediation.nativeview.feed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jh.mhyymj.vivo.R;
import com.psdetp.AdMediaContainer;

import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;
import ad.core.mediation.nativeview.NativeAdData;
import ad.core.mediation.nativeview.AdItem.DownloadListener2;
import ads.nativead.callback.NativeAdView;
import image.loader.ImageLoader;
import app.assets.loader.Logger;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class NativeFeedView extends NativeAdView {
    /**
     * Media container found under R.id.d8r, the same id the builder registers as media id. It
     * receives the background views, then the media, then the button row, in that order.
     */
    public AdMediaContainer container;

    /**
     * Found under R.id.hmh. It shows the formatted button text, which the download callbacks
     * rewrite later.
     */
    public TextView buttonView;
    public TextView titleView;
    public ImageView closeView;
    public LinearLayout buttonLayout;
    public TextView descView;

    public View rootView;

    /**
     * Holds either the RGB_565 copy made in showBitmap or the bitmap delivered by the remote load
     * in setupBackground. onAdClose recycles it and sets it to null.
     */
    public Bitmap backgroundBitmap;
    /**
     * After chooseLayoutRes this is 16 or 17, because any other type is forced to 16.
     * formatButtonText only changes text when it is 16.
     */
    public int layoutCode;
    public int layoutId;


    public NativeFeedView(@NonNull Context context, @NonNull NativeAdData adSettings) {
        super(context, adSettings);
    }

    @Override
    public void attachView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The ratio is fixed at 1.6 here, whatever media view is passed in.
        container.setRatio(1.6f);
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 196) + 1.6f);
        // The background views are added before the media view and the button row. The bitmap
        // comes from currentAd; when it is null, setupBackground falls back to the URL or a plain
        // color.
        setupBackground(container, currentAd.getBigBitmap());
        // A ConstraintLayout is added without explicit params, so the container's defaults apply.
        // Any other view is made to fill the container, centered.
        if (view instanceof ConstraintLayout) {
            container.addView(view);
        } else {
            container.addView(view, layoutParams);
        }

        // 添加button布局
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button row is pinned bottom-right and added after the media, as the last child.
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(buttonLayout, buttonParams);

        // source text
        addSourceAndLogo(buttonLayout);
    }

    /**
     * Only a non-empty text of exactly four characters under layout 16 is changed. For example,
     * "abcd" becomes "ab", then a decoded separator, then "cd". Null, empty and other lengths are
     * returned as they are.
     */
    public final String formatButtonText(String text) {
        if (!TextUtils.isEmpty(text) && text.length() == 4 && layoutCode == 16) {
            return text.substring(0, 2) + StringDecoder2.decode(new byte[]{}, 230) + text.substring(2);
        }

        return text;
    }

    @Override
    public void setAdContent(AdHost host, String creativeId) {
        super.setAdContent(host, creativeId);
        // A positive duration delays showing the close view by that many milliseconds. Zero or a
        // negative value shows it at once; initLayout had hidden it.
        int duration = getDuration(adData);
        if (duration > 0) {
            // Handler() binds to the calling thread's looper, so this must be called on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCloseView(NativeFeedView.this).setVisibility(VISIBLE);
                }
            }, duration);
        } else {
            closeView.setVisibility(VISIBLE);
        }

        // 创建按钮动画
        View view = rootView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Each axis scales 1.0 → 0.8 → 1.0, with the property name passed as a decoded string.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 92), 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[]{}, 211), 1.0f, 0.8f, 1.0f);

        // Both animators repeat forever. The 1000 ms on the set applies to each cycle of both
        // children, so they pulse together.
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.setDuration(1000);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // The set is kept in the inherited animator field so it stays reachable after start.
        this.animator = animatorSet;
        animator.start();
    }

    @Override
    public void initLayout() {
        // This must come first: it inflates the layout and sets rootView, which the builder and
        // the findViewById calls below depend on.
        chooseLayoutRes();

        // The builder only records view ids on rootView and is stored in adInfo for the base
        // class.
        ad.core.mediation.nativeview.NativeAdView.Builder builder = new ad.core.mediation.nativeview.NativeAdView.Builder(rootView);
        builder.setCloseId(R.id.hmh);
        builder.setMediaId(R.id.d8r);
        builder.setDescId(R.id.xx7);
        builder.setTitleId(R.id.title_text);
        builder.setCtaId(R.id.yxl);
        this.adInfo = builder;

        this.closeView = findViewById(R.id.close_view);
        // The button row is created in code and given R.id.xx7, the id registered as the builder's
        // desc id.
        this.buttonLayout = new LinearLayout(getContext());
        this.titleView = findViewById(R.id.title_text);
        this.container = findViewById(R.id.d8r);
        this.descView = findViewById(R.id.yxl);
        this.buttonView = findViewById(R.id.hmh);
        this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonLayout.setId(R.id.xx7);

        addedViews.add(rootView);
        addedViews.add(container);
        addedViews.add(buttonView);

        // A null or empty description hides descView with INVISIBLE, so it still takes up its
        // layout space.
        String desc = "";
        if (!TextUtils.isEmpty(currentAd.getDesc())) {
            desc = currentAd.getDesc();
        }
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            descView.setVisibility(View.INVISIBLE);
        }

        // When the ad has no button text, a decoded default is used, and it still goes through
        // formatButtonText.
        String buttonText = currentAd.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            buttonText = formatButtonText(buttonText);
        } else {
            buttonText = formatButtonText(StringDecoder.decode(new byte[]{}, 202));
        }
        buttonView.setText(buttonText);

        // The null check lets a layout without title_text skip the title; the title is then also
        // left out of addedViews.
        if (titleView != null) {
            String title = "";
            if (!TextUtils.isEmpty(currentAd.getTitle())) {
                title = currentAd.getTitle();
            } else {
                title = StringDecoder2.decode(new byte[]{}, 53);
            }
            titleView.setText(title);
            addedViews.add(titleView);
        }

        bindListeners(buttonView);
        // The close view stays hidden until setAdContent shows it.
        closeView.setVisibility(INVISIBLE);
    }

    /**
     * The buttonView parameter shadows the field, and the anonymous listeners capture the
     * parameter.
     */
    public final void bindListeners(TextView buttonView) {
        // set button click and download listener

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        currentAd.setDownloadListener(new DownloadListener2() {

            @Override
            public void downloadFailed(int i, String s) {
                // Each download callback changes the button only when the ad has non-empty button
                // text. On failure it restores the ad's own text; on finish and on install it sets
                // decoded texts. All of them pass through formatButtonText.
                if (!TextUtils.isEmpty(getAdConfig(NativeFeedView.this).getButtonText())) {
                    if (buttonView != null) {
                        buttonView.setText(formatText(NativeFeedView.this,getAdSettings(NativeFeedView.this).getButtonText()));
                    }

                }
            }

            @Override
            public void downloadFinished() {

                if (!TextUtils.isEmpty(getAdData(NativeFeedView.this).getButtonText())) {
                    if (buttonView != null) {
                        buttonView.setText(formatText(NativeFeedView.this,StringDecoder2.decode(new byte[]{}, 164)));
                    }

                }
            }

            @Override
            public void downloadActive(int i) {

            }

            @Override
            public void appInstalled() {

                if (!TextUtils.isEmpty(getAdInfo(NativeFeedView.this).getButtonText())) {
                    if (buttonView != null) {
                        buttonView.setText(formatText(NativeFeedView.this,StringDecoder.decode(new byte[]{}, 13)));
                    }

                }
            }
        });
        // Runs on every layout pass. If the vxo view is narrower or shorter than rootView,
        // rootView's own LayoutParams object gets rootView's width and height and is set on vxo.
        // Once vxo is at least as large in both dimensions, the listener removes itself. The cast
        // requires rootView's params to be FrameLayout.LayoutParams.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getRootView(NativeFeedView.this).getLayoutParams();
                int w = getRootView(NativeFeedView.this).getWidth();
                int h = getRootView(NativeFeedView.this).getHeight();
                View view = getRootView(NativeFeedView.this).findViewById(R.id.vxo);
                int vw = view.getWidth();
                int vh = view.getHeight();
                if (vw < w || vh < h) {
                    lp.width = w;
                    lp.height = h;
                    view.setLayoutParams(lp);
                } else {
                    getRootView(NativeFeedView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });

        // A tap on the close view runs onAdClose, which releases the background bitmap.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClose();
            }
        });
    }

    @Override
    public void onAdClose() {
        super.onAdClose();
        // Both checks, plus setting the field to null, make a second close skip the recycle.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * The loaded image is shown FIT_CENTER above a background made from an RGB_565 mutable copy.
     * The copy, not loadedImage, is stored and later recycled.
     */
    @Override
    public void showBitmap(Bitmap loadedImage) {
        ImageView realImage = new ImageView(getContext());
        realImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        realImage.setImageBitmap(loadedImage);
        realImage.setId(R.id.rxp);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Bitmap.copy can return null. setupBackground then takes its URL-or-color path instead.
        this.backgroundBitmap = loadedImage.copy(Bitmap.Config.RGB_565, true);
        setupBackground(container, backgroundBitmap);
        container.addView(realImage, layoutParams);
        // 添加button布局
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button row goes bottom-right, the same as in attachView.
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(buttonLayout, buttonParams);

        // source text
        addSourceAndLogo(buttonLayout);
    }


    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 177);
    }

    /**
     * Besides returning true every time, this makes the view fill its parent, centered.
     */
    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams myLayoutLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        myLayoutLayout.gravity = Gravity.CENTER;
        this.setLayoutParams(myLayoutLayout);
        return true;
    }

    /**
     * There are three cases. With a bitmap, an image view plus the skc overlay (stretched FIT_XY)
     * are added at once. Without a bitmap but with a URL, the same two views are added empty and
     * the image arrives from loadImage. Without either, only a solid background color is set.
     */
    public final void setupBackground(AdMediaContainer adMediaContainer, Bitmap loadedImage) {
        if (loadedImage != null) {
            final ImageView image = createImageView(getContext(), loadedImage);
            adMediaContainer.addView(image, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView viewBottom = new ImageView(getContext());
            viewBottom.setScaleType(ImageView.ScaleType.FIT_XY);
            viewBottom.setImageResource(R.drawable.skc);
            adMediaContainer.addView(viewBottom, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                final ImageView image = createImageView(getContext(), null);
                adMediaContainer.addView(image, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView viewBottom = new ImageView(getContext());
                viewBottom.setScaleType(ImageView.ScaleType.FIT_XY);
                viewBottom.setImageResource(R.drawable.skc);
                adMediaContainer.addView(viewBottom, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The callbacks run after this method has returned, so the final log below comes
                // before either of them.
                loadImage(url, new ImageLoader.LoadListener() {
                    @Override
                    public void onError(String url, String msg) {
                        // A null adData makes the error callback log and return without touching
                        // the container.
                        if (getDeviceProvider(NativeFeedView.this) == null) {
                            Logger.logPlain(StringDecoder2.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 199));
                            return;
                        }
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 75) + msg);
                        adMediaContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 215)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap loadedImage) {

                        // The same null adData guard applies on success, so no bitmap is stored in
                        // that case.
                        if (getDeviceInfo(NativeFeedView.this) == null) {
                            Logger.logPlain(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 83));
                            return;
                        }

                        if (loadedImage != null) {
                            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 36));
                            // Storing the loaded bitmap lets onAdClose recycle it. A null bitmap
                            // falls back to a solid color instead.
                            setBackgroundBitmap(NativeFeedView.this, loadedImage);
                            image.setImageBitmap(loadedImage);

                        } else {
                            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 13));
                            adMediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 52)));
                        }
                    }
                });
            } else {
                adMediaContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 1)));
            }
        }
        // This is logged in every branch, including the asynchronous one, before its load
        // completes.
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 79));
    }


    /**
     * 初始化layout
     */
    public final void chooseLayoutRes() {
        // Type 16 selects layout a_ and type 17 selects m_g. Any other type, for example 5, is
        // reported and treated as 16, so layoutId becomes a_ and formatButtonText applies its
        // four-character rule.
        this.layoutCode = adData.getLayoutType();
        switch (this.layoutCode) {
            case 16:
                this.layoutId = R.layout.a_;
                break;
            case 17:
                this.layoutId = R.layout.m_g;
                break;
            default:
                this.layoutCode = 16;
                adData.reportEvent(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 134));
                this.layoutId = R.layout.a_;
        }
        // The inflated layout is matched to the width, wraps its height and is centered.
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayoutParams.gravity = Gravity.CENTER;
        addView(LayoutInflater.from(getContext()).inflate(this.layoutId, null), rootLayoutParams);

        setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 65)));

        // rootView is the nnn child inside the inflated layout, not the inflated root itself.
        rootView = findViewById(R.id.nnn);
    }

    /**
     * Static accessors give the anonymous listeners explicit access to instance state.
     * getAdConfig, getAdSettings, getAdData and getAdInfo all return currentAd; getDeviceInfo and
     * getDeviceProvider both return adData.
     */
    public static String formatText(NativeFeedView nativeFeedView, String text) {
        return nativeFeedView.formatButtonText(text);
    }

    public static View getRootView(NativeFeedView nativeFeedView) {
        return nativeFeedView.rootView;
    }

    public static NativeAdData getAdConfig(NativeFeedView nativeFeedView) {
        return nativeFeedView.currentAd;
    }

    public static NativeAdData getAdSettings(NativeFeedView nativeFeedView) {
        return nativeFeedView.currentAd;
    }

    public static AdItem getDeviceInfo(NativeFeedView nativeFeedView) {
        return nativeFeedView.adData;
    }

    public static NativeAdData getAdData(NativeFeedView nativeFeedView) {
        return nativeFeedView.currentAd;
    }

    public static AdItem getDeviceProvider(NativeFeedView nativeFeedView) {
        return nativeFeedView.adData;
    }

    /**
     * This replaces the field and returns the same bitmap, without touching any bitmap stored
     * before.
     */
    public static Bitmap setBackgroundBitmap(NativeFeedView nativeFeedView, Bitmap bitmap) {
        nativeFeedView.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static NativeAdData getAdInfo(NativeFeedView nativeFeedView) {
        return nativeFeedView.currentAd;
    }

    /**
     * The delayed runnable in setAdContent uses this to reveal the close view.
     */
    public static ImageView getCloseView(NativeFeedView nativeFeedView) {
        return nativeFeedView.closeView;
    }




}
