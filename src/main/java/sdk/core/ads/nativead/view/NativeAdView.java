package sdk.core.ads.nativead.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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

import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;
import ad.core.mediation.nativeview.NativeAdData;
import app.ads.weighting.RemoteConfigReader;
import app.util.toast.DensityUtil2;
import image.loader.ImageLoader;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.assets.loader.StatusBarUtils;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import com.adbutton.NAButton;
import com.jh.mhyymj.vivo.R;
import com.psdetp.AdMediaContainer;

import java.util.List;
import java.util.Random;

public class NativeAdView extends ads.nativead.callback.NativeAdView {

    public int adStyle;
    public View rootView;
    public AdMediaContainer adView;
    public TextView descView;
    public TextView buttonView;
    public View contentView;
    public TextView titleView;
    public View closeView;

    public int layoutResId;

    public int topMarginDp;

    public StateChecker stateChecker;

    public LinearLayout imageRow;

    public FrameLayout closeLayout;

    public int isPortrait;

    public int screenWidth;
    public int startValue;

    public int preDrawCount;

    public TextView appNameView;
    public TextView companyView;
    public TextView appVersionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;

    public NativeAdView(@NonNull Context context, @NonNull NativeAdData nativeAdEvent) {
        super(context, nativeAdEvent);
    }

    @Override
    public void release(int reason) {
        super.release(reason);
    }

    /**
     * 绑定或更新广告。
     * @param view 广告内容视图，由容器嵌入显示。
     */
    @Override
    public void attachView(View view) {
        FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskLayoutParams.gravity = Gravity.CENTER;

        float nativeImageRatio = 1.6F;
        adView.setRatio(nativeImageRatio);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 235) + nativeImageRatio);
        // 获取广告数据
        fillBackground(adView, currentAd.getBigBitmap());
        adView.addView(view, maskLayoutParams);
        FrameLayout.LayoutParams actionLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adView.addView(imageRow, actionLayoutParams);

        addSourceAndLogo(imageRow);

        if (adStyle == 15) {
            adjustTopMargin(adView);
        }
    }

    public final void initClickPolicy() {
        int showNum = MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 95), 0);

        int clickNum = MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 145), 0);

        int realRatio;
        if (showNum <= clickNum) {
            // 不限制概率
            showNum++;
            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 133), 0);
            realRatio = 0;
        } else {
            showNum++;
            realRatio = RemoteConfigReader.loadIntConfig() * showNum - clickNum * 100;
        }

        MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 248), showNum);

        int rand = new Random().nextInt(100);

        boolean canClickClose = rand >= realRatio;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 115), new StringBuilder(StringDecoder2.decode(new byte[]{}, 161))
                .append(showNum).append(StringDecoder2.decode(new byte[]{}, 117)).append(clickNum).append(StringDecoder2.decode(new byte[]{}, 65)).append(realRatio).append(StringDecoder.decode(new byte[]{}, 203)).append(rand).append(StringDecoder.decode(new byte[]{}, 161)).toString());
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 216), new StringBuilder(StringDecoder2.decode(new byte[]{}, 90)).append(RemoteConfigReader.loadIntConfig())
                .append(StringDecoder2.decode(new byte[]{}, 159)).append(canClickClose).append(StringDecoder2.decode(new byte[]{}, 16)).toString());

        if (canClickClose) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getStateChecker(NativeAdView.this) != null) {
                        int state = getStateChecker(NativeAdView.this).checkState(getAdDataForClick(NativeAdView.this));
                        if (state == 1) {
                            release(0);
                        } else {
                            onAdClose();
                        }
                    } else {
                        onAdClose();
                    }
                }
            });
        } else {
            addedViews.add(closeView);
        }

        bindDownloadListener(buttonView);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 获取广告渲染容器。
     */
    public AdMediaContainer getAdView() {
        return adView;
    }

    /**
     * 设置状态检查器。
     * @param stateChecker 状态检查接口。
     */
    public void setStateChecker(StateChecker stateChecker) {
        this.stateChecker = stateChecker;
    }

    /**
     * 构造并返回视图绑定器。
     */
    public ad.core.mediation.nativeview.NativeAdView.Builder getViewBinder() {
        if (adInfo != null) {
            return adInfo;
        }
        ad.core.mediation.nativeview.NativeAdView.Builder builder = new ad.core.mediation.nativeview.NativeAdView.Builder(rootView);
        builder.setMediaId(R.id.d8r);
        builder.setDescId(R.id.xx7);
        builder.setCloseId(R.id.hmh);
        builder.setTitleId(R.id.title_text);
        builder.setCtaId(R.id.yxl);
        adInfo = builder;
        return builder;
    }

    /**
     * 获取主按钮视图（如下载/打开等）。
     */
    public TextView getButtonView() {
        return buttonView;
    }

    @Override
    public void setAdContent(AdHost loadSequencer, String adUnitId) {
        super.setAdContent(loadSequencer, adUnitId);

        // 延时展示关闭按钮
        int showTime = getDuration(adData);
        if (showTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getCloseLayout(NativeAdView.this) != null) {
                        getCloseLayout(NativeAdView.this).setVisibility(View.VISIBLE);
                    }
                }
            }, showTime);
        } else {
            if (closeLayout != null) {
                closeLayout.setVisibility(View.VISIBLE);
            }
        }

        if (adStyle == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.nnn), StringDecoder2.decode(new byte[]{}, 212), startValue, 0.0F);
            animator.setDuration(500L);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator q1 = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[]{}, 186), 1.0F, 0.8F, 1.0F);
            ObjectAnimator q2 = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[]{}, 83), 1.0F, 0.8F, 1.0F);
            q1.setRepeatCount(ValueAnimator.INFINITE);
            q2.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(1000L);
            animatorSet.play(q1).with(q2);
            animator = animatorSet;
            animator.start();
        }
    }

    @Override
    public void initLayout() {
        chooseLayoutRes();

        ad.core.mediation.nativeview.NativeAdView.Builder builder = new ad.core.mediation.nativeview.NativeAdView.Builder(rootView);
        builder.setMediaId(R.id.d8r);
        builder.setDescId(R.id.xx7);
        builder.setCloseId(R.id.hmh);
        builder.setTitleId(R.id.title_text);
        builder.setCtaId(R.id.yxl);
        adInfo = builder;

        titleView = (TextView) rootView.findViewById(R.id.title_text);
        closeView = rootView.findViewById(R.id.close_view);
        closeLayout = (FrameLayout) rootView.findViewById(R.id.close_layout);

        adView = (AdMediaContainer) rootView.findViewById(R.id.d8r);
        descView = (TextView) rootView.findViewById(R.id.yxl);

        buttonView = (TextView) rootView.findViewById(R.id.hmh);

        loadAdInfo();

        NAButton button;
        if (buttonView == null) {
            button = (NAButton) rootView.findViewById(R.id.nah);
            buttonView = button.getTextView();
            buttonView.setId(R.id.hmh);
            button.setStartColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 245)));
            button.setEndColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 191)));
        }

        imageRow = new LinearLayout(getContext());
        imageRow.setOrientation(LinearLayout.HORIZONTAL);
        imageRow.setId(R.id.xx7);

        View divider = rootView.findViewById(R.id.qly);
        contentView = rootView.findViewById(R.id.nnn);
        addedViews.add(contentView);
        addedViews.add(adView);
        // 分割线
        if (divider != null) {
            if (adStyle == 10 || adStyle == 12 || adStyle == 14) {
                divider.setVisibility(View.GONE);
                RelativeLayout.LayoutParams contentViewLayoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                contentViewLayoutParams.topMargin = 0;
                contentView.setLayoutParams(contentViewLayoutParams);
            } else {
                addedViews.add(divider);
            }
        }

        if (adStyle == 15) {
            String image = currentAd.getIconUrl();
            ImageView img;

            if (!TextUtils.isEmpty(image)) {
                img = (ImageView) rootView.findViewById(R.id.uie);
                img.setVisibility(View.VISIBLE);
                adInfo.setIconId(R.id.uie);

                ImageLoader.getSharedInstance().fetchImage(getContext(), image, new ImageLoader.LoadListener() {
                    @Override
                    public void onSuccess(String s, Bitmap bm) {
                        if (img != null) {
                            setCachedBitmap(NativeAdView.this, bm);
                            img.setImageBitmap(getCachedBitmap(NativeAdView.this));
                        }
                    }

                    @Override
                    public void onError(String url, String cause) { }
                });
            }
        }

        String description;
        if (!TextUtils.isEmpty(currentAd.getDesc())) {
            description = currentAd.getDesc();
        } else {
            description = "";
        }

        String title;
        if (!TextUtils.isEmpty(currentAd.getTitle())) {
            title = currentAd.getTitle();
        } else {
            title = StringDecoder2.decode(new byte[]{}, 188);
        }

        String button_name;
        if (!TextUtils.isEmpty(currentAd.getButtonText())) {
            button_name = currentAd.getButtonText();
        } else {
            button_name = StringDecoder2.decode(new byte[]{}, 185);
        }

        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            adInfo.setTitleId(R.id.title_text);
        }

        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            if (adStyle == 3 || adStyle == 6) {
                description = new StringBuilder().append(title).append(StringDecoder2.decode(new byte[]{}, 207)).append(description).toString();
            } else if (TextUtils.isEmpty(description)) {
                description = title;
            }
            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(description);
                adInfo.setCtaId(R.id.yxl);
            }
        }

        if (buttonView != null) {
            addedViews.add(buttonView);
            buttonView.setText(button_name);
            adInfo.setCtaId(buttonView.getId());
        }

        initClickPolicy();

        /* 关闭按钮大小适配. */
        applyCloseButtonSize();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 调整广告尺寸
        adjustAdSize(adView, layoutParams);

        if (adStyle == 15) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        } else {
            layoutParams.gravity = Gravity.CENTER;

            if (isPortrait == 1) {
                try {
                    String platform = adData.getManufacturer().toLowerCase();
                    if (TextUtils.equals(platform, StringDecoder2.decode(new byte[]{}, 125)) ||
                            TextUtils.equals(platform, StringDecoder.decode(new byte[]{}, 70)) ||
                            TextUtils.equals(platform, StringDecoder.decode(new byte[]{}, 84)) ||
                            TextUtils.equals(platform, StringDecoder.decode(new byte[]{}, 35))) {
                        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil2.dpToPx(getContext(), 10.0F);
                    }
                } catch (Exception ignore) { }
            }
        }
        addView(rootView, layoutParams);

        /* 关闭按钮延时加载. */
        int showTime = getDuration(adData);
        if (showTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getCloseLayout(NativeAdView.this) != null) {
                        getCloseLayout(NativeAdView.this).setVisibility(View.VISIBLE);
                    }
                }
            }, showTime);
        } else {
            if (closeLayout != null) {
                closeLayout.setVisibility(View.VISIBLE);
            }
        }

        if (adStyle == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.nnn), StringDecoder2.decode(new byte[]{}, 187), startValue, 0.0F);
            animator.setDuration(500L);
            animator.start();
        } else {
            AnimatorSet animatorSet1 = new AnimatorSet();
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(buttonView, StringDecoder2.decode(new byte[]{}, 195), 1.0F, 0.8F, 1.0F);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[]{}, 207), 1.0F, 0.8F, 1.0F);
            anim1.setRepeatCount(ValueAnimator.INFINITE);
            anim2.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet1.setDuration(1000L);
            animatorSet1.play(anim1).with(anim2);
            animator = animatorSet1;
            animator.start();
        }
    }

    @Override
    public void onAdClose() {
        super.onAdClose();
    }


    /**
     * 展示静态Bitmap图片。
     * @param bitmap 图片
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.rxp);

        int viewWidth = bitmap.getWidth();
        int viewHeight = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        if (viewWidth == viewHeight && (viewWidth < 150 || viewHeight < 150)) {
            // 比例为1的小图保持原始尺寸
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
        }

        if (adStyle >= 9 && adStyle <= 17) {
            if (adStyle == 15) {
                int bottomSize = DensityUtil2.dpToPx(getContext(), 4.0F);
                int widthSize = DensityUtil2.dpToPx(getContext(), 2.0F);
                imageView.setPadding(widthSize, bottomSize, widthSize, bottomSize);
                imageView.setBackgroundResource(R.drawable.guf);
            }
        } else {
            float nativeDepth = (float) viewWidth / viewHeight;
            if (nativeDepth == 0.0) {
                adView.setRatio(1.6F);
            } else {
                adView.setRatio(nativeDepth);
            }
        }

        Logger.logInfo(StringDecoder.decode(new byte[]{}, 209), new StringBuilder(StringDecoder.decode(new byte[]{}, 144)).append(adStyle).append(StringDecoder2.decode(new byte[]{}, 207)).append(adView.getRatio()).toString());

        if (adStyle != 15) {
            Bitmap cacheBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            currentAd.setBigBitmap(cacheBitmap);
            fillBackground(adView, cacheBitmap);
        }

        adView.addView(imageView, layoutParams);

        FrameLayout.LayoutParams actionLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adView.addView(imageRow, actionLayoutParams);

        addSourceAndLogo(imageRow);
    }

    /**
     * 返回广告类型标识。
     */
    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 114);
    }

    @Override
    public boolean isReady() {
        if (!TextUtils.isEmpty(adData.getConfig(StringDecoder2.decode(new byte[]{}, 226)))) {
            topMarginDp = Integer.parseInt(adData.getConfig(StringDecoder2.decode(new byte[]{}, 60)));
        }
        FrameLayout.LayoutParams layoutParams;

        if (!adData.getPlatform().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 247))
                && !adData.getPlatform().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 142))) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.gravity = Gravity.CENTER;

        if (getChildCount() == 1 && topMarginDp > 0) {
            FrameLayout.LayoutParams adViewLayoutParams = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            adViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            adViewLayoutParams.topMargin = topMarginDp;
        }

        setLayoutParams(layoutParams);

        return true;
    }

    public final void applyCloseButtonSize() {
        int sizePx = 0;
        if (adStyle == 19) {
            sizePx = DensityUtil2.dpToPx(getContext(), 11.0F);
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 227));
        } else if (adStyle == 23 || adStyle == 20) {
            sizePx = DensityUtil2.dpToPx(getContext(), 15.0F);
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 249));
        } else if (adStyle == 21) {
            sizePx = DensityUtil2.dpToPx(getContext(), 20.0F);
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 136));
        } else if (adStyle == 22) {
            sizePx = DensityUtil2.dpToPx(getContext(), 10.0F);
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 122));
        } else if (adStyle == 32) {
            sizePx = DensityUtil2.dpToPx(getContext(), 32.0F);
            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 180));
        } else {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 91));
        }

        if (sizePx > 0) {
            try {
                ViewGroup.LayoutParams closeViewLayoutParams = closeView.getLayoutParams();
                closeViewLayoutParams.width = sizePx;
                closeViewLayoutParams.height = sizePx;
                closeView.setLayoutParams(closeViewLayoutParams);

                String manufacturer = adData.getManufacturer();
                manufacturer = manufacturer.toLowerCase();
                if (!TextUtils.isEmpty(manufacturer) && StringDecoder2.decode(new byte[]{}, 39).equals(manufacturer)) {
                    if (closeLayout != null) {
                        LinearLayout.LayoutParams temp = (LinearLayout.LayoutParams) closeLayout.getLayoutParams();
                        temp.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (closeLayout != null) {
            closeLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取已登记的广告视图列表。
     */
    public List<View> getAddedViews() {
        return addedViews;
    }

    /**
     * 使用广告主图填充原生广告视图的背景。
     * @param adView 广告容器
     * @param bitmap 广告主图
     */
    public final void fillBackground(final AdMediaContainer adView, Bitmap bitmap) {
        if (bitmap != null) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            /** *图片广告* */
            if (isPortrait == 1) {
                // 竖图
                if (adStyle >= 9 && adStyle <= 17) {
                    adView.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageView foreground = new ImageView(getContext());
                    foreground.setScaleType(ImageView.ScaleType.FIT_XY);
                    foreground.setImageResource(R.drawable.skc);
                    adView.addView(foreground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    float ratio = width / height;
                    if (ratio < 1.6666666F || width < 150.0F || height < 150.0F) {
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 199), new StringBuilder(StringDecoder.decode(new byte[]{}, 109)).append(1.6666666F).toString());

                        adView.setRatio(1.6666666F);

                        ImageView imageView = createImageView(getContext(), bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        adView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        ImageView foreground = new ImageView(getContext());
                        foreground.setScaleType(ImageView.ScaleType.FIT_XY);
                        foreground.setImageResource(R.drawable.skc);
                        adView.addView(foreground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                // 横图
                adView.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView foreground = new ImageView(getContext());
                foreground.setScaleType(ImageView.ScaleType.FIT_XY);
                foreground.setImageResource(R.drawable.skc);
                adView.addView(foreground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView imageView = createImageView(getContext(), null);
                adView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView foreground = new ImageView(getContext());
                foreground.setScaleType(ImageView.ScaleType.FIT_XY);
                foreground.setImageResource(R.drawable.skc);
                adView.addView(foreground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(url, new ImageLoader.LoadListener() {

                    @Override
                    public void onError(String arg0, String arg1) {
                        if (getAdDataForError(NativeAdView.this) == null) {
                            Logger.logPlain(StringDecoder2.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 153));
                            return;
                        }
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 175), new StringBuilder(StringDecoder2.decode(new byte[]{}, 181)).append(arg1).toString());
                        adView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 23)));
                    }

                    @Override
                    public void onSuccess(String arg0, Bitmap resource) {

                        if (getAdDataForSuccess(NativeAdView.this) == null) {
                            Logger.logPlain(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 89));
                            return;
                        }

                        if (resource == null) {
                            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 197));
                            adView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 171)));
                            return;
                        }

                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 4));

                        getAdRequest(NativeAdView.this).setBigBitmap(resource);
                        imageView.setImageBitmap(resource);
                    }
                });
            } else {
                adView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 28)));
            }
        }
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 181));
    }

    /**
     * 点击事件处理。
     */
    @Override
    public void onClick() {
        super.onClick();

        try {
            int clickNum = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 143), 0) + 1;

            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 230), clickNum);

            Logger.logDebug(StringDecoder.decode(new byte[]{}, 55), new StringBuilder(StringDecoder.decode(new byte[]{}, 102)).append(clickNum).toString());

            if (adStyle == 19 || adStyle == 20 || adStyle == 21) {

                int sizePx = DensityUtil2.dpToPx(getContext(), 25.0F);
                ViewGroup.LayoutParams adCloseViewLayoutParams = closeView.getLayoutParams();
                adCloseViewLayoutParams.width = sizePx;
                adCloseViewLayoutParams.height = sizePx;
                closeView.setLayoutParams(adCloseViewLayoutParams);
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 173));
            }
        } catch (Exception e) {

        }
    }

    public final void loadAdInfo() {
        try {
            String appName = currentAd.getAdName(); // 产品名称
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.kp);
                appNameView = (TextView) rootView.findViewById(R.id.ad_app_name);
                companyView = (TextView) rootView.findViewById(R.id.ad_company);
                appVersionView = (TextView) rootView.findViewById(R.id.ad_app_version);
                privacyView = (TextView) rootView.findViewById(R.id.ad_privacy);
                permissionView = (TextView) rootView.findViewById(R.id.ad_permission);
                introduceView = (TextView) rootView.findViewById(R.id.ad_introduce);

                relativeLayout.setVisibility(View.VISIBLE);

                String appVendor = currentAd.getAdCompany(); // 公司名称
                String appVersion = currentAd.getAdVersion(); // 版本号

                appNameView.setText(appName);
                companyView.setText(appVendor);
                appVersionView.setText(appVersion);

                Logger.logPlain(StringDecoder2.decode(new byte[]{}, 105), new StringBuilder(StringDecoder.decode(new byte[]{}, 76)).append(appName)
                        .append(StringDecoder.decode(new byte[]{}, 65)).append(appVendor).append(StringDecoder2.decode(new byte[]{}, 18)).append(appVersion).toString());

                // 隐私权限
                privacyView.setText(StringDecoder.decode(new byte[]{}, 180));
                privacyView.setOnClickListener(v -> onPrivacyClick(v));

                // 涉及权限
                permissionView.setText(StringDecoder2.decode(new byte[]{}, 12));
                permissionView.setOnClickListener(v -> onPermissionClick(v));

                // 功能介绍
                introduceView.setText(StringDecoder.decode(new byte[]{}, 62));
                introduceView.setOnClickListener(v -> onIntroduceClick(v));
            } else {
                Logger.logPlain(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 12));
            }
        } catch (Throwable ee) {
            ee.printStackTrace();
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 41), new StringBuilder(StringDecoder2.decode(new byte[]{}, 205)).append(ee).toString());
        }
    }

    /**
     * 透传广告数据项。
     */
    public static AdItem getAdDataForError(NativeAdView nativeAdView) {
        return nativeAdView.adData;
    }

    /**
     * 透传广告数据项。
     */
    public static AdItem getAdDataForClick(NativeAdView nativeAdView) {
        return nativeAdView.adData;
    }

    /**
     * 透传广告数据项。
     */
    public static AdItem getAdDataForSuccess(NativeAdView nativeAdView) {
        return nativeAdView.adData;
    }

    /**
     * 透传状态检查器。
     */
    public static StateChecker getStateChecker(NativeAdView nativeAdView) {
        return nativeAdView.stateChecker;
    }

    /**
     * 预绘制计数自增，返回自增前的值。
     */
    public static int incrementPreDrawCount(NativeAdView e) {
        return e.preDrawCount++;
    }

    /**
     * 透传预绘制计数。
     */
    public static int getPreDrawCount(NativeAdView e) {
        return e.preDrawCount;
    }

    /**
     * 透传广告样式。
     */
    public static int getAdStyle(NativeAdView e) {
        return e.adStyle;
    }

    /**
     * 透传内容视图。
     */
    public static View getContentView(NativeAdView e) {
        return e.contentView;
    }

    /**
     * 透传广告请求对象。
     */
    public static NativeAdData getAdRequest(NativeAdView e) {
        return e.currentAd;
    }

    /**
     * 透传缓存Bitmap。
     */
    public static Bitmap setCachedBitmap(NativeAdView e, Bitmap b) {
        e.bitmap = b;
        return b;
    }

    /**
     * 透传根视图。
     */
    public static View getRootView(NativeAdView e) {
        return e.rootView;
    }

    /**
     * 透传关闭布局。
     */
    public static FrameLayout getCloseLayout(NativeAdView n2) {
        return n2.closeLayout;
    }

    /**
     * 透传缓存Bitmap。
     */
    public static Bitmap getCachedBitmap(NativeAdView ten) {
        return ten.bitmap;
    }

    public final void adjustAdSize(final AdMediaContainer adView, FrameLayout.LayoutParams layoutParams) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder2.decode(new byte[]{}, 201));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        startValue = displayMetrics.heightPixels;

        if (screenWidth > startValue) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 11));
            isPortrait = 0;

            ViewGroup.LayoutParams nativeAdParams = adView.getLayoutParams();
            nativeAdParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            adView.setLayoutParams(nativeAdParams);
        } else {
            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 231));
            isPortrait = 1;
        }

        adView.setPortrait(isPortrait);

        // 横屏时动态计算宽度
        if (isPortrait == 0) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 214));

            preDrawCount = 0;
            if (adStyle == 2 || adStyle == 5) {
                View adChoices = rootView.findViewById(R.id.mo8);
                if (adChoices != null) {
                    ViewGroup.LayoutParams layoutParams1 = adChoices.getLayoutParams();
                    layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    adChoices.setLayoutParams(layoutParams1);
                }
            }

            /** *横向图片广告需要调整contentView的宽度* */
            adView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if (getPreDrawCount(NativeAdView.this) > 1) {
                        adView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    ViewGroup.LayoutParams params = getContentView(NativeAdView.this).getLayoutParams();
                    if (params != null) {
                        int leftPad = getContentView(NativeAdView.this).getPaddingLeft();
                        int rightPad = getContentView(NativeAdView.this).getPaddingRight();

                        int contentViewWidth;
                        if (getAdStyle(NativeAdView.this) >= 9 && getAdStyle(NativeAdView.this) <= 17) {
                            contentViewWidth = adView.getWidth() + leftPad + rightPad + (DensityUtil2.dpToPx(getContext(), 10.0F) * 2);
                        } else {
                            contentViewWidth = adView.getWidth() + leftPad + rightPad;
                        }

                        int rootViewHeight = getRootView(NativeAdView.this).getHeight();
                        int rootViewDesireWidth = rootViewHeight * 9 / 10;

                        ViewGroup.LayoutParams adViewParams = adView.getLayoutParams();

                        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 11), new StringBuilder(StringDecoder2.decode(new byte[]{}, 237)).append(contentViewWidth).append(StringDecoder.decode(new byte[]{}, 218)).append(adView.getHeight()).append(StringDecoder.decode(new byte[]{}, 85)).append(adView.getRatio()).toString());
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 46), new StringBuilder(StringDecoder.decode(new byte[]{}, 205)).append(contentViewWidth).append(StringDecoder.decode(new byte[]{}, 196)).append(rootViewDesireWidth).toString());
                        if (contentViewWidth < rootViewDesireWidth) {
                            // 放置到适量范围内，需要设置adView的宽度
                            if (getAdStyle(NativeAdView.this) >= 9 && getAdStyle(NativeAdView.this) <= 17) {
                                adViewParams.width = rootViewDesireWidth - leftPad - rightPad - (DensityUtil2.dpToPx(getContext(), 10.0F) * 2);
                            } else {
                                adViewParams.width = rootViewDesireWidth - leftPad - rightPad;
                            }
                            Logger.logInfo(StringDecoder.decode(new byte[]{}, 4), new StringBuilder(StringDecoder2.decode(new byte[]{}, 225)).append(adViewParams.width).toString());
                            adView.setRatio((float) adViewParams.width / adView.getHeight());
                            adView.setLayoutParams(adViewParams);
                            contentViewWidth = rootViewDesireWidth;
                        } else {
                            // contentView的宽度超过了desire，需要重新设置比例
                            float currRatio = (float) adView.getWidth() / (float) adView.getHeight();
                            // 目前比例和实际的差距超过1时进行修正
                            if (adView.getRatio() != 0.0F && (currRatio > adView.getRatio() + 1.0F || currRatio < adView.getRatio() - 1.0F)) {
                                Log.d(StringDecoder2.decode(new byte[]{}, 56), new StringBuilder(StringDecoder2.decode(new byte[]{}, 40)).append(adView.getRatio()).toString());
                                adViewParams.width = (int) (adView.getHeight() * adView.getRatio());
                                adView.setRatio(0.0F);
                                adView.setLayoutParams(adViewParams);

                                if (getAdStyle(NativeAdView.this) >= 9 && getAdStyle(NativeAdView.this) <= 17) {
                                    contentViewWidth = adViewParams.width + leftPad + rightPad + (DensityUtil2.dpToPx(getContext(), 10.0F) * 2);
                                } else {
                                    contentViewWidth = adViewParams.width + leftPad + rightPad;
                                }
                            } else if (adView.getRatio() == 0.0) {
                                Log.d(StringDecoder.decode(new byte[]{}, 120), new StringBuilder(StringDecoder.decode(new byte[]{}, 212)).append(adView.getRatio()).toString());
                                adViewParams.width = (int) (adView.getHeight() * 1.6);
                                adView.setRatio(1.6F);
                                adView.setLayoutParams(adViewParams);
                                Log.d(StringDecoder2.decode(new byte[]{}, 14), new StringBuilder(StringDecoder2.decode(new byte[]{}, 223)).append(adViewParams.width).append(StringDecoder.decode(new byte[]{}, 114)).append(adViewParams.height).toString());

                                if (getAdStyle(NativeAdView.this) >= 9 && getAdStyle(NativeAdView.this) <= 17) {
                                    contentViewWidth = adViewParams.width + leftPad + rightPad + (DensityUtil2.dpToPx(getContext(), 10.0F) * 2);
                                } else {
                                    contentViewWidth = adViewParams.width + leftPad + rightPad;
                                }
                            } else if (adView.getRatio() == 0.0) {
                                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 131), new StringBuilder(StringDecoder2.decode(new byte[]{}, 184)).append(adView.getRatio()).toString());
                                adViewParams.width = (int) (adView.getHeight() * 1.6);
                                adView.setRatio(1.6F);
                                adView.setLayoutParams(adViewParams);
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 159), new StringBuilder(StringDecoder.decode(new byte[]{}, 250)).append(adViewParams.width).append(StringDecoder2.decode(new byte[]{}, 56)).append(adViewParams.height).toString());

                                if (getAdStyle(NativeAdView.this) >= 9 && getAdStyle(NativeAdView.this) <= 17) {
                                    contentViewWidth = adViewParams.width + leftPad + rightPad + (DensityUtil2.dpToPx(getContext(), 10.0F) * 2);
                                } else {
                                    contentViewWidth = adViewParams.width + leftPad + rightPad;
                                }
                            } else if (adView.getRatio() == 0.0) {
                                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 146), new StringBuilder(StringDecoder.decode(new byte[]{}, 43)).append(adView.getRatio()).toString());
                                adViewParams.width = (int) (adView.getHeight() * 1.6);
                                adView.setRatio(1.6F);
                                adView.setLayoutParams(adViewParams);
                                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 2), new StringBuilder(StringDecoder.decode(new byte[]{}, 57)).append(adViewParams.width).append(StringDecoder.decode(new byte[]{}, 213)).append(adViewParams.height).toString());

                                if (getAdStyle(NativeAdView.this) >= 9 && getAdStyle(NativeAdView.this) <= 17) {
                                    contentViewWidth = adViewParams.width + leftPad + rightPad + (DensityUtil2.dpToPx(getContext(), 10.0F) * 2);
                                } else {
                                    contentViewWidth = adViewParams.width + leftPad + rightPad;
                                }
                            }
                        }

                        params.width = contentViewWidth;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

                        getContentView(NativeAdView.this).setLayoutParams(params);
                    }
                    incrementPreDrawCount(NativeAdView.this);
                    return false;
                }
            });
        }
    }

    public interface StateChecker {
        int checkState(AdItem adBean);
    }

    private void onPrivacyClick(View v) {
        currentAd.onViewClick(ad.core.mediation.nativeview.AdItem.ClickType.PRIVACY, v);
    }

    private void onPermissionClick(View v) {
        currentAd.onViewClick(ad.core.mediation.nativeview.AdItem.ClickType.PERMISSION, v);
    }

    private void onIntroduceClick(View v) {
        currentAd.onViewClick(ad.core.mediation.nativeview.AdItem.ClickType.INTRODUCE, v);
    }

    /**
     * 根据样式选择并加载布局。
     */
    public final void chooseLayoutRes() {
        adStyle = adData.getStyleId();

        switch (adStyle) {
            case 1:
                layoutResId = R.layout.inv;
                break;
            case 2:
                layoutResId = R.layout.u_b;
                break;
            case 3:
                layoutResId = R.layout.ial;
                break;
            case 4:
                layoutResId = R.layout.u34;
                break;
            case 5:
                layoutResId = R.layout.itq;
                break;
            case 6:
                layoutResId = R.layout.lcd;
                break;
            case 7:
                layoutResId = R.layout.e2y;
                break;
            case 8:
                layoutResId = R.layout.w6p;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.dgq;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.eg0;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.noc;
                break;
            case 15:
                layoutResId = R.layout.j8d;
                break;
            case 32:
                layoutResId = R.layout.ial;
                break;
            case 16:
            case 17:
            case 18:
            default:

                switch (adStyle) {
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        layoutResId = R.layout.ial;
                        break;
                    case 24:
                    case 25:
                    case 26:
                        layoutResId = R.layout.eg0;
                        break;
                    default:
                        adData.reportError(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 68));
                        adStyle = 3;
                        layoutResId = R.layout.ial;
                        break;
                }
                break;
        }

        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);

        if (!adData.getPlatform().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 175)) && !adData.getPlatform().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 119))) {
            setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 93)));
        }
    }

    /**
     * 调整样式15的布局顶部边距为44dp
     */
    public final void adjustTopMargin(AdMediaContainer frameLayout) {
        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        mediaParams.topMargin = DensityUtil2.dpToPx(getContext(), 44.0F) + mediaParams.topMargin;
        frameLayout.setLayoutParams(mediaParams);

        // 使顶部布局自适应高度
        RelativeLayout topRootView = (RelativeLayout) rootView.findViewById(R.id.top_layout);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topRootView.getLayoutParams();
        topParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        topParams.weight = 0.0F;
        topRootView.setLayoutParams(topParams);

        // 使布局展示满
        RelativeLayout desRootView = (RelativeLayout) rootView.findViewById(R.id.yqk);
        LinearLayout.LayoutParams desParams = (LinearLayout.LayoutParams) desRootView.getLayoutParams();
        desParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        desRootView.setLayoutParams(desParams);
    }
}
