/*
 * Builds a native interstitial ad view. initLayout inflates one of two layouts, chosen by the
 * orientation value from SplashPromoManager, and fills the title, description and call-to-action
 * from the current ad. Media then comes in one of two ways: attachView adds a supplied view into a
 * 4:3 media container over a background image, or showBitmap centres a bitmap. A four-second
 * CountDownTimer is created in initLayout, started by setAdContent, shows the remaining seconds on
 * the close view and closes the ad when it runs out. rootView, closeView, imageContainer and
 * actionBar are only assigned in initLayout, so it must run before the other methods that use
 * them.
 */
package ad.nativeview2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.psdetp.AdMediaContainer;
import com.adbutton.NAButton;
import com.jh.mhyymj.vivo.R;

import app.splash.promo.SplashPromoManager;
import image.loader.ImageLoader;
import app.assets.loader.Logger;
import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;
import ad.core.mediation.nativeview.NativeAdData;
import ads.nativead.callback.NativeAdView;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class InterstitialView extends NativeAdView {
    public TextView closeView;
    public ViewGroup rootView;
    public LinearLayout actionBar;
    public AdMediaContainer imageContainer;
    /**
     * Created in initLayout, started in setAdContent and cancelled in onAdClose; it stays null
     * until initLayout runs, which is why both use sites check it.
     */
    public CountDownTimer countDownTimer;
    
    public InterstitialView(Context context, NativeAdData ad) {
        super(context, ad);
    }

    /**
     * Static accessors used by the anonymous loader and timer classes to reach adData and
     * closeView on the enclosing instance.
     */
    public static AdItem getAdItem(InterstitialView view) {
        return view.adData;
    }

    public static TextView getCloseView(InterstitialView view) {
        return view.closeView;
    }

    @Override
    public void attachView(View view) {
        // The supplied media view is centred at full width. setupBackground runs first, so its
        // background image and overlay sit beneath the view; actionBar is added last and is drawn
        // on top at the bottom right.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // 媒体视图按4:3显示
        imageContainer.setAspectRatio(1.3333334F);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 83),
                StringDecoder.decode(new byte[]{}, 164) + 1.3333334F);
        setupBackground(imageContainer, null);
        imageContainer.addView(view, params);
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        clp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Android throws IllegalStateException when a view that already has a parent is added
        // again. actionBar can therefore be attached once, by either this method or showBitmap,
        // but not by both on the same instance.
        imageContainer.addView(actionBar, clp);
        addSourceAndLogo(actionBar);
    }

    /**
     * 在容器中添加背景图和遮罩；没有位图时按广告图片地址异步加载背景
     */
    public final void setupBackground(AdMediaContainer container, Bitmap bitmap) {
        // With a bitmap, the bitmap and the overlay are added at once. Without one, an empty image
        // view and the overlay are added only when getImageUrl is non-empty, and the image view is
        // filled later by loadImage. If both are absent, no background is added.
        if (bitmap != null) {
            container.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.media_overlay);
            container.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The empty placeholder goes in before the overlay so that the overlay stays above
                // it, whenever the download finishes.
                ImageView background = createImageView(getContext(), null);
                container.addView(background, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.media_overlay);
                container.addView(overlay, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onError(String url, String error) {
                        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 198),
                                StringDecoder2.decode(new byte[]{}, 241) + error);
                    }

                    @Override
                    public void onSuccess(String url, Bitmap image) {
                        // The result is dropped if adData is null by the time the callback runs.
                        if (InterstitialView.getAdItem(InterstitialView.this) == null) {
                            Logger.logWarn(StringDecoder.decode(new byte[]{}, 156),
                                    StringDecoder.decode(new byte[]{}, 178));
                            return;
                        }
                        if (image == null) {
                            Logger.logInfo(StringDecoder.decode(new byte[]{}, 80),
                                    StringDecoder.decode(new byte[]{}, 34));
                            return;
                        }
                        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 166),
                                StringDecoder2.decode(new byte[]{}, 11));
                        // The image goes into the placeholder captured by this closure; no new
                        // view is added.
                        background.setImageBitmap(image);
                    }
                });
            }
        }
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 252),
                StringDecoder.decode(new byte[]{}, 136));
    }

    @Override
    public void initLayout() {
        // 根据点击次数选择布局
        int orientation = SplashPromoManager.getInstance().getScreenOrientation();
        // An orientation value of 0 selects native_interstitial and, below, play mode 0; any other
        // value selects the alt layout and play mode 1.
        if (orientation == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.native_interstitial, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.native_interstitial_alt, null);
        }

        // 获取布局中的各个组件
        TextView titleView = rootView.findViewById(R.id.title_text);    // 标题
        closeView = rootView.findViewById(R.id.close_view); // 关闭按钮
        imageContainer = rootView.findViewById(R.id.media_container); // 图片容器
        TextView descView = rootView.findViewById(R.id.desc_text); // 描述
        NAButton button =  rootView.findViewById(R.id.cta_button); // 行动按钮
        // Gives the button's inner text view its own id so the builder below can refer to it.
        button.getTextView().setId(R.id.cta_text);
        // 底部区域
        actionBar = new LinearLayout(getContext());
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setId(R.id.logo_bar);

        // 注册广告识别信息
        ad.core.mediation.nativeview.NativeAdView.Builder adInfo = new ad.core.mediation.nativeview.NativeAdView.Builder(rootView);
        adInfo.setCloseId(R.id.cta_text);
        adInfo.setTitleId(R.id.title_text);
        adInfo.setCtaId(R.id.desc_text);
        adInfo.setMediaId(R.id.media_container);
        adInfo.setDescId(R.id.logo_bar);

        // The builder is kept in the inherited adInfo field; this method does not read it again.
        super.adInfo = adInfo;
        
        // 按布局设置播放模式
        if (orientation == 0) {
            imageContainer.setPlayMode(0);
        } else {
            imageContainer.setPlayMode(1);
        }

        // 初始化计时器
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000; // 剩余秒数
                if (InterstitialView.getCloseView(InterstitialView.this) != null && sec < 4) { // 显示倒计时
                    InterstitialView.getCloseView(InterstitialView.this).setVisibility(VISIBLE);
                    InterstitialView.getCloseView(InterstitialView.this)
                            .setText(StringDecoder.decode(new byte[]{}, 147) + (sec + 1)
                            + StringDecoder.decode(new byte[]{}, 128));
                }
            }

            @Override
            public void onFinish() {
                // 倒计时结束时执行关闭逻辑
                onAdClose();
            }
        };
        
        // 背景容器
        View backgroundContainer = rootView.findViewById(R.id.background_container);
        // 设置白色背景
        backgroundContainer.setBackgroundColor(Color.WHITE);
        // 移除任何可能的内边距或外边距
        backgroundContainer.setPadding(0, 0, 0, 0);
        // The cast needs the background container's parent in both layouts to be a FrameLayout;
        // any other parent type throws ClassCastException here.
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) backgroundContainer.getLayoutParams();
        bgParams.setMargins(0, 0, 0, 0);
        backgroundContainer.setLayoutParams(bgParams);
        
        // 加入广告视图列表
        addedViews.add(backgroundContainer);
        

        // 设置广告内容
        if (super.currentAd == null) {
            return;
        }
        if (button != null) {
            button.setStartColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 116)));
            button.setEndColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 59)));
        }

        // 设置标题和描述
        String msg = !TextUtils.isEmpty(super.currentAd.getDesc()) ? super.currentAd.getDesc() : "";
        String title = !TextUtils.isEmpty(super.currentAd.getTitle()) ? super.currentAd.getTitle() : StringDecoder.decode(new byte[]{}, 245);
        String buttonText = !TextUtils.isEmpty(super.currentAd.getButtonText()) ? super.currentAd.getButtonText() : StringDecoder2.decode(new byte[]{}, 15);
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The description view shows the ad description, or the title when the description is
        // empty.
        if (!TextUtils.isEmpty(msg) || !TextUtils.isEmpty(title)) {
            String desc = !TextUtils.isEmpty(msg) ? msg : title;
            descView.setVisibility(VISIBLE);
            descView.setText(desc);
        }

        // 配置广告内容
        addedViews.add(imageContainer);
        addedViews.add(button);
        button.getTextView().setText(buttonText);
        
        setAppInfo();
        setupListeners(button);
        
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 194),
                StringDecoder2.decode(new byte[]{}, 186));
        FrameLayout.LayoutParams buttonParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Adding rootView is the final step, so the layout becomes part of this view only after
        // all content has been applied.
        addView(rootView, buttonParam);
    }

    @Override
    public void onAdClose() {
        // 关闭时取消倒计时
        if (countDownTimer!=null) {
            // The timer is cancelled before the superclass closes, so onFinish cannot start a
            // second close after the close button has already been pressed.
            countDownTimer.cancel();
        }
        super.onAdClose();
    }

    @Override
    public void showBitmap(Bitmap img) {
        // A null bitmap reports failure in one of two ways: through adData.onLoadFailed when the
        // ad id is not -1, otherwise by tracking a FAILED event against the placement. The view is
        // then marked not clickable and no media is added.
        if (img == null) {
            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 241),
                    StringDecoder.decode(new byte[]{}, 68));
            if (adData.getAdId() != -1) {
                adData.onLoadFailed(StringDecoder2.decode(new byte[]{}, 88), "");
            } else {
                AdItem.track(adData.getTrackingUrls(StringDecoder2.decode(new byte[]{}, 86)), AdItem.AdEvent.FAILED,
                        adData.getPlacementId());
            }
            clickable = false;
            return;
        }
        // 居中显示模式
        ImageView imageView = new ImageView(getContext());
        // 使用FIT_CENTER保持比例居中显示
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(img);
        // 设置ImageView ID
        imageView.setId(R.id.ad_image); // 使用预定义的ID

        int imgWidth = img.getWidth();
        int imgHeight = img.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        // Bitmaps under 150 px in either dimension are shown at their natural pixel size rather
        // than stretched to fill. For example, 120x300 gives params of 120x300, centred.
        if (imgWidth < 150 || imgHeight < 150) {
            params.width = imgWidth;
            params.height = imgHeight;
        }
        // 横图时按宽高比调整容器
        if (imgWidth > imgHeight) {
            imageContainer.setAspectRatio(imgWidth * 1.0f / imgHeight);
        }
        imageContainer.addView(imageView, params);
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        clp.gravity = Gravity.RIGHT|Gravity.BOTTOM;
        imageContainer.addView(actionBar, clp);
        addSourceAndLogo(actionBar);
    }
    
    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 1);
    }

    @Override
    public boolean isReady() {
        // Applies full-size, centred layout params to this view as a side effect, then always
        // reports ready.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    public final void setupListeners(NAButton button) {
        // The empty listener makes the whole view clickable, since setOnClickListener does that,
        // so taps outside the child views are consumed and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The close view goes through onAdClose, so the countdown is cancelled as well.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClose();
            }
        });
        // 设置CTA按钮点击事件
        bindDownloadListener(button.getTextView());
    }
    
    @Override
    public void setAdContent(AdHost host, String adData) {
        // The countdown starts only after the superclass has applied the content, and only if
        // initLayout has already created the timer.
        super.setAdContent(host, adData);
        // 启动倒计时
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * 设置应用信息
     */
    public final void setAppInfo() {
        // The name, version and icon come from this app's own package, not from the ad.
        TextView tv_name = rootView.findViewById(R.id.app_name);
        TextView tv_version = rootView.findViewById(R.id.app_version);
        ImageView iv_logo = rootView.findViewById(R.id.app_icon);

        try {
            // 获取 PackageManager 和包信息
            PackageManager pm = getContext().getPackageManager();
            // Looking up the app's own package name is expected to succeed. If it throws
            // NameNotFoundException, the stack trace is printed and the three views keep their
            // layout defaults.
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            // 获取应用名称资源ID
            int appNameResId = packageInfo.applicationInfo.labelRes;
            // 设置应用名称和版本
            tv_name.setText(getContext().getResources().getString(appNameResId));
            tv_version.setText(packageInfo.versionName);
            // 加载应用图标
            Drawable appIcon = packageInfo.applicationInfo.loadIcon(pm);
            // 设置应用图标
            iv_logo.setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    
}
