/*
 * Builds a native ad view whose layout is picked by the ad's style type, then fills, sizes and
 * places that layout on screen. initLayout chooses and inflates the layout, binds its text, icon,
 * button and app-info views, registers their ids with a builder kept in adInfo, and leaves the
 * close view invisible. attachView or showBitmap later fill the media container over a background
 * image. isReady reads the size and margin parameters from the ad data, fits them to the screen,
 * sizes the text and button for the style, applies the result to this view and writes the final
 * numbers back into the ad data. isReady reads screenWidth, screenHeight, mediaContainer and the
 * text views, which are set only in initLayout, so initLayout has to run first.
 */
package ad.nativeview2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.mhyymj.vivo.R;
import com.psdetp.AdMediaContainer;
import com.sztz.agh.xxy.wqe.DeviceUtil;

import ads.nativead.callback.NativeAdView;
import ad.mediation.base.AdController;
import ad.mediation.base.AdHost;
import ad.core.mediation.nativeview.NativeAdData;
import app.ads.weighting.WeightedPicker;
import app.boot.init.SdkManager;
import app.assets.loader.IntPair;
import app.assets.loader.Logger;
import app.util.toast.DensityUtil2;
import app.util.toast.ViewUtils;
import image.loader.ImageLoader;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class NativeVideoView2 extends NativeAdView {
    /**
     * Pixel margins read from the ad parameters in isReady, possibly recomputed or zeroed there,
     * then copied into this view's layout params and back into the ad data.
     */
    public int topMargin;
    public int leftMargin;
    /**
     * Found by R.id.d8r in initLayout; it receives the background image, the overlay and the ad
     * content, stacked in the order they are added.
     */
    public AdMediaContainer mediaContainer;
    public TextView descView;
    public TextView actionButton;
    public ImageView iconView;
    public TextView titleView;
    public ImageView closeView;
    /**
     * Set only by chooseLayoutRes and inflated in initLayout.
     */
    public int layoutResId;
    public ViewGroup contentView;
    public LinearLayout buttonContainer;

    public TextView appNameView;
    public TextView companyView;
    public TextView versionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;

    /**
     * Taken from the default display's metrics in initLayout; isReady uses it and screenHeight to
     * fit and center the ad.
     */
    public int screenWidth;

    /**
     * Starts equal to adWidth in isReady, so the media area begins square; style 1 sets it to the
     * screen height and style 3 sets it to three quarters of the width.
     */
    public int mediaHeight;

    public int adWidth;
    public int screenHeight;
    /**
     * Holds 0 to 6 after chooseLayoutRes, because any other value is reset to 0 there.
     */
    public int styleType;
    /**
     * Bitmap owned by this view, either the RGB_565 copy made in showBitmap or the image loaded in
     * setupBackground; onAdClose recycles it.
     */
    public Bitmap backgroundBitmap;


    public NativeVideoView2(@NonNull Context context, @NonNull NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    /**
     * Adds the background first and the given view after it, so the view draws on top. The view is
     * centered, as wide as the container and as tall as it needs. The source and logo go into
     * buttonContainer last.
     */
    @Override
    public void attachView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setupBackground(mediaContainer, currentAd.getBigBitmap());
        mediaContainer.addView(view, params);
        addSourceAndLogo(buttonContainer);
    }

    /**
     * Takes one of three paths. With a bitmap, it adds a center-cropped image of it and then the
     * full-size R.drawable.skc overlay on top. With no bitmap but an image URL, it adds an empty
     * image view and the overlay at once, then fills the image when the asynchronous load returns.
     * With neither, it only sets a solid background color.
     */
    public final void setupBackground(final AdMediaContainer mediaContainer, Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView blurImageView = new ImageView(this.getContext());
            blurImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurImageView.setImageResource(R.drawable.skc);
            mediaContainer.addView(blurImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Only reached when no bitmap was passed, for example when the copy in showBitmap
            // returned null or the big bitmap was absent.
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mediaContainer.addView(imageView, params);
                ImageView blurImageView = new ImageView(this.getContext());
                blurImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurImageView.setImageResource(R.drawable.skc);
                mediaContainer.addView(blurImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The image view and overlay are already in place, so the load only swaps in the
                // picture. A null bitmap or an error falls back to a solid color instead.
                loadImage(url, new ImageLoader.LoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The callback can arrive after adData has been cleared, so in that case
                        // it only logs and touches no view.
                        if (adData == null) {
                            Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 246), StringDecoder2.decodeString(new byte[]{}, 243));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 97), StringDecoder2.decodeString(new byte[]{}, 119));
                            mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 216)));
                            return;
                        }

                        Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 118), StringDecoder.decodeString(new byte[]{}, 238));
                        // Stored in the field so that onAdClose recycles this loaded bitmap as
                        // well.
                        backgroundBitmap = bitmap;
                        imageView.setImageBitmap(backgroundBitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (adData == null) {
                            Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 6), StringDecoder2.decodeString(new byte[]{}, 89));
                            return;
                        }
                        Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 61), StringDecoder2.decodeString(new byte[]{}, 230) + error);
                        mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 95)));
                    }
                });
            } else {
                // Neither a bitmap nor an image URL is available, so the container gets only a
                // plain color.
                mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 12)));
            }
        }

        Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 134), StringDecoder2.decodeString(new byte[]{}, 156));
    }

    @Override
    public void setAdContent(AdHost adHost, String text) {
        super.setAdContent(adHost, text);
        // getDuration gives the delay in milliseconds that postDelayed expects. For example, 3000
        // shows the close view after three seconds, while 0 or a negative value shows it at once.
        int showTime = getDuration(adData);
        if (showTime > 0) {
            // A Handler built with no argument posts to the looper of the calling thread, so this
            // needs to run on a thread with a looper, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, showTime);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initLayout() {
        // Must run before the inflate below, because it sets layoutResId from the ad's style type.
        chooseLayoutRes();
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decodeString(
                new byte[]{}, 66));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Inflated with a null root, so it has no parent until addView at the end of this method
        // attaches it to this view.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        closeView = contentView.findViewById(R.id.close_view);
        mediaContainer = contentView.findViewById(R.id.d8r);
        descView = contentView.findViewById(R.id.yxl);
        actionButton = contentView.findViewById(R.id.hmh);
        iconView = contentView.findViewById(R.id.uie);
        titleView = contentView.findViewById(R.id.title_text);
        buttonContainer = contentView.findViewById(R.id.xx7);
        View backLayout2 = contentView.findViewById(R.id.nnn);

        // Needs contentView, so it can only run after the inflate above.
        setAppInfo();

        // The builder is stored in adInfo and gets the ids of the views shown here: media d8r,
        // desc xx7 (the button container), icon, title, the description view as the CTA id, and
        // the action button hmh as the close id.
        ad.core.mediation.nativeview.NativeAdView.Builder adViewBuilder = new ad.core.mediation.nativeview.NativeAdView.Builder(contentView);
        adViewBuilder.setMediaId(R.id.d8r);
        adViewBuilder.setDescId(R.id.xx7);
        adInfo = adViewBuilder;
        if (iconView != null) {
            adViewBuilder.setIconId(iconView.getId());
        }

        // Passes 1 to the container's scale mode.
        mediaContainer.setScaleMode(1);
        // backLayout2, the media container and later the action button are collected in
        // addedViews.
        this.addedViews.add(backLayout2);
        this.addedViews.add(mediaContainer);
        // The icon loads only when the layout has an icon view and the ad gives an icon URL;
        // onError is empty, so on failure the icon keeps whatever the layout shows.
        if (iconView != null && !TextUtils.isEmpty(currentAd.getIconUrl())) {
            loadImage(currentAd.getIconUrl(), new ImageLoader.LoadListener() {
                @Override
                public void onSuccess(String s, Bitmap bitmap) {
                    if (adData == null) {
                        Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 142), StringDecoder2.decodeString(new byte[]{}, 237));
                        return;
                    }
                    // Keeps the loaded icon in the inherited bitmap field as well as showing it.
                    NativeVideoView2.this.bitmap = bitmap;
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onError(String s, String s1) {

                }
            });
        }

        // Title and button text fall back to decoded constants when the ad gives none, while the
        // description falls back to an empty string.
        String titleText = !TextUtils.isEmpty(currentAd.getTitle()) ? currentAd.getTitle() : StringDecoder2.decodeString(new byte[]{}, 72);
        String descText2 = !TextUtils.isEmpty(currentAd.getDesc()) ? currentAd.getDesc() : "";
        String buttonText1 = !TextUtils.isEmpty(currentAd.getButtonText()) ? currentAd.getButtonText() : StringDecoder2.decodeString(new byte[]{}, 35);
        if (this.titleView != null) {
            this.titleView.setText(titleText);
            this.adInfo.setTitleId(titleView.getId());
        }

        // The description view shows the description, or the title when the description is empty.
        // For example, desc "" with title "Game" puts "Game" in descView.
        if (!TextUtils.isEmpty(descText2) || !TextUtils.isEmpty(titleText)) {
            String descText = !TextUtils.isEmpty(descText2) ? descText2 : titleText;
            if (this.descView != null) {
                this.descView.setVisibility(View.VISIBLE);
                this.descView.setText(descText);
                this.adInfo.setCtaId(descView.getId());
            }
        }

        if (this.actionButton != null) {
            this.addedViews.add(this.actionButton);
            this.actionButton.setText(buttonText1);
            this.adInfo.setCloseId(R.id.hmh);
        }

        // INVISIBLE keeps the view's space, so the layout does not shift when setAdContent later
        // makes it visible.
        this.closeView.setVisibility(INVISIBLE);
        bindListeners();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // contentView is added last, filling this view and centered, once all of its children are
        // set up.
        this.addView(contentView, layoutParams);
    }

    /**
     * Maps style types 1 to 6 to their own layouts. Any other value, including negative ones,
     * becomes style 0 with layout h4i, so later code sees styleType only in the range 0 to 6.
     */
    public final void chooseLayoutRes() {
        this.styleType = adData.getStyleType();
        switch (this.styleType) {
            case 1:
                this.layoutResId = R.layout.x5h;
                break;
            case 2:
                this.layoutResId = R.layout.acy;
                break;
            case 3:
                this.layoutResId = R.layout.bz5;
                break;
            case 4:
                this.layoutResId = R.layout.jpx;
                break;
            case 5:
                this.layoutResId = R.layout.iev;
                break;
            case 6:
                this.layoutResId = R.layout.uwg;
                break;
            default:
                this.styleType = 0;
                this.layoutResId = R.layout.h4i;
        }

    }


    @Override
    public void onAdClose() {
        // Logs the ad id before the base close runs.
        Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 103), StringDecoder2.decodeString(
                new byte[]{}, 120) + adData.getAdId());
        super.onAdClose();
        // The check skips a bitmap that is null or already recycled, and nulling it makes a second
        // close call do nothing here.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // Gives the foreground image the id R.id.rxp.
        imageView.setId(R.id.rxp);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // 如果图片的宽度或高度小于150像素，使用图片本身的宽高
        if (width < 150 || height < 150) {
            params.width = width;
            params.height = height;
        }
        // 输出日志
        Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 134), StringDecoder2.decodeString(
                new byte[]{}, 87) + styleType + StringDecoder.decodeString(new byte[]{}, 236) + mediaContainer.getAspectRatio());

        // 复制bitmap作为背景
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        // 设置背景和相关view
        setupBackground(mediaContainer, backgroundBitmap);
        // Added after setupBackground so the fitted image draws above the cropped background and
        // overlay.
        mediaContainer.addView(imageView, params);
        this.addSourceAndLogo(buttonContainer);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 0);
    }

    @Override
    public boolean isReady() {

        // Every parseInt below throws NumberFormatException on a missing or non-numeric parameter.
        // The catch at the end then reports the failure and returns false, so isReady never throws
        // for bad parameters.
        try {
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 61), StringDecoder2.decodeString(
                    new byte[]{}, 238) + adData.getAdId());
            // The screen size is the unit base for the percentage positions used by the layout
            // listener, with first as the width and second as the height.
            IntPair wh = DeviceUtil.getScreenSize(AdController.getInstance().getApplication());
            int adAreaWidth = wh.getFirst();
            int adAreaHeight = wh.getSecond();
            // These locals hide the adWidth field and only decide whether the landscape check
            // runs.
            int adWidth = Integer.parseInt(adData.getParam(StringDecoder.decodeString(new byte[]{}, 18)));
            int adHeight = Integer.parseInt(adData.getParam(StringDecoder2.decodeString(new byte[]{}, 46)));
            boolean landscapeScreen1 = adWidth == 0 || adHeight == 0;
            // Orientation is checked only when either parsed size is 0; otherwise landscapeScreen
            // is false.
            boolean landscapeScreen = landscapeScreen1 ? ViewUtils.isLandscape(SdkManager.getSharedInstance().getContext()) : false;
            // The weighted pick yields left and top positions in percent of the screen, where -1
            // means the position was not set, as the listener below reads them.
            Pair<Integer, Integer> pair = WeightedPicker.pickWeighted(adData.getParam(StringDecoder2.decodeString(new byte[]{}, 112)));
            int finalLeftPos = pair.first;
            int finalTopPos = pair.second;

            // Pixels per percent of the screen. For example, a 1080 px wide screen gives 10.8 px
            // per percent.
            float x_px_per = adAreaWidth / 100.0F;
            float y_px_per = adAreaHeight / 100.0F;

            int left_margin = Integer.parseInt(adData.getParam(StringDecoder2.decodeString(new byte[]{}, 56)));
            int top_margin = Integer.parseInt(adData.getParam(StringDecoder2.decodeString(new byte[]{}, 122)));
            this.adWidth = Integer.parseInt(adData.getParam(StringDecoder.decodeString(new byte[]{}, 0)));
            this.leftMargin = Integer.parseInt(adData.getParam(StringDecoder2.decodeString(new byte[]{}, 121)));
            this.topMargin = Integer.parseInt(adData.getParam(StringDecoder.decodeString(new byte[]{}, 222)));
            // An ad that would run past the bottom is shrunk to end at the screen edge and
            // centered horizontally. Example: screenHeight 1000, screenWidth 1920, topMargin 200,
            // adWidth 900 gives adWidth 800 and leftMargin (1920 - 800) / 2 = 560.
            if (this.adWidth + this.topMargin > this.screenHeight) {
                this.adWidth = this.screenHeight - this.topMargin;
                this.leftMargin = (this.screenWidth - this.adWidth) / 2;
            } else if (this.topMargin > this.screenHeight) {
                adData.reportFailure(StringDecoder.decodeString(new byte[]{}, 34), StringDecoder.decodeString(new byte[]{}, 210), "", "");
                this.clickable = false;
                return false;
            }

            this.mediaHeight = this.adWidth;
            FrameLayout.LayoutParams adParams;
            // A zero width gets square params the size of the screen's height in landscape or
            // width in portrait, and its margins are then set by the listener from the picked
            // percentages.
            if (this.adWidth == 0 || this.adWidth == 0) {
                adParams = landscapeScreen ? new FrameLayout.LayoutParams(adAreaHeight, adAreaHeight) : new FrameLayout.LayoutParams(adAreaWidth, adAreaWidth);
                this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // These fields belong to the listener and hide the outer margin fields, so the
                    // listener never changes this.topMargin or this.leftMargin.
                    private int lastH = 0;
                    private int lastW = 0;
                    private int leftMargin;
                    private int topMargin;

                    @Override
                    public void onGlobalLayout() {

                        // Runs again only when the measured size changes. Without this check, the
                        // setLayoutParams call below, which triggers another layout, would repeat
                        // forever.
                        if (lastH == getHeight() && lastW == getWidth()) {
                            return;
                        }
                        int finalHeight = finalTopPos;
                        int finalWidth = finalLeftPos;
                        lastH = getHeight();
                        lastW = getWidth();
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 14), StringDecoder.decodeString(new byte[]{}, 112) + adData.getPosition() + this);

                        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 2), StringDecoder.decodeString(new byte[]{}, 229) + adAreaWidth);
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 130), StringDecoder2.decodeString(new byte[]{}, 251) + adAreaHeight);
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 126), StringDecoder.decodeString(
                                new byte[]{}, 147) + finalWidth);
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 126), StringDecoder.decodeString(
                                new byte[]{}, 130) + finalHeight);
                        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 221), StringDecoder.decodeString(
                                new byte[]{}, 246) + lastW);
                        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 178), StringDecoder.decodeString(new byte[]{}, 238) + lastH);
                        // With no picked position, the ad's position string picks one of two
                        // presets. On a portrait screen the ad is centered horizontally at 20% or
                        // 80% down; in landscape it is centered vertically at 20% or 80% across.
                        // Example: 1080 x 1920 portrait with a 600 x 600 view at the first preset
                        // gives top 384 - 300 = 84 and left 540 - 300 = 240. Any other position
                        // string leaves the margins unchanged.
                        if (finalHeight == -1 && finalWidth == -1) {
                            if (StringDecoder.decodeString(new byte[]{}, 138).equals(adData.getPosition())) {
                                if (adAreaHeight > adAreaWidth) {
                                    topMargin = (int) (20 * y_px_per) - lastH / 2;
                                    leftMargin = (int) (50 * x_px_per) - lastW / 2;
                                } else {
                                    topMargin = (int) (50 * y_px_per) - lastH / 2;
                                    leftMargin = (int) (20 * x_px_per) - lastW / 2;
                                }
                            } else if (StringDecoder.decodeString(new byte[]{}, 223).equals(adData.getPosition())) {
                                if (adAreaHeight > adAreaWidth) {
                                    topMargin = (int) (80 * y_px_per) - lastH / 2;
                                    leftMargin = (int) (50 * x_px_per) - lastW / 2;
                                } else {
                                    topMargin = (int) (50 * y_px_per) - lastH / 2;
                                    leftMargin = (int) (80 * x_px_per) - lastW / 2;
                                }
                            }
                        } else {
                            // The vertical percent counts up from the bottom, and -1 on either
                            // axis means 50. The view's center lands on the point. Example: top
                            // pick 30 on 1920 px with a 400 px tall view gives (int)(70 * 19.2) -
                            // 200 = 1144.
                            topMargin = (int) ((100 - (finalHeight == -1 ? 50 : finalHeight)) * y_px_per) - lastH / 2;
                            leftMargin = (int) (((finalWidth == -1 ? 50 : finalWidth)) * x_px_per) - lastW / 2;
                        }

                        // The margins apply only when the parent uses FrameLayout params, but
                        // setLayoutParams is still called so a new layout is requested.
                        ViewGroup.LayoutParams params = NativeVideoView2.this.getLayoutParams();
                        if (params instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
                            frameParams.topMargin = topMargin;
                            frameParams.leftMargin = leftMargin;

                        }
                        NativeVideoView2.this.setLayoutParams(params);

                    }
                });

            } else {
                // Square params, since mediaHeight was just set equal to adWidth.
                adParams = new FrameLayout.LayoutParams(this.adWidth, this.mediaHeight);
            }

            adParams.topMargin = this.topMargin;
            adParams.leftMargin = this.leftMargin;

            int width;
            int height;
            int textSize_mm;

            // Styles 0 to 3 scale text and controls from the ad width; styles 4 to 6 go to the
            // else branch and size the action button from its layout values.
            if (styleType <= 3 || styleType >= 7) {
                // Style 1 fills the parent with no margins, records the full screen as the ad size
                // and gives the media container a 16:9 aspect ratio.
                if (this.styleType == 1) {
                    adParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    adParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    adParams.topMargin = 0;
                    adParams.leftMargin = 0;
                    this.adWidth = this.screenWidth;
                    this.mediaHeight = this.screenHeight;
                    this.leftMargin = 0;
                    this.topMargin = 0;
                    mediaContainer.setAspectRatio(1.7777778F);
                } else {
                    switch (this.styleType) {
                        // Style 2 keeps the sizes from the layout and the params above.
                        case 2:
                            break;
                        case 3:
                            // Style 3 makes the media area three quarters of the width as tall.
                            // Text and the button scale against a 720 px design width. Example:
                            // adWidth 720 gives height 540, title 40 px, desc 33 px and a 360 x
                            // 132 button.
                            adParams.height = this.mediaHeight = adParams.width * 3 / 4;
                            if (this.titleView != null) {
                                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.adWidth * 40 / 720);
                            }

                            if (this.descView != null) {
                                this.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.adWidth * 33 / 720);
                            }
                            if (actionButton != null) {
                                ViewGroup.LayoutParams actionParams = actionButton.getLayoutParams();
                                actionParams.width = this.adWidth / 2;
                                actionParams.height = this.adWidth * 110 / 598;
                                // The button text is four tenths of the button's height after that
                                // height is converted to dp.
                                actionButton.setTextSize(DensityUtil2.pxToDp(this.getContext(), 110.0F * this.adWidth / 598.0F) * 4 / 10);
                                actionButton.setLayoutParams(actionParams);
                            }

                            ImageView gifImage = contentView.findViewById(R.id.xc6);
                            // Loads the border animation from resources into the view with id xc6
                            // through Glide.
                            Glide.with(this.getContext()).load(R.drawable.native_msg_gif_border).into(gifImage);
                            break;
                        // Style 0 uses the same 720 px scale: with adWidth 720 the title is 30 px,
                        // the desc 33 px and the icon 54 x 54 px.
                        default:
                            // 设置标题文字大小
                            if (this.titleView != null) {
                                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.adWidth * 30 / 720);
                            }

                            // 设置描述文字大小
                            if (this.descView != null) {
                                this.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.adWidth * 33 / 720);
                            }

                            // 设置图标大小
                            if (this.iconView != null) {
                                ViewGroup.LayoutParams iconParams = this.iconView.getLayoutParams();
                                iconParams.width = this.adWidth * 18 * 3 / 720;
                                iconParams.height = this.adWidth * 18 * 3 / 720;
                                this.iconView.setLayoutParams(iconParams);
                            }

                            // 设置按钮大小和文字大小
                            if (this.actionButton != null) {
                                ViewGroup.LayoutParams buttonParams = this.actionButton.getLayoutParams();
                                buttonParams.width = this.adWidth / 2;
                                buttonParams.height = this.adWidth * 110 / 598;
                                this.actionButton.setTextSize(DensityUtil2.pxToDp(this.getContext(), 110.0F * this.adWidth / 598.0F) * 4 / 10);
                                this.actionButton.setLayoutParams(buttonParams);
                            }

                            ImageView gifImage2 = contentView.findViewById(R.id.xc6);
                            Glide.with(this.getContext()).load(R.drawable.native_msg_gif_border).into(gifImage2);
                    }

                }
            } else {
                // Starts from the button's layout size and changes it per style. Style 4 and style
                // 6 use 3/7 of the ad width and 4/9 of that as the height, so adWidth 700 gives
                // 300 x 133. Style 5 uses a sixth of mediaHeight as the height and keeps the
                // layout width.
                ViewGroup.LayoutParams actionParams = actionButton.getLayoutParams();
                width = actionParams.width;
                height = actionParams.height;
                if (this.styleType == 4) {
                    width = this.adWidth * 3 / 7;
                    height = width * 4 / 9;
                } else if (this.styleType == 5) {
                    height = this.mediaHeight / 6;
                } else if (this.styleType == 6) {
                    try {
                        // Style 6 also pushes the media container down by a twentieth of
                        // mediaHeight. The cast assumes a RelativeLayout parent, and any exception
                        // is only printed, so the button sizing still runs.
                        RelativeLayout.LayoutParams mediaContainerParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                        mediaContainerParams.topMargin = this.mediaHeight / 20;
                        mediaContainer.setLayoutParams(mediaContainerParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    width = this.adWidth * 3 / 7;
                    height = width * 4 / 9;
                }

                // The height is only ever lowered, so a button that is shorter in the layout keeps
                // its height, while the width is always replaced.
                if (actionParams.height > height) {
                    actionParams.height = height;
                }

                actionParams.width = width;
                // The text size is two fifths of the final button height in px, converted with
                // DensityUtil2.pxToDp. The button text is capped at 18, the description uses the
                // same size without a cap, and the title uses 5 more.
                textSize_mm = actionParams.height * 2 / 5;
                float dp_size = DensityUtil2.pxToDp(this.getContext(), textSize_mm);
                actionButton.setTextSize(dp_size > 18.0F ? 18.0F : dp_size);
                actionButton.setLayoutParams(actionParams);
                descView.setTextSize(dp_size);
                // This local hides the titleView field and looks the view up again in contentView.
                TextView titleView = contentView.findViewById(R.id.title_text);
                if (titleView != null) {
                    titleView.setTextSize(dp_size + 5.0F);
                }
            }

            // Re-applies the margin fields, which style 1 may have set to zero.
            adParams.topMargin = this.topMargin;
            adParams.leftMargin = this.leftMargin;
            this.setLayoutParams(adParams);
            // The final width, media height and margins are written back into the ad data as
            // strings for later readers of these parameters.
            adData.putParam(StringDecoder.decodeString(new byte[]{}, 25), this.adWidth + "");
            adData.putParam(StringDecoder.decodeString(new byte[]{}, 74), this.mediaHeight + "");
            adData.putParam(StringDecoder.decodeString(new byte[]{}, 131), this.leftMargin + "");
            adData.putParam(StringDecoder2.decodeString(new byte[]{}, 42), this.topMargin + "");
            return true;
        } catch (Exception e) {
            // Covers any exception in the block, including bad numeric parameters and missing
            // views: the ad reports a failure and isReady returns false.
            adData.reportFailure(StringDecoder2.decodeString(new byte[]{}, 53), StringDecoder2.decodeString(new byte[]{}, 53), "", "");
            Logger.logError(StringDecoder2.decodeString(new byte[]{}, 94), StringDecoder.decodeString(
                    new byte[]{}, 183) + adData.getAdId() + StringDecoder2.decodeString(new byte[]{}, 226), e);
            return false;
        }
    }

    /**
     * 设置应用信息
     */
    public final void setAppInfo() {
        // Fills the app-info panel only when the ad has a name. The catch takes any Throwable,
        // such as a null view in a layout without the panel, and only logs it, so the ad still
        // shows.
        try {
            // 从currentAd获取应用名称
            String appName = currentAd.getAdName();
            
            if (appName != null && !TextUtils.isEmpty(appName)) {
                // 初始化应用信息相关的View
                RelativeLayout backgroundInfoLayout = contentView.findViewById(R.id.kp);
                appNameView = contentView.findViewById(R.id.ad_app_name);
                companyView = contentView.findViewById(R.id.ad_company);
                versionView = contentView.findViewById(R.id.ad_app_version);
                privacyView = contentView.findViewById(R.id.ad_privacy);
                permissionView = contentView.findViewById(R.id.ad_permission);
                introduceView = contentView.findViewById(R.id.ad_introduce);
                
                // 显示应用信息布局
                backgroundInfoLayout.setVisibility(VISIBLE);
                
                // 从广告数据中获取其他信息
                String companyName = currentAd.getAdCompany();
                String versionInfo = currentAd.getAdVersion();
                
                // 设置应用名称
                appNameView.setText(appName);
                
                // 设置公司名称
                companyView.setText(companyName);
                
                // 设置版本信息
                versionView.setText(versionInfo);

                Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 232),
                        StringDecoder.decodeString(new byte[]{}, 31) + appName + StringDecoder2.decodeString(new byte[]{}, 233) + companyName
                                + StringDecoder.decodeString(new byte[]{}, 226) + versionInfo);
                
                // 设置隐私政策点击事件
                privacyView.setText(StringDecoder2.decodeString(new byte[]{}, 250));
                // Each of the three links sends its clicked view to currentAd together with its
                // own ClickType.
                privacyView.setOnClickListener(v -> {
                    onPrivacyClick(v);
                });

                // 设置权限管理点击事件
                permissionView.setText(StringDecoder2.decodeString(new byte[]{}, 140));
                permissionView.setOnClickListener(v -> {
                    onPermissionClick(v);
                });

                // 设置功能介绍点击事件
                introduceView.setText(StringDecoder2.decodeString(new byte[]{}, 5));
                introduceView.setOnClickListener(v -> {
                    onIntroduceClick(v);
                });
            } else {
                // 广告名称为空时记录日志
                Logger.logPlain(StringDecoder2.decodeString(new byte[]{},
                        245), StringDecoder.decodeString(new byte[]{}, 180));
            }
        } catch (Throwable e) {
            // 如果设置过程中出现任何异常，记录异常信息但不影响广告正常显示
            e.printStackTrace();
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 73),
                    StringDecoder2.decodeString(new byte[]{}, 120) + e);
        }
    }

    private void onPrivacyClick(View view) {
        // Passes the privacy click type and the clicked view to currentAd; the permission and
        // introduce handlers below do the same with their own types.
        currentAd.onViewClick(ad.core.mediation.nativeview.AdItem.ClickType.PRIVACY, view);
    }

    private void onPermissionClick(View view) {
        currentAd.onViewClick(ad.core.mediation.nativeview.AdItem.ClickType.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {
        currentAd.onViewClick(ad.core.mediation.nativeview.AdItem.ClickType.INTRODUCE, view);
    }

    /**
     * 绑定各种事件监听器
     */
    public final void bindListeners() {


        // The empty listener makes this view clickable, so taps on it that no child handles are
        // consumed with no action.
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
        // The close view is the only control wired here to onAdClose. It becomes visible only
        // through setAdContent.
        closeView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                onAdClose();
            }
        });
        // The action button is added to addedViews only when the layout has one.
        if (this.actionButton != null) {
            addedViews.add(actionButton);
        }

    }








}
