/*
 * A FrameLayout base for a native ad view: subclasses supply layout, media loading and binding
 * through the abstract hooks, and this class handles ad events and teardown. The constructor
 * stores the ad and calls initLayout only when the ad carries an ad item, so subclass setup runs
 * inside super construction, before subclass field initializers. A load event attaches the ad
 * unless the view already has a parent. A click schedules closing the ad through the shared proxy,
 * and a close event calls release(1), which clears the public fields that the hooks share.
 */
package ads.nativead.callback;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;
import ad.mediation.base.NativeAdProxy;
import ad.core.mediation.nativeview.NativeAdData;
import ad.core.mediation.nativeview.NativeAdView;
import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.util.toast.ViewUtils;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public abstract class AbstractAdView extends FrameLayout implements NativeAdEventListener {
    public Bitmap bitmap;
    public boolean clickable;
    public Animator animator;
    public NativeAdData currentAd;
    public NativeAdView.Builder adInfo;
    public AdItem adData;
    public NativeAdCloseListener closeListener;
    public List<AdItem> ads;
    public List<NativeAdData> pendingViews;
    /**
     * Created here, unlike the other lists, so release can clear it even when no view was ever
     * added.
     */
    public List<View> addedViews = new ArrayList<>();

    public abstract void setAdContent(AdHost host, String type);

    public abstract void attachView(View view);

    public abstract String getAdType();

    public abstract void attachAd(AdHost host);

    public abstract void bindAd(NativeAdView adInfo);

    public abstract void loadAdMedia(AdHost host);

    public abstract void initLayout();

    public abstract void showBitmap(Bitmap bitmap);

    public abstract boolean isReady();


    public AbstractAdView(@NonNull Context context, NativeAdData currentAd) {
        this(context, null, currentAd);
    }

    public AbstractAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData currentAd) {
        this(context, attrs, 0, currentAd);
    }

    /**
     * If currentAd or its ad item is null, initLayout is skipped and adData stays null, so later
     * onAdLoaded calls return without attaching anything.
     */
    public AbstractAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData currentAd) {
        super(context, attrs, defStyleAttr);
        this.currentAd = currentAd;
        if (currentAd != null && currentAd.getADParam() != null) {
            this.currentAd = currentAd;
            this.adData = currentAd.getADParam();
            initLayout();
        }
    }

    /**
     * Clears the view; mode 1 also notifies the close listener, reports the close
     * and releases the ad data.
     */
    public void release(int mode) {
        // Each cleanup step has its own try block, so a failure in one, such as cancelling the
        // animator, still lets the later steps run.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 20), e);
        }
        try {
            removeAllViews();
            ViewUtils.removeFromParent(this);
            addedViews.clear();
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 169), e);
        }
        // Only the field is cleared, and only for a bitmap that is not yet recycled; a recycled
        // one stays referenced.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        // Any mode other than 1 only empties and detaches the view, keeping the listener, the ad
        // data and currentAd for later use.
        if (mode == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (null != adData) {
                    // An id of -1 takes the else branch, which sends three tracking calls of types
                    // CLOSE, DISMISS and COMPLETE in place of reportClose.
                    if (adData.getAdId() != -1) {
                        adData.reportClose();
                    } else {
                        AdItem.track(adData.getTrackingUrls(StringDecoder.decode(new byte[]{}, 85)), AdItem.ReportType.CLOSE, adData.getTrackingParams());
                        AdItem.track(adData.getTrackingUrls(StringDecoder.decode(new byte[]{}, 199)), AdItem.ReportType.DISMISS, adData.getTrackingParams());
                        AdItem.track(adData.getTrackingUrls(StringDecoder.decode(new byte[]{}, 131)), AdItem.ReportType.COMPLETE, adData.getTrackingParams());
                    }
                    // Runs after either reporting branch, as long as adData was set.
                    adData.onClosed();
                }
            } catch (Exception e) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 159), e);
            }
            // Kept apart from the reporting block, so the references are still cleared when the
            // listener or the reporting throws.
            try {
                if (currentAd != null) {
                    currentAd.destory();
                    currentAd = null;
                }
                this.closeListener = null;
                this.adInfo = null;
                this.adData = null;
            } catch (Exception e) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 99), e);
            }
        }
    }

    @Override
    public void setCloseListener(NativeAdCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onAdClose() {
        release(1);
    }

    @Override
    public void onAdLoaded(AdHost adHost) {
        if (adData == null) {
            Logger.logPlain(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 46));
            return;
        }
        // A parent means the view is already placed, so an error is reported instead of attaching
        // the same view a second time.
        if (getParent() != null) {
            Logger.logPlain(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 131) + this);
            adData.reportError(StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 148), "", "");
            return;
        }
        attachAd(adHost);
    }

    @Override
    public void onClick() {
        // adData is read only when the runnable fires after 500 ms, so if release(1) has cleared
        // it by then, no close request is made.
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adData != null) {
                        NativeAdProxy.getInstance().closeNativeAdById(adData.getAdId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 175) + e);
                }
            }
        }, 500L);
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching does no cleanup of its own; the ad is released only through release or
        // onAdClose.
        super.onDetachedFromWindow();
    }
}
