/*
 * Loads native ads for AdItems and attaches loaded ads to the host's views. loadAD may delay the
 * first request so it starts 3 seconds after SDK init, and loadNativeAD issues the request through
 * an AdLoadListener that fills mNativeBeans. registerView wraps the ad layout in a
 * VivoNativeAdContainer and registers it with the NativeResponse. For video ads it keeps the video
 * view in a single tVideoView field, shared by all items. Activity resume, onPause, onDestroy and
 * closeMsg then start, pause or release that one view.
 */
package ad.banner.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.mhyymj.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import app.ad.helper.VivoAdInitializer;
import app.boot.init.SdkManager;
import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.util.toast.ViewUtils;
import ad.mediation.base.AdController;
import ad.mediation.base.AdItem;
import ad.core.mediation.nativeview.NativeAdData;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class NativeAdController {

    private static final String TAG = null;
    /**
     * Keyed by item id and package-private so AdLoadListener and CloseCallback can write and clear
     * it directly.
     */
    SparseArray<NativeAdData> mNativeBeans = new SparseArray<NativeAdData>();
    /**
     * Keyed by item id; its entries are removed on close and on timeout.
     */
    SparseArray<View> mNativeViews = new SparseArray<View>();
    /**
     * Decides in onResume whether the video is paused before it is restarted; it is set after
     * layout from the class name of the container's first child.
     */
    public boolean isQQVideo;
    /**
     * Holds only items whose ad was registered with a video view, keyed by item id.
     */
    private SparseArray<AdItem> msgParams = new SparseArray<AdItem>();
    /**
     * Activity current at the last registerView; the resume callback compares it by reference.
     */
    private Activity currentActivity;
    /**
     * Only the very first loadAD call is ever a candidate for the startup delay.
     */
    private boolean isFirstTime = true;
    /**
     * One slot for the whole controller, so registering a second video ad replaces the first in
     * all lifecycle handling.
     */
    private NativeVideoView tVideoView;
    private int plaqueWidth = -1;

    public NativeAdController() {

        // Of all these callbacks only resume acts, and only for the activity that was current at
        // the last registration.
        SdkManager.getSharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Precondition: nativeAdData.getData() must hold a NativeResponse; with null, a register error
     * is reported and no views are changed.
     */
    final void registerView(ViewGroup mLayout, List<View> clickViews, AdItem msg,
                            ViewGroup.LayoutParams layoutParams, NativeAdData nativeAdData) {
        NativeResponse response = (NativeResponse) nativeAdData.getData();
        if (response == null) {
            msg.reportRegisterError(StringDecoder.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 19), "", "");
            return;
        }
        currentActivity = AdController.getInstance().getCurrentActivity();
        final VivoNativeAdContainer container = new VivoNativeAdContainer(SdkManager.getSharedInstance().getApplication());
        // With a parent, the container takes the layout's place in the parent and the layout goes
        // inside it. Without one, the layout's children move into the container, which is then
        // added back into the layout.
        ViewGroup cacheParent = (ViewGroup) mLayout.getParent();
        if (cacheParent != null) {

            // Null params fall back to the layout's own params, so the container fills the same
            // slot the layout had.
            if (layoutParams == null) {
                layoutParams = mLayout.getLayoutParams();
            }
            cacheParent.removeView(mLayout);
            cacheParent.addView(container, layoutParams);
            container.addView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {

            // no parent: move the children into the ad container and add it to the layout
            List<View> buttons = new ArrayList<View>();
            List<ViewGroup.LayoutParams> buttonLayoutParams = new ArrayList<ViewGroup.LayoutParams>();
            // Children are gathered first because removing them inside the index loop would shift
            // the indexes and skip views.
            for (int ii = 0; ii < mLayout.getChildCount(); ii++) {
                buttons.add(mLayout.getChildAt(ii));
                buttonLayoutParams.add(mLayout.getChildAt(ii).getLayoutParams());
            }
            for (int ii = 0; ii < buttons.size(); ii++) {
                // Each move has its own try, so a failing child is logged and skipped while the
                // rest still move.
                try {
                    View button = buttons.get(ii);
                    mLayout.removeView(button);
                    container.addView(button, buttonLayoutParams.get(ii));
                } catch (Exception error) {
                    Logger.logPlain(StringDecoder.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 16) + error.getMessage());
                }
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mLayout.addView(container, params);
        }
        // Only the video render type with a non-null media view takes the three-argument
        // registration; otherwise control falls through to the plain call below.
        if (TextUtils.equals(nativeAdData.getRenderType(), StringDecoder.decode(new byte[]{}, 3))) {
            final NativeVideoView videoView = (NativeVideoView) nativeAdData.getMediaView();
            if (videoView != null) {
                tVideoView = videoView;
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // The listener removes itself so the check runs only on the first layout
                        // pass.
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View applyText = container.findViewById(R.id.ctk);
                        // When the container is empty or has no R.id.ctk view, isQQVideo keeps
                        // whatever value it had before.
                        if (container.getChildCount() > 0 && applyText != null) {

                            String classz = container.getChildAt(0).getClass().getName();
                            boolean IS_BY_QQ_SDK = classz.contains(StringDecoder2.decode(new byte[]{}, 99));
                            if (IS_BY_QQ_SDK) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                msgParams.put(msg.getId(), msg);
                response.registerView(container, container, videoView);
                // Return skips the two-argument registration below, so the response is registered
                // once.
                return;
            }
        }
        response.registerView(container, container);
    }

    /**
     * Clears every per-id trace of the item and recycles its view before removing it; the shared
     * tVideoView is left untouched.
     */
    public void clearTimeOutAd(AdItem msg) {
        int id = msg.getId();
        mNativeBeans.remove(id);
        msgParams.remove(id);
        View view = mNativeViews.get(id);
        ViewUtils.recycle(view);
        mNativeViews.remove(msg.getId());
    }

    /**
     * The msg argument is not consulted: whichever item closes, the shared video is paused,
     * released and nulled, so later lifecycle calls skip it.
     */
    public void closeMsg(AdItem msg) {

        if (tVideoView != null) {

            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 112));
        }
        isQQVideo = false;
    }

    public void loadAD(final AdItem msg) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 163) + msg.getId() + StringDecoder2.decode(new byte[]{}, 63) + msg.getAdType());
        if (isFirstTime) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 10));
            isFirstTime = false;
            // Example: init 1200 ms ago gives a delay of 1800 ms; an elapsed time of 0 or below,
            // or of 3000 ms or more, loads at once.
            long initTime = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            // delay the first load until the SDK has been initialised for 3 seconds
            if (initTime < 3000 && initTime > 0) {
                ThreadUtils2.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 104));
                                loadNativeAD(msg);
                            }
                        }, 3000 - initTime);
                return;
            }

        }
        loadNativeAD(msg);
    }

    public void loadNativeAD(final AdItem msg) {
        // An item whose named parameter equals the skip value is never requested.
        if (TextUtils.equals(msg.getParam(StringDecoder.decode(new byte[]{}, 21)), StringDecoder.decode(new byte[]{}, 183))) {
            return;
        }
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 52) + msg.getId() + StringDecoder2.decode(new byte[]{}, 161) + msg.getAdType());
        NativeAdParams.Builder builder = new NativeAdParams.Builder(msg.getPositionId());
        // Every call builds a fresh VivoNativeAd and listener on the active activity, so parallel
        // loads for different items do not share state.
        VivoNativeAd nativeAd = new VivoNativeAd(SdkManager.getSharedInstance().getActiveActivity(), builder.build(), new AdLoadListener(this, msg));
        nativeAd.loadAd();
    }

    public void onDestroy() {

        // Releases the shared video and resets isQQVideo, but tVideoView still holds the released
        // view.
        if (tVideoView != null) {

            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {

        if (tVideoView != null) {

            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 137));
            tVideoView.pause();
        }
    }

    public void onResume() {

        if (tVideoView != null) {

            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 140) + isQQVideo);
            try {
                // If isQQVideo is false the view is paused before start; in both cases start is
                // called, and any Throwable is only printed.
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
