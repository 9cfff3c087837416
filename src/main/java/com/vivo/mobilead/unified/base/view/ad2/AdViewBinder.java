/*
 * Binds one ad's data to a template tree of views and drives its video, background and end page.
 * bindViews looks up the template's named child views once and caches each in a field. setAdData
 * stores the ad and its report context and may start a background-image load, whose blurred result
 * is kept in blurBitmap. fillAdViews then fills the rating, app name and icon from the ad's app
 * info. Each video call goes to the cached player only if one was found, so it does nothing before
 * bindViews or when the template lacks a player. The end page is a RelativeLayout made by
 * initViews and added to the host by showLoading; its overlay is built lazily, so callback and
 * prepare settings made earlier are applied when it is created.
 */
package com.vivo.mobilead.unified.base.view.ad2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.DownloadConfig;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.animation.AdTextView;
import com.vivo.mobilead.unified.base.vaf.widget.RatingView;
import com.vivo.mobilead.unified.base.vaf.widget.NativeVideoView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.util.cache.callback.CacheCallback;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdViewBinder {
    private ViewBase backgroundView;
    private NativeVideoView videoView;
    private NativeImage coverImage;
    public NativeText contentText;
    private ViewBase bottomView;
    private AdTextView bottomBar;
    private ViewBase adLayoutView;
    private NativeText headlineText;
    private NativeText titleText;
    private NativeImage iconImage;
    private RatingView ratingBar;
    private NativeText ratingText;
    private Context context;
    private AdInfo adModel;
    private int adPosition;
    private String sourceTag;
    private BackUrlInfo backUrlInfo;
    private int duration;
    /**
     * Written only from the blur callback in applyBlur; showBlurBackground falls back to a cached
     * or local image whenever this is null or recycled.
     */
    private Bitmap blurBitmap;
    // the reward page's end page: an H5 page over the template, shown when the video ends
    private RewardVideoView host;
    /**
     * Created lazily by overlay(); setCallback is the only other method that reads it, so a
     * callback set before creation is kept in webCallback and applied later.
     */
    private AdOverlayView overlay;
    private RelativeLayout endPage;
    private H5WebCallback webCallback;
    private boolean landingVideo;
    private boolean fullScreenStyle;
    /**
     * Set by show and switchToEndPage and cleared only by reset.
     */
    private boolean endPageShown;
    /**
     * Read only when the overlay is first created, so a later prepare does not load the ad into an
     * existing overlay.
     */
    private boolean prepared;
    private int clickType;

    public AdViewBinder(Context context){
        this.context = context;
    }

    /**
     * Does nothing until setAdData has stored an ad. Text views that the template already filled
     * are left alone; only empty ones receive the ad's values. The context parameter, not the
     * field, is used to load the icon drawable.
     */
    public void fillAdViews(Context context){
        if(adModel == null)
            return;

        AppInfo appInfo = adModel.getDownloadInfo();
        //无应用信息时隐藏相关视图
        if (appInfo == null) {
            if(ratingBar != null){
                ratingBar.setVisibility(2);
            }
            if(ratingText != null){
                ratingText.setVisibility(2);
            }
            if(bottomView != null){
                bottomView.setVisibility(2);
            }
            if(titleText != null){
                titleText.setVisibility(2);
            }
            if(iconImage != null){
                iconImage.setVisibility(2);
            }

            return;
        }

        //评分
        float score = 5.0f;
        if (appInfo != null) {
            score = appInfo.getScore();
            if (score < 4.0) {
                score = 4.0f;
            }
            if (score > 5) {
                score = 5.0f;
            }
        }
        if (ratingBar != null) {
            ratingBar.setRating(score);
        }
        //评分文案
        if (ratingText != null) {
            // Only an empty rating text is replaced, so a label set by the template takes
            // precedence over the computed score.
            if (com.vivo.advv.TextUtils.isEmpty(ratingText.getText())) {
                ratingText.setText(String.valueOf(score));
            }
        }

        //应用名称
        if (titleText != null) {
            if (com.vivo.advv.TextUtils.isEmpty(titleText.getText())) {
                String label = appInfo.getAppName();
                if (!com.vivo.advv.TextUtils.isEmpty(label)) {
                    // A fixed suffix is appended to the app name; an empty name leaves the title
                    // untouched.
                    titleText.setText(label + StringDecoder.decodeString(new byte[]{}, 156));
                }
            }
        }
        //应用icon
        if (iconImage != null) {
            // A local drawable is used only when the template gave the icon no source.
            if (com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                Drawable drawable = ImageUtils.loadDrawable(context, StringDecoder.decodeString(new byte[]{}, 131));
                iconImage.setImageDrawable(drawable,true);
            }
        }
    }

    public void setVideoAutoplay(boolean autoplay){
        if(videoView != null){
            videoView.setAutoPlay(autoplay);
        }
    }

    public void setVideoEnabled(boolean enable){
        if(videoView != null){
            videoView.setControlsVisible(enable);
        }
    }

    public void releaseVideo() {
        if(videoView != null){
            videoView.stop();
        }
    }

    public void setMuted(boolean muted) {
        if(videoView != null){
            videoView.setMute(muted);
        }
    }

    /**
     * The callback is dropped if bindViews found no player, because nothing here stores it for
     * later.
     */
    public void setVideoCallback(MediaCallback callback) {
        if(videoView != null){
            videoView.setMediaCallback(callback);
        }
    }

    /**
     * Each call resets the start position to 0 before play, so the video restarts from the
     * beginning rather than from any position given to setVideoProgress.
     */
    public void showVideoLayout(){
        if(adLayoutView != null){
            adLayoutView.setVisibility(1);
        }

        if(backgroundView != null){
            backgroundView.setVisibility(2);
        }

        if(videoView != null){
            videoView.setVisibility(1);
            videoView.setStartPosition(0);
            videoView.play();
        }
    }

    /**
     * Swaps the background and player visibilities set by showVideoLayout, then picks a bitmap:
     * the blurred one if it is still usable, otherwise the cached image for the bid extension's
     * landing URL, otherwise a local fallback image.
     */
    public void showBlurBackground(){
        if(adLayoutView != null){
            adLayoutView.setVisibility(1);
        }

        if(backgroundView != null){
            backgroundView.setVisibility(1);
        }

        if(videoView != null){
            videoView.setVisibility(2);
        }

        // adModel is dereferenced here without a null check, so setAdData must have run first.
        DownloadConfig downloadConfig = adModel.getBidInfoExt();
        String url = downloadConfig == null ? "" : downloadConfig.getLandingUrl();
        Bitmap b = blurBitmap;

        if (b == null || b.isRecycled()) {
            if (!TextUtils.isEmpty(url)) {
                b = CacheManager.getInstance().getBitmap(url);
            } else {
                b = null;
            }

            if (b == null) {
                b = ImageUtils.loadBitmap(context, StringDecoder.decodeString(new byte[]{}, 206));
            }
        }

        // A bitmap whose long side matches the screen orientation becomes the background image
        // directly; any other bitmap is tiled through a repeating BitmapShader. For example, in
        // portrait a 1080x1920 image is used as is, a 1920x1080 one is tiled, and a square image
        // is tiled in either orientation.
        if (b != null) {
            Paint p = null;
            boolean isLandscape = DeviceUtils.isLandscape(context);

            if (isLandscape) {
                if (b.getHeight() < b.getWidth()) {
                    //宽大于高时直接作为背景图
                } else {
                    p = new Paint();
                    p.setShader(new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }

            } else {
                if (b.getHeight() > b.getWidth()) {
                    //高大于宽时直接作为背景图
                } else {
                    p = new Paint();
                    p.setShader(new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }

            if (backgroundView != null) {
                if (p != null) {
                    backgroundView.setShaderPaint(p);
                } else {
                    backgroundView.setBackgroundImg(b);
                }
            }

        }
    }

    /**
     * show calls this after the end page has been placed on the host.
     */
    public void showEndCard(){
        if(bottomBar != null){
            bottomBar.bindAd(adModel);
        }
    }

    public void pauseVideo(){
        if(videoView != null){
            videoView.pause();
        }
    }

    /**
     * Returns false whenever the template has no such view.
     */
    public boolean isAdLayoutVisible(){
        if(adLayoutView != null){
            return adLayoutView.getVisibility() == 1;
        }
        return false;
    }

    public boolean isContentVisible(){
        if(contentText != null){
            return contentText.getVisibility() == 1;
        }

        return false;
    }

    /**
     * Passes the ad, source tag, back-URL info, position and duration to the player's bindAd.
     * Within this class, only showVideoLayout calls play.
     */
    public void playVideo(){
        if(videoView != null){
            videoView.bindAd(adModel,sourceTag,backUrlInfo,adPosition,duration);
        }
    }

    /**
     * Sets where the next play starts. showVideoLayout overwrites this with 0.
     */
    public void setVideoProgress(int progress){
        if(videoView != null){
            videoView.setStartPosition(progress);
        }

    }

    public void resumeVideo(){
        if(videoView != null){
            videoView.resume();
        }
    }

    public void showContent(){
        if(contentText != null){
            contentText.setVisibility(1);
        }
    }

    /**
     * The background load starts only when adModel's own landing URL is empty. loadBackgroundImage
     * takes its image URL from the bid extension, not from adModel.
     */
    private void loadBlurBitmap() {
        if(TextUtils.isEmpty(adModel.getLandingUrl())){
            loadBackgroundImage(adModel);
        }
    }

    /**
     * Only style types 2, 8 and 12 load a background; other types leave blurBitmap unset. When
     * checkPermission is true, the image is fetched through the callback-based cache and blurred
     * when it arrives. Otherwise, whatever the other cache holds at that moment is blurred; if
     * that is null, applyBlur ignores it.
     */
    private void loadBackgroundImage(AdInfo adInfo) {
        int type = adInfo.getStyleType();
        DownloadConfig extInfo = adInfo.getBidInfoExt();
        if (extInfo == null) return;
        String imageUrl = extInfo.getLandingUrl();

        if (type == 2 || type == 8 || type == 12) {
            boolean useCache = adInfo.checkPermission();

            if (useCache) {
                com.vivo.mobilead.util.cache.CacheManager.getInstance().loadWithCallback(imageUrl, new CacheCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap loaded) {
                        applyBlur(loaded);
                    }
                });
            } else {
                Bitmap bitmap = CacheManager.getInstance().getBitmap(imageUrl);
                applyBlur(bitmap);

            }
        }
    }

    /**
     * Returns early for a missing or recycled bitmap, for an ad without app info, and for app info
     * whose priority is 0.
     */
    private void applyBlur(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;

        if (adModel.getDownloadInfo() == null) return;

        if (adModel.getDownloadInfo().getPriority() == 0) return;

        boolean isLandscape = DeviceUtils.isLandscape(context);
        // Blurs only when the image's long side does not match the orientation, the same test
        // showBlurBackground uses to decide on tiling. For example, a 1920x1080 image in landscape
        // is left unblurred, while a square image is always blurred.
        boolean need = true;

        if (isLandscape) {
            //横屏
            if (bitmap.getWidth() > bitmap.getHeight()) {
                need = false;
            }
        } else {
            //竖屏
            if (bitmap.getWidth() < bitmap.getHeight()) {
                need = false;
            }
        }

        if (need) {
            // The blur runs asynchronously. Its result is stored only if the context is not a
            // finishing Activity and the bitmap is still usable, so a result that arrives after
            // the page has closed is dropped.
            BitmapUtils.blurAsync(bitmap, 1f, 20, new BitmapUtils.BitmapCallback() {
                @Override
                public void onSuccess(Bitmap b) {

                    if (!isActivityFinishing(context) && b != null && !b.isRecycled()) {
                        blurBitmap = b;
                    }
                }

                @Override
                public void onFailure() {
                    // A failed blur is only logged, and blurBitmap keeps its previous value.
                    LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 221), StringDecoder2.decodeString(new byte[]{}, 221));
                }
            });
        }
    }

    /**
     * Contexts that are not Activities are treated as never finishing.
     */
    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    public void showContentText() {
        if (contentText != null) {
            contentText.setVisibility(1);
        }
    }

    /**
     * Keeps a found view only if it has the expected type; a missing or mistyped view leaves its
     * field null, and the other methods check for null. The host is stored even when rootView is
     * null, so showLoading can still place the end page.
     */
    public void bindViews(RewardVideoView rewardVideoView, ViewBase rootView){
        this.host = rewardVideoView;
        if(rootView == null)
            return;

        adLayoutView = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 71));

        //背景图层
        backgroundView = rootView.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 127));

        if(adLayoutView != null){
            adLayoutView.setVisibility(View.VISIBLE);
        }

        if(backgroundView != null){
            backgroundView.setVisibility(View.VISIBLE);
        }

        //播放器
        ViewBase videoViewSrc = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 198));
        if (videoViewSrc instanceof NativeVideoView) {
            videoView = (NativeVideoView) videoViewSrc;
        }

        // 信息流图层
        ViewBase infoflowLayer = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 26));
        if(infoflowLayer != null){
            ViewBase headLine = infoflowLayer.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 218));
            if(headLine instanceof NativeText){
                headlineText = (NativeText) headLine;
            }

            ViewBase cover = infoflowLayer.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 225));
            if(cover instanceof NativeImage){
                coverImage = (NativeImage) cover;
            }

            // The bottom layer inside the infoflow layer is given visibility 2 as soon as it is
            // found.
            ViewBase bommonLayer = infoflowLayer.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 59));
            if(bommonLayer != null){
                bommonLayer.setVisibility(2);
            }
        }

        ViewBase contentViewSrc = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 145));
        if(contentViewSrc instanceof NativeText){
            final NativeText contentTextView = (NativeText) contentViewSrc;
            contentText = contentTextView;
            View nativeView = contentTextView.getNativeView();
            if(nativeView != null){
                // ACTION_DOWN is consumed only if the view is clickable by either flag. Consuming
                // it is what lets the matching ACTION_UP reach this listener, and that ACTION_UP
                // calls the host's onPageFinish.
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean canClick = contentTextView.isClickable() || contentTextView.isClick2();
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            return canClick;
                        }else if(event.getAction() == MotionEvent.ACTION_UP && canClick){
                            if(rewardVideoView != null){
                                rewardVideoView.onPageFinish();
                            }
                            return true;
                        }

                        // Other actions, and ACTION_UP when the view is not clickable, fall
                        // through to the view's own touch handling.
                        return false;
                    }
                });
            }

            //兜底文案
            if(com.vivo.advv.TextUtils.isEmpty(contentTextView.getText())){
                contentTextView.setText(StringDecoder2.decodeString(new byte[]{}, 110));
            }
        }

        ViewBase adLandingTextViewSrc = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 26));
        if(adLandingTextViewSrc instanceof AdTextView){
            bottomBar = (AdTextView) adLandingTextViewSrc;
        }

        //评分
        ViewBase ratingRatingViewSrc = rootView.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 235));
        if(ratingRatingViewSrc instanceof RatingView){
            ratingBar = (RatingView) ratingRatingViewSrc;
        }

        //评分文案
        ViewBase rateTextViewSrc = rootView.findViewBaseByName(StringDecoder2.decodeString(new byte[]{}, 157));
        if(rateTextViewSrc instanceof NativeText){
            ratingText = (NativeText) rateTextViewSrc;
        }

        //应用名称
        ViewBase appNameViewSrc = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 18));
        if(appNameViewSrc instanceof NativeText){
            titleText = (NativeText) appNameViewSrc;
        }

        //应用icon
        ViewBase icViewSrc = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 249));
        if(icViewSrc instanceof NativeImage){
            iconImage = (NativeImage) icViewSrc;
        }

        // Stored as a plain ViewBase with no type check; fillAdViews only changes its visibility.
        bottomView = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 214));
    }

    /**
     * The ad must be non-null, because it is dereferenced here and again in loadBlurBitmap. The
     * stored tag, back-URL info, position and duration are what playVideo and the overlay pass on
     * later.
     */
    public void setAdData(AdInfo adModel, String sourceTag, BackUrlInfo backUrlInfo, int adPosition, int duration) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceTag = sourceTag;
        adModel.getDefaultUrl();
        this.adPosition = adPosition;
        this.duration = duration;
        loadBlurBitmap();
    }

    public void hideBlurView(){
        if(adLayoutView != null){
            adLayoutView.setVisibility(2);
        }
    }

    /**
     * A null bitmap hides the cover rather than clearing it. The headline changes only for a
     * non-empty tag, so a null tag keeps the template's text.
     */
    public void setCoverBitmap(String tag,Bitmap bitmap){
        if(bitmap != null){
            if(coverImage != null){
                coverImage.setBitmap(bitmap);
            }
        }else{
            if(coverImage != null){
                coverImage.setVisibility(2);
            }
        }

        if(headlineText != null){
            if(!TextUtils.isEmpty(tag)){
                headlineText.setText(tag);
            }
        }
    }

    /**
     * The callback is kept even when no overlay exists yet, so overlay() can apply it on creation.
     */
    public void setCallback(H5WebCallback callback) {
        this.webCallback = callback;
        if (overlay != null) {
            overlay.setWebCallback(callback);
        }
    }

    /** Makes the end page's layer; its H5 overlay is built when the page is first shown. */
    public void initViews(Context context) {
        endPage = new RelativeLayout(context);
    }

    /** The ad's H5 end page is to be loaded with the page. */
    public void prepare() {
        prepared = true;
    }

    /**
     * Builds the overlay on first use only. The ad is loaded into it at that moment only if
     * prepare was called and setAdData has stored an ad, using the click type set so far.
     */
    private AdOverlayView overlay() {
        if (overlay == null) {
            overlay = new AdOverlayView(context);
            if (webCallback != null) {
                overlay.setWebCallback(webCallback);
            }
            if (prepared && adModel != null) {
                overlay.loadAd(adModel, sourceTag, backUrlInfo, clickType, adPosition);
            }
        }
        return overlay;
    }

    public void refresh() {
        fillAdViews(context);
    }

    /**
     * Detaches the end page from its parent, so the next showLoading adds it again; the overlay
     * and anything loaded into it are kept.
     */
    public void reset() {
        endPageShown = false;
        if (endPage != null && endPage.getParent() instanceof ViewGroup) {
            ((ViewGroup) endPage.getParent()).removeView(endPage);
        }
    }

    /** Puts the end page on the reward page (its H5 view starts on a blank page). */
    public void showLoading() {
        // Needs bindViews, which sets the host, and initViews, which makes endPage, to have run;
        // otherwise nothing is shown.
        if (host == null || endPage == null) {
            return;
        }
        // The layer is added only once, so repeated calls do not stack copies; it fills the host
        // in both directions.
        if (endPage.getParent() == null) {
            host.addView(endPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Every call hands the layer to the overlay again, passing the inverse of the full-screen
        // style.
        overlay().addViewsTo(endPage, !fullScreenStyle);
    }

    /** Shows the end page with the ad's end card filled in. */
    public void show() {
        showLoading();
        showEndCard();
        endPageShown = true;
    }

    /** The video is over: stop it and turn the template to its end state. */
    public void switchToEndPage() {
        // Unlike show, this leaves the end-page layer off the host and changes only the template's
        // own views.
        pauseVideo();
        showBlurBackground();
        endPageShown = true;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setLandingVideo(boolean landingVideo) {
        this.landingVideo = landingVideo;
    }

    public void setFullScreenStyle(boolean fullScreenStyle) {
        this.fullScreenStyle = fullScreenStyle;
    }

    public boolean isEndPageShown() {
        return endPageShown;
    }

    /** A landing video keeps playing on the end page. */
    public boolean isEndVideoPlaying() {
        // True only after show or switchToEndPage and before reset, and only when
        // setLandingVideo(true) was called.
        return landingVideo && endPageShown;
    }
}
