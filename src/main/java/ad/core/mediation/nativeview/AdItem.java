/*
 * Holds one native ad's content as public fields that an SDK adapter fills in directly, with plain
 * getters for the views that draw it. The constructor keeps only the position object the ad was
 * loaded for and does not store the Context. Binding to a view goes through registerView, which
 * passes the view and its clickable children to whatever AdRegisterCallback the adapter has set,
 * so nothing is bound until that callback exists. destory drops the references that hold views,
 * bitmaps and SDK data, and after it runs getMediaView and getBigBitmap return null.
 */
package ad.core.mediation.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.assets.loader.Logger;

/**
 * The base of a native ad's data (NativeAdData): the texts, images, logo and media view an ad SDK fills in,
 * the ad position it was loaded for, and the callbacks that bind it to a view.
 */
public class AdItem {
    public String mTitle;
    public String mDesc;
    public String mButtonText;
    public String mIconUrl;
    /**
     * Starts as an empty list rather than null, so callers such as AdController.getNativeData can
     * call isEmpty without a null check.
     */
    public List<String> mImageList = new ArrayList<>();
    public Bitmap mLogoBitmap;
    public Bitmap mBigBitmap;
    public View mediaView;
    public String renderType;
    /**
     * The SDK's own ad object, held untyped; in this class only destory touches it.
     */
    public Object data;
    public ad.mediation.base.AdItem mADParam;
    public MediaListener mMediaListener;
    public RegisterListener mRegisterListener;
    public AdRegisterCallback mRegisterViewListener;
    public DownloadListener2 mDownloadListener;
    public String mAdSource;
    public String mAdName;
    public String mAdCompany;
    public String mAdVersion;

    public AdItem(Context context, ad.mediation.base.AdItem adParam) {
        this.mADParam = adParam;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public View getMediaView() {
        return mediaView;
    }

    public ad.mediation.base.AdItem getADParam() {
        return mADParam;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public String getRenderType() {
        return renderType;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public Bitmap getBigBitmap() {
        return mBigBitmap;
    }

    public void setBigBitmap(Bitmap bitmap) {
        mBigBitmap = bitmap;
    }

    public String getAdSource() {
        return mAdSource;
    }

    public String getAdName() {
        return mAdName;
    }

    public String getAdCompany() {
        return mAdCompany;
    }

    public String getAdVersion() {
        return mAdVersion;
    }

    public void setDownloadListener(DownloadListener2 listener) {
        mDownloadListener = listener;
    }

    // Binds the view for exposure and clicks through the SDK side's callback.
    public void registerView(NativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        // With no callback set the call does nothing, so the view gets no exposure or click
        // binding.
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerAd(adView, clickViews, layoutParams);
        }
    }

    // A click on the app-info line (privacy, permissions, introduction).
    public void onViewClick(ClickType type, View view) {
        // Only logs the click type; no listener is told.
        Logger.logInfo("NativeAdData", "app info click " + type);
    }

    /**
     * Clears only the media view, the raw data, the big image and the register and download
     * callbacks. The texts, image URLs, logo bitmap, media listener and position are kept, so
     * their getters still return values afterwards.
     */
    public void destory() {
        mediaView = null;
        data = null;
        mBigBitmap = null;
        mRegisterViewListener = null;
        mDownloadListener = null;
    }

    public enum ClickType {PRIVACY, PERMISSION, INTRODUCE}

    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoError(int code, String msg);
    }

    public interface RegisterListener {
    }

    public interface AdRegisterCallback {
        void registerAd(NativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    public interface DownloadListener2 {
        void appInstalled();

        void downloadFinished();

        void downloadActive(int progress);

        void downloadFailed(int progress, String msg);
    }
}
