/*
 * A vertical ad tile shows an icon, a one-line title and an action button, stacked and centred.
 * setupViews builds the three children once, from the constructors, and bindAd later fills them
 * from an AdInfo. Clicks on the whole tile, on the icon and on the button all go to the one
 * listener given to setOnADWidgetItemClickListener, each tagged with adType first. A click on the
 * tile itself builds its AdClickInfo from the coordinates that onTouchEvent saved at the last
 * ACTION_UP.
 */
package com.vivo.mobilead.unified.base.view.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.drawable.AppIconHelper;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AdClickDelegateView;
import com.vivo.mobilead.unified.base.view.clickable.ClickAdViewNative;
import com.vivo.mobilead.util.AdDisplayUtils;
import app.util.toast.DensityUtil2;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.cache.callback.CacheCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdWidgetView extends LinearLayout implements S8View {
    private ClickAdViewNative imageView;

    private TextView titleView;

    private AdClickDelegateView actionView;

    /**
     * View-local (touchX/touchY) and screen (raw) coordinates of the most recent ACTION_UP. Only
     * the tile's own click reads them. The icon and the button hand over AdClickInfo objects they
     * build themselves.
     */
    private float touchX;
    private float touchY;
    private float rawTouchX;
    private float rawTouchY;
    private AdWidgetClickListener clickListener;

    /**
     * Stays 0 unless the (Context, int) constructor is used. The listeners read this field at
     * click time, so assigning it after setupViews has run still takes effect.
     */
    private int adType;

    private boolean isWideScreen;
    private String decodedStringA = StringDecoder.decodeString(new byte[]{}, 211);
    private String decodedStringC = StringDecoder2.decodeString(new byte[]{}, 236);
    private String decodedStringE = StringDecoder2.decodeString(new byte[]{}, 133);

    public AdWidgetView(Context context,@Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public AdWidgetView(Context context, int adType) {
        // Chains through the three-argument constructor, so setupViews has already built the
        // children before adType is assigned.
        this(context, null);
        this.adType = adType;
    }

    public AdWidgetView(Context context,@Nullable AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        setupViews(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Saved before super.onTouchEvent because the superclass triggers the click from this same
        // up event, so onClick sees this gesture's coordinates and not the previous one's.
        if (event.getAction() == MotionEvent.ACTION_UP){
            this.touchX = event.getX();
            this.touchY = event.getY();
            this.rawTouchX = event.getRawX();
            this.rawTouchY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetItemClickListener(AdWidgetClickListener listener){
        clickListener = listener;
    }

    private void setupViews(Context context){
        // When getScreenType returns 1, the icon is 58.3dp and the button's top margin is 8dp.
        // Otherwise they are 48.6dp and 6dp.
        isWideScreen = DensityUtil2.getScreenType(context) == 1;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    AdClickInfo click;
                    // If building the info throws anything, for example in the NativeManager jump
                    // or area lookup, an empty AdClickInfo is sent instead, so the listener still
                    // fires but without coordinates or adType. The float coordinates are truncated
                    // by the int casts, so 12.7 becomes 12.
                    try {
                        // handlerJump(v) runs as part of building the click info, so the jump
                        // happens before the listener is told, and its result is recorded on the
                        // info.
                        click = AdClickInfo.create((int) rawTouchX, (int) rawTouchY, (int) touchX, (int) touchY, false, TrackCallback.CLICK).
                                setAdType(adType).setJumpResult(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable t) {
                        click = new AdClickInfo();
                    }
                    clickListener.onClick(v, click);
                }
            }
        });

        imageView = new ClickAdViewNative(context,DensityUtil2.dp2px(context,13));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int imageLen;
        if(isWideScreen){
            imageLen = DensityUtil2.dp2px(context,58.3f);
        }else{
            imageLen = DensityUtil2.dp2px(context,48.6f);
        }
        LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(imageLen,imageLen);

        imageView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                // The icon's own click info is passed on after its ad type is overwritten with
                // this tile's adType.
                if(clickListener != null){
                    adClickInfo.setAdType(adType);
                    clickListener.onClick(view, adClickInfo);
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        // Together with one line and an end ellipsis, long titles are cut off at about five ems.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 203)));

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = DensityUtil2.dp2px(context,6);

        actionView = new AdClickDelegateView(context);
        Drawable background = AppIconHelper.createRoundedBackground(context,12,StringDecoder2.decodeString(new byte[]{}, 137));
        actionView.setBackground(background);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        actionView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 217)));
        actionView.setGravity(Gravity.CENTER);
        actionView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(DensityUtil2.dp2px(context,67),DensityUtil2.dp2px(context,24));

        actionParams.topMargin = DensityUtil2.dp2px(context,6);
        if(isWideScreen){
            actionParams.topMargin = DensityUtil2.dp2px(context, 8);
        }else{
            actionParams.topMargin = DensityUtil2.dp2px(context, 6);
        }
        actionView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                // A click that arrives with no info object is dropped and never reaches the outer
                // listener.
                if(clickListener != null && adClickInfo != null){
                    adClickInfo.setAdType(adType);
                    clickListener.onClick(view, adClickInfo);
                }
            }
        });

        // The order of these addView calls sets the top-to-bottom order in the vertical layout:
        // icon, then title, then button.
        addView(imageView,imgLP);
        addView(titleView,titleLayoutParams);
        addView(actionView,actionParams);
    }

    public void bindAd(AdInfo adInfo){
        // A null ad returns early, so any earlier content stays on screen.
        if(adInfo == null){
            return;
        }
        String picUrl = AdDisplayUtils.getIconUrl(adInfo);
        String title = AdDisplayUtils.getTitle(adInfo);
        String actionTitle = AdDisplayUtils.getButtonText(getContext(), adInfo);
        // URLs with this suffix are loaded asynchronously as raw data; others come from the bitmap cache
        boolean matchesSuffix = !TextUtils.isEmpty(picUrl) && picUrl.endsWith(StringDecoder.decodeString(new byte[]{}, 129));
        if (matchesSuffix) {
            com.vivo.mobilead.util.cache.CacheManager.getInstance().loadWithCallback(picUrl, new CacheCallback() {
                @Override
                public void onDataLoaded(final String url, final byte[] datas, final File file) {
                    // post moves the image update onto the view's UI thread, whichever thread the
                    // cache callback runs on.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
							imageView.setImageData(datas, file);
                        }
                    });
                }

                @Override
                public void onFailed(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // If the asynchronous load fails, a bundled fallback image from
                            // ImageUtils is shown instead.
                            imageView.setImageBitmap(ImageUtils.loadBitmap(getContext(), StringDecoder2.decodeString(new byte[]{}, 6)));
                        }
                    });
                }
            });
        } else {
            // This lookup is synchronous. Empty URLs also come down this branch, because
            // matchesSuffix is false for them, and a missing entry falls back to a bundled image.
            Bitmap img = CacheManager.getInstance().getBitmap(picUrl);
            if (img == null) {
                imageView.setImageBitmap(ImageUtils.loadBitmap(getContext(), StringDecoder2.decodeString(new byte[]{}, 180)));
            } else {
                imageView.setImageBitmap(img);
            }
        }

        // The texts are set right away, even while the icon may still be loading in the
        // background.
        titleView.setText(title);
        actionView.setText(actionTitle);
    }
}
