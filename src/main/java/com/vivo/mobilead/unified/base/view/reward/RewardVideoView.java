/*
 * Hosts a rewarded-video ad built from a virtual-view template and runs its whole lifecycle:
 * playback, countdown, reward grant, show and exposure reports, clicks, dialogs and the end flow.
 * setAdData reads tuning values from the ad's bid config, binds the template through bindAdData,
 * registers this view as the template's event processor and starts the video. From then on
 * mediaCallback drives the countdown, reward verification, stall detection and the end of play,
 * while clicks come in through process or the ClickHandler callbacks and go out through
 * AdDispatcher. Closing goes through onCloseClicked to closeAd or a confirm dialog, and onPlayEnd
 * picks the end page, a landing page or a web activity. Flags such as rewardVerified,
 * processEnabled, dialogShowing and pendingResume are shared by these callbacks to keep them in
 * step.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.ActionSheetDialog;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.DownloadConfig;
import com.vivo.ad.model.TouchInfo;
import com.vivo.ad.view.AdDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.config.report.SdkVersion;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.track.AdModel;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.nnative.NativeAdManager;
import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.unified.base.vaf.ClickHandler;
import com.vivo.mobilead.unified.base.vaf.VafLayoutUtil;
import com.vivo.mobilead.unified.base.animation.AdTextView;
import com.vivo.mobilead.unified.base.animation.DualStateImage;
import com.vivo.mobilead.unified.base.animation.LottieNativeView;
import com.vivo.mobilead.unified.base.vaf.widget.NativeVideoView;
import com.vivo.mobilead.unified.base.vaf.widget.RatingView;
import com.vivo.mobilead.unified.base.view.HintView;
import com.vivo.mobilead.unified.base.view.ImageAdView;
import com.vivo.mobilead.unified.base.view.VideoAdView;
import com.vivo.mobilead.unified.base.view.dialog.AdViewController;
import com.vivo.mobilead.unified.base.view.dialog.listener.AdViewListener;
import com.vivo.mobilead.unified.base.view.dialog.model.AdViewItem;
import com.vivo.mobilead.unified.base.view.ad2.AdViewBinder;
import com.vivo.mobilead.unified.base.view.ad2.H5WebCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdDispatcher;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReportUtil2;
import com.vivo.mobilead.util.AdRules;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AppJumpUtils;
import com.vivo.mobilead.util.ClickUtils;
import com.vivo.mobilead.util.DelayReportManager;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * IEventProcessor delivers the template's view events to process, and ClickHandler receives clicks
 * from the bound LottieNativeView, which is given this object through setClickHandler in
 * bindAdData.
 */
public class RewardVideoView extends BaseRewardView implements IEventProcessor, ClickHandler {

    /**
     * Total length in milliseconds from the latest progress callback; onVideoFinished falls back
     * to it once videoView has been released.
     */
    public long duration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardAdListener;
    public ViewBase endCardView;
    /**
     * Set in bindAdData and nulled by releaseVideo, so every method copies it into a local and
     * checks for null before use.
     */
    public NativeVideoView videoView;
    public AdTextView adText;
    private NativeText titleView;
    private NativeImage iconView;
    private NativeImage actionImage;
    private NativeText buttonView;
    private NativeText countdownView;
    private NativeLine dividerView;
    public LottieNativeView lottieView;
    public DualStateImage dualImage;
    public AdInfo adInfo;
    public BackUrlInfo backUrlInfo;
    /**
     * A new single-thread executor is created on each video start; it shuts itself down after the
     * first positive position, and stopAll shuts it down as well.
     */
    private ScheduledExecutorService progressExecutor;
    public String sourceAppend;
    /**
     * Guards the video-loaded report in onVideoRendered so it is sent only once per view.
     */
    private boolean reportedFinish;
    public int sourceType;
    /**
     * Result of the last AdDispatcher.dispatchAdWithCallback call in handleClickAction; later
     * click reports reuse it as the jump result.
     */
    public int clickResult;
    /**
     * Last window-focus state; onVideoInterrupted reads it to choose between reloading now and
     * deferring the reload through pendingResume.
     */
    private boolean windowFocused;
    public String defaultUrl;
    /**
     * Resource name of the bound LottieNativeView; it is passed as an extra parameter to show,
     * exposure and click reports, and stays null when the template has no such view.
     */
    private String clickParam;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * App description taken from the bid extension in startVideo; an empty value stops the video
     * from being started and is also sent with the loaded report.
     */
    private String guideText;
    public boolean completed;
    /**
     * Chooses where the show is reported. 0 gives onAdShow in onVideoStart plus reportExposure
     * from the progress timer; 1 gives reportShow from the timer; 2 gives reportShow in
     * onVideoStart; 3 gives reportShow on the first pre-draw. startVideo forces it to 0 unless the
     * source type is 9 and a description is present.
     */
    private int playState;
    /**
     * Set by a video error; while true, onResume does nothing, and onCloseClicked and
     * jumpToLanding treat the play as cut short.
     */
    private boolean interrupted;
    private boolean rewardGranted;
    /**
     * True while a close, feedback or action-sheet dialog is up; onResume checks it so playback
     * does not resume behind the dialog.
     */
    public boolean dialogShowing;
    /**
     * Taken from bit 3 of the config's retry-times value in setAdData; it switches onCloseClicked
     * between its two close behaviors.
     */
    public boolean flagEnabled;
    /**
     * Marks a reload that could not happen at once, because the network was down on error or the
     * window lacked focus on interruption; onWindowFocusChanged or onResume carries it out later.
     */
    private boolean pendingResume;
    private AdDialog closeDialog;
    /**
     * Playback position saved on error; onResume restarts the video from it when pendingResume is
     * set.
     */
    private long savedPosition;
    public long currentPosition;
    private boolean landingVideo = false;
    public boolean muted = false;
    private boolean closed = false;
    private boolean endPageFailed = false;
    private boolean endPageLoaded = false;
    /**
     * Volatile because the reward can be granted from different callbacks; every path that grants
     * a reward checks it first and sets it, so onRewardVerify is issued at most once per grant
     * path.
     */
    public volatile boolean rewardVerified = false;
    /**
     * Set when playback crosses the threshold percentage or fails; onCloseClicked then shows the
     * confirm dialog instead of ending at once.
     */
    private boolean videoEnded = false;
    public boolean endCardClicked = false;
    /**
     * Progress percentage past which the bottom bar is shown or hidden; setAdData overwrites it
     * from the config's quality threshold.
     */
    private int thresholdPercent = 80;
    /**
     * A stall check runs on every Nth progress callback, N being this value; the config's skip
     * time replaces the default.
     */
    private int reportInterval = 5;
    /**
     * Seconds of play needed for the reward; it also caps the countdown, and a value of 0 grants
     * the reward as soon as the video starts.
     */
    private int maxSeconds = 30;
    private int progressTicks = 0;
    private long lastPosition = 0L;
    private int elapsedSeconds = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds to wait before the end page is shown a second time in showEndPage; 0 shows it at
     * once.
     */
    private long delaySeconds = 0L;
    /**
     * Gate for process: while false, template events are consumed but ignored. It is false from
     * setAdData until the video is prepared or fails, and again during the last 500 ms of play.
     */
    private boolean processEnabled = false;
    /**
     * Checked by the mute toggle in process; stopAll sets it back to true.
     */
    private boolean inputEnabled = true;
    private boolean reportedLoad = false;
    private boolean playFinished = false;
    /**
     * When false, bindAdData hides the video controls.
     */
    private boolean controlsVisible = true;
    /**
     * Timestamp of the show or exposure; DelayReportManager uses it as the key to schedule, cancel
     * and mark-clicked the delayed exposure report.
     */
    public long showTime = 0L;
    private AdDispatcher.AdCallback clickCallback;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    public MediaCallback mediaCallback;
    private AdDialog.Listener dialogListener;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private Context context;
    private AdContainer adContainer;
    private int adType;
    private boolean fullScreenStyle;
    private HintView hintView;
    private AdViewController<AdInfo> adViewController;
    public AdViewBinder viewBinder;

    /**
     * Builds every listener object before storing the context and container, so the callbacks
     * exist before setAdData can start playback. A type of 45 selects the full-screen style, which
     * changes how end-page errors and clicks are handled.
     */
    public RewardVideoView(Context context, AdContainer adContainer, int type) {
        super(context);
        this.clickCallback = new AdDispatcher.AdCallback() {

            @Override
            public void onAdHandled(AdInfo info) {
                // After the dispatcher has handled a click, a landing-video ad goes to the end
                // page and any other ad opens its landing page; in both cases the video has not
                // finished and clickType is 1.
                if (landingVideo) {
                    showEndPage(false, 1);
                } else {
                    jumpToLanding(false, 1);
                }
            }

            // Returns true on each branch that has already routed the click to the end page or the
            // landing page itself, and false otherwise.
            @Override
            public boolean shouldInterceptAd(AdInfo info) {
                if (landingVideo) {
                    showEndPage(false, 1);
                    return true;
                }

                // App-style ads open the landing page directly, and rewardGranted is set on the
                // way.
                if (info.isAppStyle()) {
                    rewardGranted = true;
                    jumpToLanding(false, 1);
                    return true;
                }

                AppInfo downloadInfo = info.getDownloadInfo();
                if (landingVideo && downloadInfo != null && downloadInfo.getCategory() == 1) {
                    showEndPage(false, 1);
                    return true;
                }

                // Matches a category-1 download of an app-style ad whose package is not installed
                // on the device.
                if (downloadInfo != null && downloadInfo.getCategory() == 1 && info.isAppStyle()
                        && !AppJumpUtils.isPackageInstalled(RewardVideoView.this.context, downloadInfo.getPackageName())) {
                    rewardGranted = true;
                    jumpToLanding(false, 1);
                    return true;
                }

                return false;
            }
        };
        this.showListener = new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                onDialogShow();
            }
        };
        this.dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        };
        // Playback events from NativeVideoView come in here and feed the reward, countdown,
        // reporting and end-of-play logic.
        this.mediaCallback = new MediaCallback() {

            // Makes sure the 500 ms click re-enable is posted only once for the life of this
            // callback object, even though many progress ticks fall inside the final 500 ms.
            public boolean sentDelayed = false;
            public Runnable delayedRunnable = new Runnable() {

                @Override
                public void run() {
                    enableClick();
                }
            };

            // Marks the play as ended and interrupted, turns clicks back on so the user can still
            // act, and keeps the position so a later onResume can restart from it. When the device
            // is offline the reload is deferred through pendingResume.
            @Override
            public void onVideoError(int what, int extra, String msg) {
                videoEnded = true;
                interrupted = true;
                enableClick();
                hideBottomBar();
                MediaListener listener = mediaListener;
                if (listener != null) {
                    listener.onVideoError(new VivoAdError(ErrorCodes.toAdErrorCode(what), msg));
                }
                NativeVideoView video = videoView;
                if (video != null) {
                    savedPosition = video.getPlayPosition();
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    pendingResume = true;
                }
                AdReportUtil2.reportVideoError(adInfo, 1, sourceAppend, defaultUrl);
            }

            // With the duration known, the countdown is set to min(duration seconds, maxSeconds)
            // with 0 elapsed. For example, a 45000 ms video with maxSeconds 30 shows 30.
            @Override
            public void onVideoPrepared() {
                computeRewardSeconds();
                setCountdownText(elapsedSeconds, 0L);
                enableClick();
            }

            @Override
            public void onVideoCompletion() {
                onVideoFinished();
            }

            @Override
            public void onVideoPause() {
                MediaListener listener = mediaListener;
                if (listener != null) {
                    listener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                MediaListener listener = mediaListener;
                if (listener != null) {
                    listener.onVideoPlay();
                }
            }

            // Runs on every start, including restarts after a reload, so the one-time reports are
            // guarded by their own flags.
            @Override
            public void onVideoStart() {
                NativeVideoView video = videoView;
                if (video != null) {
                    video.onPlayStarted();
                }
                MediaListener listener = mediaListener;
                if (listener != null) {
                    listener.onVideoStart();
                    mediaListener.onVideoPlay();
                }
                if (playState == 0) {
                    UnifiedVivoRewardVideoAdListener rewardListener = rewardAdListener;
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                }
                // A maxSeconds of 0 means no watch time is needed, so the reward is granted as
                // soon as play begins.
                if (!rewardVerified && maxSeconds == 0) {
                    rewardVerified = true;
                    UnifiedVivoRewardVideoAdListener rewardListener = rewardAdListener;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    hideBottomBar();
                }
                AdReportUtil2.reportVideoStart(adInfo, sourceAppend, defaultUrl, String.valueOf(SdkVersion.CODE));
                // The simple video-start report is sent only on the first start; the detailed
                // start report above it goes out on every start.
                if (!reportedLoad) {
                    reportedLoad = true;
                    AdReportUtil.reportSimple(adInfo, AdModel.VIDEO_START, sourceAppend);
                }
                if (playState == 2) {
                    reportShow();
                }
                showVideoHint();
                // The timer polls the position until it turns positive, then reports exposure or
                // show according to playState.
                startProgressTimer();
            }

            // A non-zero state reloads the video right away if the window has focus; otherwise the
            // reload waits for onWindowFocusChanged.
            @Override
            public void onVideoInterrupted(int state) {
                NativeVideoView video = videoView;
                if (video != null && state != 0) {
                    if (windowFocused) {
                        video.reload();
                    } else {
                        pendingResume = true;
                    }
                }
            }

            // Stores position and total for the fallbacks used once videoView is gone, then runs
            // the stall check, the reward check, the countdown update and the threshold check in
            // that order.
            @Override
            public void onVideoProgress(long position, long total) {
                currentPosition = position;
                duration = total;
                // Inside the last 500 ms, clicks are blocked and turned back on 500 ms later. For
                // example, total 30000 and position 29600 leaves 400 ms, so the gate closes.
                if (total - position <= 500L) {
                    disableClick();
                    if (!sentDelayed) {
                        sentDelayed = true;
                        postDelayed(delayedRunnable, 500L);
                    }
                }
                progressTicks = progressTicks + 1;
                // The position is compared with the one saved at the previous check. If it moved
                // less than 1000 ms the video counts as stuck: playback stops, error 40221 goes to
                // the listener and the end flow runs. lastPosition starts at 0, so if the first
                // check still sees a position under 1000 ms, that also counts as a stall.
                if (progressTicks % reportInterval == 0) {
                    // the position has not moved since the last check: the playback is stuck
                    if (Math.abs(lastPosition - position) < 1000L) {
                        stopAll();
                        MediaListener listener = mediaListener;
                        if (listener != null) {
                            listener.onVideoError(new VivoAdError(40221, StringDecoder.decodeString(new byte[]{}, 229)));
                        }
                        NativeVideoView video = videoView;
                        if (video != null) {
                            video.showError();
                        }
                        onPlayEnd(adInfo);
                        return;
                    }
                    lastPosition = position;
                }
                // The reward is granted once the whole seconds played reach maxSeconds. For
                // example, with maxSeconds 30 a position of 30200 ms gives 30, which qualifies.
                if (!rewardVerified && position / 1000L >= maxSeconds) {
                    rewardVerified = true;
                    UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
                    if (listener != null) {
                        listener.onRewardVerify();
                    }
                    hideBottomBar();
                }
                // The countdown shows elapsedSeconds minus the whole seconds played, and stops
                // updating once the reward is granted.
                if (!rewardVerified) {
                    setCountdownText(elapsedSeconds, position / 1000L);
                }
                // The threshold is reached when (position + 1000) / total is greater than
                // thresholdPercent / 100. With total 30000 and threshold 80, position 23000 gives
                // exactly 0.8 and does not qualify, while 23001 does; past that point the bar
                // hides if the reward is granted and shows otherwise.
                if (!videoEnded && (float) (position + 1000L) / total > thresholdPercent / 100.0F) {
                    videoEnded = true;
                    if (rewardVerified) {
                        hideBottomBar();
                    } else {
                        showBottomViews();
                    }
                }
            }

            @Override
            public void onVideoRendered() {
                // Only the first rendered frame reports the load time, and 0 is used when the
                // video view has already been released.
                if (!reportedFinish) {
                    reportedFinish = true;
                    NativeVideoView video = videoView;
                    long loadDuration = video == null ? 0L : video.getLoadDuration();
                    AdReportUtil2.reportVideoLoaded(adInfo, sourceAppend, defaultUrl, String.valueOf(SdkVersion.CODE), loadDuration, guideText);
                }
            }
        };
        // Feedback dialogs report show and dismiss here, and these go into the same pause and
        // resume pairing as the other dialogs.
        this.dialogListener = new AdDialog.Listener() {

            @Override
            public void dismiss() {
                onDialogDismiss();
            }

            @Override
            public void onShow() {
                onDialogShow();
            }
        };
        // Removes itself on the first pre-draw, so it fires once per attach and reports the show
        // only when playState is 3.
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                if (playState == 3) {
                    reportShow();
                }
                return true;
            }
        };
        this.context = context;
        this.adContainer = adContainer;
        this.adType = type;
        // Type 45 selects the full-screen style, which the end-page callback in setAdData checks.
        this.fullScreenStyle = type == 45;
        hintView = new HintView(context);
        // This is a default; setAdData may replace it with a VideoAdView depending on the bid
        // config.
        adViewController = new ImageAdView(context);
        viewBinder = new AdViewBinder(context);
    }

    private void disableClick() {
        processEnabled = false;
    }

    /**
     * Notifies the listener, records showTime both on the ad and as a view tag, then sends the
     * show report together with this view's global rectangle.
     */
    private void reportShow() {
        UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
        if (listener != null) {
            listener.onAdShow();
        }
        setTag(538120228, Long.valueOf(showTime = System.currentTimeMillis()));
        adInfo.setCostTime(showTime);
        adInfo.setReportTime(showTime);
        AdReportUtil2.reportShow(adInfo, sourceAppend, defaultUrl, String.valueOf(SdkVersion.CODE), 1, clickParam, playState);
        int[] rect = AdViewUtils.getGlobalRect(this);
        AdReportUtil.reportWithPosition(adInfo, AdModel.SHOW, rect[0], rect[1], rect[2], rect[3], sourceAppend);
        NativeAdManager.notifyShow();
    }

    /**
     * Does nothing once onPlayEnd has set closed; otherwise it shows one of two hint texts,
     * depending on whether the end card or end page is showing.
     */
    public void showTip() {
        if (!closed && getContext() != null) {
            setHintText(isEndCardShowing() ? StringDecoder2.decode(new byte[]{}, 202)
                    : StringDecoder.decodeString(new byte[]{}, 91));
        }
    }

    /**
     * Sets the countdown and divider to visibility value 2 and the button to value 1. Each call is
     * skipped when the view already has that value.
     */
    public void hideBottomBar() {
        if (countdownView != null && countdownView.getVisibility() != 2) {
            countdownView.setVisibility(2);
        }
        if (dividerView != null && dividerView.getVisibility() != 2) {
            dividerView.setVisibility(2);
        }
        if (buttonView != null && buttonView.getVisibility() != 1) {
            buttonView.setVisibility(1);
        }
    }

    public void showEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(1);
        }
    }

    /**
     * A new action listener is installed on every call. Code 501 closes, 502 resumes, 503 and 505
     * are click-throughs that also grant the reward, and 504 skips.
     */
    public void showCloseDialog() {
        adViewController.setActionListener(new AdViewListener() {

            @Override
            public void onAction(int code, AdViewItem item, TrackCallback trackCallback) {
                AdInfo info = adInfo;
                switch (code) {
                    case 501:
                        closeAd();
                        break;
                    case 502:
                        onResume();
                        break;
                    case 503:
                        if (info != null && item != null) {
                            // The click-through from the close dialog goes through the callback
                            // path and grants the reward through rewardOnce.
                            handleInteraction(item.getX(), item.getY(), code, adInfo, trackCallback);
                        }
                        break;
                    case 504:
                        if (info != null) {
                            skipAd();
                        }
                        break;
                    case 505:
                        if (info != null) {
                            handleExtraClick(item.getX(), item.getY(), code, info, trackCallback);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // These listeners route to onDialogShow and onDialogDismiss, which pause and resume
        // playback while the dialog is up.
        adViewController.setOnDismissListener(dismissListener);
        adViewController.setOnShowListener(showListener);
        adViewController.show();
    }

    /**
     * Sets the countdown, divider and button to visibility value 1 when the threshold is crossed
     * before the reward has been granted.
     */
    public void showBottomViews() {
        if (countdownView != null && countdownView.getVisibility() != 1) {
            countdownView.setVisibility(1);
        }
        if (dividerView != null && dividerView.getVisibility() != 1) {
            dividerView.setVisibility(1);
        }
        if (buttonView != null && buttonView.getVisibility() != 1) {
            buttonView.setVisibility(1);
        }
    }

    public void showVideoHint() {
        HintView hint = this.hintView;
        if (hint == null) {
            return;
        }
        hint.showHint(StringDecoder2.decode(new byte[]{}, 24));
    }

    /**
     * Keeps the raw screen coordinates of the latest touch; the one-argument dispatchClick puts
     * them into its click info in place of the coordinates it was given.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        lastTouchX = (int) event.getRawX();
        lastTouchY = (int) event.getRawY();
        return handled;
    }

    /**
     * The pre-draw listener is added on attach and removed on detach, so it never outlives the
     * view tree it was added to.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * A deferred reload runs on the first focus gain after an interruption or an offline error,
     * and the flag is then cleared so it happens only once.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            NativeVideoView video = videoView;
            if (pendingResume && video != null) {
                video.reload();
                pendingResume = false;
            }
        }
    }

    /**
     * Returns true for any event that carries both a ViewBase and a container, so such events are
     * consumed even when no branch matches or clicks are gated off; false is returned only when
     * they are missing.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData != null) {
            ViewBase viewBase = eventData.mVB;
            if (viewBase != null && eventData.mContainer != null) {
                if (!processEnabled) {
                    return true;
                }
                String action = viewBase.getAction();
                int clickX = eventData.rawX;
                int clickY = eventData.rawY;
                int touchX = eventData.x;
                int touchY = eventData.y;
                String logMsg = StringDecoder.decodeString(new byte[]{}, 11) + action + StringDecoder.decodeString(new byte[]{}, 57) + eventData.mView.getVisibility() + StringDecoder.decodeString(new byte[]{}, 229) + eventData.mVB.decideFinalVisibility();
                VOpenLog.d(StringDecoder2.decode(new byte[]{}, 206), logMsg);
                String trackParam = "";
                // The click action dispatches through handleClickAction with clickCallback. A
                // tracking value is read from the action's JSON parameter, and when parsing fails
                // it is logged and the value stays empty.
                if (StringDecoder2.decode(new byte[]{}, 135).equals(action)) {
                    boolean autoDownload = eventData.mVB.isAutoDL();
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        String param = eventData.mVB.getActionParam();
                        if (!com.vivo.advv.TextUtils.isEmpty(param)) {
                            try {
                                JSONObject json = new JSONObject(param);
                                trackParam = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 56), json);
                            } catch (Exception e) {
                                LogUtils.error(StringDecoder2.decode(new byte[]{}, 99), "" + e.getMessage());
                            }
                        }
                    }
                    handleClickAction(null, new AdClickInfo().setAutoDownload(autoDownload).setRawX(clickX).setRawY(clickY).setX(touchX).setY(touchY)
                            .setTrackCallback(TrackCallback.CLICK), trackParam, clickParam, clickCallback);
                } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                    eventData.mVB.isAutoDL();
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        try {
                            JSONObject json = new JSONObject(eventData.mVB.getActionParam());
                            trackParam = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 162), json);
                        } catch (Exception e) {
                            LogUtils.error(StringDecoder.decodeString(new byte[]{}, 134), StringDecoder.decodeString(new byte[]{}, 41) + e.getMessage());
                        }
                    }
                    AdClickInfo clickInfo = new AdClickInfo().setRawX(clickX).setRawY(clickY).setX(touchX).setY(touchY).setJumpResult(clickResult)
                            .setSourceAppend(sourceAppend).setDefaultUrl(defaultUrl).setReportType(1).setTrackCallback(TrackCallback.CLICK);
                    AdReportUtil2.reportClick(adInfo, clickInfo, trackParam, String.valueOf(SdkVersion.CODE), "", -1, clickParam);
                }
                // The action sheet opens only when actionImage exists and has visibility value 1.
                // The action returns early, so none of the later actions are checked for it.
                if (StringDecoder.decodeString(new byte[]{}, 56).equals(action)) {
                    ViewBase image = actionImage;
                    if (image != null && image.getVisibility() == 1) {
                        float offset = 0.0F;
                        // Position 2 maps to 80 and 3 to 48, and anything else stays at 17; these
                        // values equal Android's Gravity BOTTOM, TOP and CENTER. The offset comes
                        // from the same JSON, and on a parse error the defaults of 17 and 0 are
                        // kept.
                        int gravity = 17;
                        if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                            try {
                                JSONObject json = new JSONObject(eventData.mVB.getActionParam());
                                int position = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 45), json);
                                if (position == 2) {
                                    gravity = 80;
                                } else if (position == 3) {
                                    gravity = 48;
                                } else {
                                    gravity = 17;
                                }
                                offset = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[]{}, 32), json);
                            } catch (Exception e) {
                                LogUtils.error(StringDecoder.decodeString(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 245) + e.getMessage());
                            }
                        }
                        new ActionSheetDialog.Builder(context).setResponse(adInfo).setSlotId(sourceAppend).setOnShowListener(showListener).setOnDismissListener(dismissListener).showAt(gravity, offset);
                    }
                    return true;
                }
                if (StringDecoder.decodeString(new byte[]{}, 154).equals(action)) {
                    // The play and pause actions find the video by name inside the template rather
                    // than using the videoView field.
                    ViewBase virtualView = eventData.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase target = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 43));
                        if (target instanceof NativeVideoView) {
                            ((NativeVideoView) target).play();
                        }
                    }
                } else if (StringDecoder2.decode(new byte[]{}, 142).equals(action)) {
                    ViewBase virtualView = eventData.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase target = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 189));
                        if (target instanceof NativeVideoView) {
                            ((NativeVideoView) target).pause();
                        }
                    }
                }
                if (StringDecoder2.decode(new byte[]{}, 251).equals(action)) {
                    // The mute toggle is ignored while inputEnabled is false.
                    if (!inputEnabled) {
                        return true;
                    }
                    ViewBase virtualView = eventData.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase target = virtualView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 41));
                        if (target instanceof NativeVideoView) {
                            // Flips muted and applies it to the named video. The toggle image then
                            // shows its first state when muted and its second state otherwise, the
                            // same mapping bindAdData uses.
                            muted = !muted;
                            ((NativeVideoView) target).setMute(muted);
                            ViewBase toggle = virtualView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 135));
                            if (toggle instanceof DualStateImage) {
                                DualStateImage dual = (DualStateImage) toggle;
                                if (muted) {
                                    dual.showFirst();
                                } else {
                                    dual.showSecond();
                                }
                            }
                        }
                    }
                } else if (StringDecoder.decodeString(new byte[]{}, 220).equals(action)) {
                    // Both feedback actions report the feedback click; one opens the dialog with
                    // type 1 and the other with type 0.
                    AdReportUtil2.reportFeedbackClick(adInfo, sourceAppend);
                    showFeedbackDialog(1);
                } else if (StringDecoder2.decode(new byte[]{}, 87).equals(action)) {
                    AdReportUtil2.reportFeedbackClick(adInfo, sourceAppend);
                    showFeedbackDialog(0);
                } else if (StringDecoder2.decode(new byte[]{}, 254).equals(action)) {
                    VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 52), StringDecoder.decodeString(new byte[]{}, 235));
                    // The close action goes through onCloseClicked, which may end play or show the
                    // confirm dialog.
                    handleClose();
                } else if (StringDecoder2.decode(new byte[]{}, 172).equals(action)) {
                    VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 57), StringDecoder.decodeString(new byte[]{}, 254));
                    onPageFinish();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardAdListener = listener;
    }

    /**
     * Polls every 100 ms on its own thread until the position turns positive. The position comes
     * from the live video or from the cached currentPosition, and the timer shuts itself down
     * after one report.
     */
    private void startProgressTimer() {
        (progressExecutor = new ScheduledThreadPoolExecutor(1)).scheduleAtFixedRate(new SafeRunnable() {

            @Override
            public void safelyRun() {
                NativeVideoView video = videoView;
                int position = video == null ? (int) currentPosition : video.getCurrentPosition();
                if (position > 0) {
                    if (playState == 0) {
                        reportExposure();
                    }
                    if (playState == 1) {
                        reportShow();
                    }
                    progressExecutor.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void closeAd() {
        closeAd(false);
    }

    private void enableClick() {
        processEnabled = true;
    }

    /**
     * Grants the reward only if it has not been granted yet, and returns true only when this call
     * notified a listener. It returns false when the reward was already granted or no listener is
     * set.
     */
    private boolean rewardOnce() {
        boolean verified = this.rewardVerified;
        boolean notified = false;
        if (!verified) {
            this.rewardVerified = true;
            UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
            if (listener != null) {
                listener.onRewardVerify();
                notified = true;
            }
            hideBottomBar();
        }
        return notified;
    }

    /**
     * True when the button has visibility value 1 or the binder reports its end page as shown.
     */
    private boolean isEndCardShowing() {
        if (buttonView != null && buttonView.getVisibility() == 1) {
            return true;
        }
        if (viewBinder.isEndPageShown()) {
            return true;
        }
        return false;
    }

    /**
     * With flagEnabled: a granted reward closes the ad, otherwise the video pauses and the confirm
     * dialog opens. Without it: a granted reward ends play, and a video that crossed the threshold
     * or failed pauses and shows the dialog. Any other case ends play at once, so a user at 50%
     * with no error gets no dialog.
     */
    private void onCloseClicked() {
        if (flagEnabled) {
            if (rewardVerified) {
                closeAd();
            } else {
                NativeVideoView video = videoView;
                if (video != null) {
                    video.pause();
                }
                showCloseDialog();
            }
        } else {
            if (rewardVerified) {
                stopAll();
                onPlayEnd(adInfo);
                return;
            }
            if (videoEnded || interrupted) {
                NativeVideoView video = videoView;
                if (video != null) {
                    video.pause();
                }
                showCloseDialog();
                return;
            }
            stopAll();
            onPlayEnd(adInfo);
        }
    }

    /**
     * The exposure-start report always goes out. A non-zero template id in the bid config is used
     * as a delay in milliseconds: the exposure report is scheduled for that delay minus 100,
     * floored at 0, so 1000 gives 900 and 50 gives 0. Without such a value the exposure is
     * reported at once.
     */
    private void reportExposure() {
        AdConfig config = adInfo.getBidInfo();
        AdReportUtil2.reportExposureStart(adInfo, sourceAppend, defaultUrl, String.valueOf(SdkVersion.CODE), 1, clickParam);
        if (config != null && config.getTemplateId() != 0) {
            long delay = config.getTemplateId();
            long reportDelay;
            if (delay == 0L || (reportDelay = delay - 100L) <= 0L) {
                reportDelay = 0L;
            }
            // showTime is the key under which the delayed report is scheduled; closeAd and
            // onDestroy cancel by that key, and click reports mark it as clicked.
            setTag(538120228, Long.valueOf(showTime = System.currentTimeMillis()));
            adInfo.setCostTime(showTime);
            adInfo.setReportTime(showTime);
            AdViewController<AdInfo> controller = this.adViewController;
            if (controller instanceof VideoAdView) {
                ((VideoAdView) controller).setShowTime(showTime);
            }
            // the exposure is reported after the configured delay unless cancelled first
            DelayReportManager.getInstance().schedule(showTime, new SafeRunnable() {

                @Override
                public void safelyRun() {
                    AdReportUtil2.reportExposure(adInfo, sourceAppend, defaultUrl, String.valueOf(SdkVersion.CODE), 1, clickParam, -1);
                    int[] rect = AdViewUtils.getGlobalRect(RewardVideoView.this);
                    AdReportUtil.reportWithPosition(adInfo, AdModel.SHOW, rect[0], rect[1], rect[2], rect[3], sourceAppend);
                }
            }, reportDelay, adInfo);
        } else {
            AdReportUtil2.reportExposure(adInfo, sourceAppend, defaultUrl, String.valueOf(SdkVersion.CODE), 1, clickParam, -1);
            int[] rect = AdViewUtils.getGlobalRect(this);
            AdReportUtil.reportWithPosition(adInfo, AdModel.SHOW, rect[0], rect[1], rect[2], rect[3], sourceAppend);
        }
    }

    /**
     * Completion always grants any reward not yet given. It reports progress using live values, or
     * the cached ones once the view is gone, sends the completion report only once, then stops
     * playback and runs the end flow.
     */
    public void onVideoFinished() {
        if (!rewardVerified) {
            rewardVerified = true;
            UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
            if (listener != null) {
                listener.onRewardVerify();
            }
            hideBottomBar();
        }
        MediaListener listener = mediaListener;
        if (listener != null) {
            listener.onVideoCompletion();
        }
        NativeVideoView video = videoView;
        int position = video == null ? (int) currentPosition : video.getCurrentPosition();
        int total = video == null ? (int) duration : video.getDuration();
        AdReportUtil2.reportPlayProgress(adInfo, position, total, 1, sourceAppend, defaultUrl);
        if (!completed) {
            completed = true;
            AdReportUtil.reportSimple(adInfo, AdModel.VIDEO_COMPLETE, sourceAppend);
        }
        stopAll();
        onPlayEnd(adInfo);
    }

    public void hideHint() {
        HintView hint = this.hintView;
        if (hint != null) {
            hint.dismiss();
        }
    }

    public void handleClose() {
        onCloseClicked();
    }

    /**
     * The flag must be cleared before onResume runs, because onResume does nothing while
     * dialogShowing is true.
     */
    public void onDialogDismiss() {
        dialogShowing = false;
        onResume();
    }

    public void skipAd() {
        closeAd();
    }

    /**
     * Setting the flag before pausing stops a resume from slipping in while the dialog is up.
     */
    public void onDialogShow() {
        dialogShowing = true;
        onPause();
    }

    /**
     * Runs when the end page finishes. A landing-video ad whose end page was opened by a click
     * before play finished goes back to the video, end card and lottie, and the binder is reset.
     * Any other case stops the lottie, closes from the end page and reports the end-page close.
     * Exceptions are logged.
     */
    public void onPageFinish() {
        try {
            if (!playFinished && landingVideo) {
                LottieNativeView lottie = lottieView;
                if (lottie != null) {
                    lottie.resume();
                }
                NativeVideoView video = videoView;
                if (video != null) {
                    video.resume();
                }
                showEndCard();
                viewBinder.reset();
            } else {
                LottieNativeView lottie = lottieView;
                if (lottie != null) {
                    lottie.stop();
                }
                closeAd(true);
                AdReportUtil2.reportEndPageClose(adInfo, sourceAppend);
            }
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decodeString(new byte[]{}, 194), StringDecoder.decodeString(new byte[]{}, 23) + e.getMessage());
        }
    }

    public void hideEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(2);
        }
    }

    /**
     * Also resets inputEnabled and hides the hint. Any exception from shutting down the executor
     * is swallowed so the rest of the close can go on.
     */
    public void stopAll() {
        inputEnabled = true;
        hideHint();
        NativeVideoView video = videoView;
        if (video != null) {
            video.stop();
        }
        try {
            ScheduledExecutorService executor = this.progressExecutor;
            if (executor != null) {
                executor.shutdown();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Nulling the field makes later position reads use the cached currentPosition and duration.
     */
    public void releaseVideo() {
        NativeVideoView video = videoView;
        if (video != null) {
            video.stop();
            video.setVisibility(2);
            videoView = null;
        }
    }

    /**
     * Uses whole seconds of the duration, capped by maxSeconds. For example, 14500 ms gives 14
     * against a maxSeconds of 30.
     */
    private void computeRewardSeconds() {
        NativeVideoView video = videoView;
        if (video != null) {
            elapsedSeconds = Math.min(video.getDuration() / 1000, maxSeconds);
        }
    }

    /**
     * Reports the lottie shake and touch values, with 0 for each when there is no lottie view. It
     * then stops playback, cancels any pending delayed exposure and releases the binder's video
     * and the container.
     */
    @Override
    public void onDestroy() {
        LottieNativeView lottie = lottieView;
        double shakeStop;
        double shakeStart;
        double touchValue;
        if (lottie != null) {
            shakeStop = lottie.stopShake();
            shakeStart = lottieView.startShake();
            touchValue = lottieView.getTouchValue();
        } else {
            shakeStop = 0.0;
            shakeStart = 0.0;
            touchValue = 0.0;
        }
        AdReportUtil2.reportShakeValues(adInfo, sourceAppend, shakeStop, shakeStart, touchValue);
        stopAll();
        DelayReportManager.getInstance().cancel(showTime);
        viewBinder.releaseVideo();
        AdContainer container = adContainer;
        if (container != null) {
            container.release();
        }
    }

    /**
     * Back presses only show a hint and never close the ad.
     */
    @Override
    public void onBackPressed() {
        showTip();
    }

    /**
     * Also pauses and mutes the binder's end-page video so that neither keeps playing in the
     * background.
     */
    @Override
    public void onPause() {
        NativeVideoView video = videoView;
        if (video != null) {
            video.pause();
        }
        viewBinder.pauseVideo();
        viewBinder.setMuted(true);
    }

    /**
     * Does nothing while a dialog is showing or after a video error. A pending reload stops the
     * video and sets the saved start position first. If the binder's end video is playing, that
     * video resumes with the current mute state instead of the main one.
     */
    @Override
    public void onResume() {
        if (!dialogShowing && !interrupted) {
            NativeVideoView video = videoView;
            if (pendingResume && video != null) {
                pendingResume = false;
                video.stop();
                video.setStartPosition(savedPosition);
            }
            if (!viewBinder.isEndVideoPlaying()) {
                if (video != null) {
                    video.resume();
                }
            } else {
                viewBinder.resumeVideo();
                viewBinder.setMuted(muted);
            }
        }
    }

    /**
     * playFinished stores whether play ended naturally, and onPageFinish reads it. With a positive
     * delaySeconds the binder shows now, or shows its loading state if the page failed or has not
     * loaded, and shows again after the delay; for example, 3 seconds posts the call 3000 ms
     * later. Exceptions are logged.
     */
    private void showEndPage(boolean finished, int clickType) {
        try {
            this.playFinished = finished;
            if (!finished) {
                NativeVideoView video = videoView;
                if (video != null) {
                    video.pause();
                }
            }
            LottieNativeView lottie = lottieView;
            if (lottie != null) {
                lottie.pause();
            }
            AdViewBinder binder = viewBinder;
            if (binder != null) {
                if (delaySeconds > 0L) {
                    if (!endPageFailed && endPageLoaded) {
                        binder.show();
                    } else {
                        binder.showLoading();
                    }
                    hideEndCard();
                    viewBinder.switchToEndPage();
                    viewBinder.setClickType(clickType);
                    mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            viewBinder.show();
                        }
                    }, delaySeconds * 1000L);
                } else {
                    hideEndCard();
                    viewBinder.switchToEndPage();
                    viewBinder.setClickType(clickType);
                    viewBinder.show();
                }
            }
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decodeString(new byte[]{}, 31), StringDecoder.decodeString(new byte[]{}, 237) + e.getMessage());
        }
    }

    /**
     * The jump is marked interrupted only when it is automatic and play failed or completed. One
     * reason string is chosen when play completed without error and the other otherwise, and the
     * position comes from the live video or the cached value.
     */
    private void jumpToLanding(boolean manual, int clickType) {
        String landingReason = StringDecoder2.decode(new byte[]{}, 74);
        boolean interruptedJump = !manual && (interrupted || completed);
        String reason = completed && !interrupted ? StringDecoder2.decode(new byte[]{}, 7) : landingReason;
        NativeVideoView video = videoView;
        int position = video == null ? (int) currentPosition : video.getCurrentPosition();
        AppJumpUtils.startWebActivity(context, adInfo, false, false, backUrlInfo, sourceAppend, -1, 1, sourceType, interruptedJump, reason, position, manual, clickType);
    }

    /**
     * Notifies the close, then reports it. A normal close sends code 7. A close from the end page
     * sends code 16 with a reason that depends on whether play completed without error. The
     * delayed exposure is cancelled and playback stopped before the hosting Activity, if there is
     * one, is finished.
     */
    public void closeAd(boolean fromEndPage) {
        UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
        if (listener != null) {
            listener.onAdClose();
        }
        NativeVideoView video = videoView;
        int position;
        if (video == null) {
            position = 0;
        } else {
            position = video.getCurrentPosition();
        }
        if (!fromEndPage) {
            AdReportUtil2.reportClose(adInfo, sourceAppend, defaultUrl, 1, position, 7);
        } else {
            String closeReason = StringDecoder.decodeString(new byte[]{}, 165);
            String reason = completed && !interrupted ? StringDecoder.decodeString(new byte[]{}, 153) : closeReason;
            AdReportUtil2.reportCloseWithReason(adInfo, sourceAppend, defaultUrl, -1, position, 16, reason, -1, null);
        }
        DelayReportManager.getInstance().cancel(showTime);
        stopAll();
        Context ctx = getContext();
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    /**
     * Finds the title and icon views inside the background frame. The title text is the brand,
     * prefixed with the summary when no bitmap is cached under the button-text key. The summary is
     * cut to 4 characters if it has multibyte text and to 8 otherwise, so "ABCDEFGHIJ" with brand
     * "X" becomes "ABCDEFGHX".
     */
    private void bindBackground(ViewBase root, AdInfo adInfo, Context ctx) {
        ViewBase bgFrame = root.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 16));
        if (bgFrame != null) {
            ViewBase titleText = bgFrame.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 231));
            if (titleText instanceof NativeText) {
                titleView = (NativeText) titleText;
            }
            ViewBase iconImg = bgFrame.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 123));
            if (iconImg instanceof NativeImage) {
                iconView = (NativeImage) iconImg;
            }
        }
        String title = adInfo.getSummary();
        String icon = adInfo.getBrand();
        if (icon == null) {
            icon = "";
        }
        Bitmap bitmap = CacheManager.getInstance().getBitmap(adInfo.getButtonText());
        if (bitmap == null && !TextUtils.isEmpty(title)) {
            if (AdUtils.containsMultiByte(title)) {
                if (title.length() > 4) {
                    title = title.substring(0, 4);
                }
            } else if (title.length() > 8) {
                title = title.substring(0, 8);
            }
            icon = title + icon;
        }
        setCoverBitmap(icon, bitmap);
        ViewBase actionImg = null;
        if (bgFrame != null) {
            actionImg = bgFrame.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 227));
        }
        // The action image gets a built-in drawable only when the template left its source empty;
        // setting actionImage here is what lets the action-sheet event in process open.
        if (actionImg instanceof NativeImage) {
            NativeImage img = (NativeImage) actionImg;
            actionImage = img;
            if (com.vivo.advv.TextUtils.isEmpty(img.getSrc())) {
                img.setImageDrawable(ImageUtils.loadDrawable(ctx, StringDecoder2.decode(new byte[]{}, 102)), true);
            }
        }
        viewBinder.setCoverBitmap(icon, bitmap);
    }

    /**
     * The order matters. The controller and config values are set before bindAdData, because
     * bindAdData reads muted and controlsVisible and starts the video, and clicks stay gated off
     * until the video is prepared or fails.
     */
    @Override
    public void setAdData(AdInfo adInfo, BackUrlInfo backUrlInfo, String sourceAppend, int sourceType, int adType) {
        this.adInfo = adInfo;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        defaultUrl = adInfo.getDefaultUrl();
        this.sourceType = sourceType;
        landingVideo = AdDisplayUtils.isLandingVideoAd(adInfo);
        if (adInfo != null) {
            if (adInfo.getBidInfo() != null && context != null) {
                // A VideoAdView controller is used only when the preload count is 1 and the layout
                // type is not 1; any other case falls back to ImageAdView.
                if (adInfo.getBidInfo().getPreloadCount() == 1 && adInfo.getBidInfo().getLayoutType() != 1) {
                    adViewController = new VideoAdView(context, adInfo.getBidInfo().getShowStrategy());
                } else {
                    adViewController = new ImageAdView(context);
                }
                muted = adInfo.getBidInfo().isAllowed();
            }
            AdViewController<AdInfo> controller = this.adViewController;
            if (controller != null) {
                controller.setAdInfo(adInfo);
            }
        }
        disableClick();
        AdConfig config = adInfo.getBidInfo();
        if (config != null) {
            // flagEnabled is true when AppJumpUtils.bitAt reports bit 3 of the config's
            // retry-times value as 1.
            flagEnabled = AppJumpUtils.bitAt(config.getRetryTimes(), 3) == 1;
            thresholdPercent = config.getQualityThreshold();
            // These config fields are reused as tuning values: the skip time sets the stall-check
            // interval, the splash timeout sets the reward seconds, the source type sets the
            // end-page delay, and the bid strategy sets playState.
            reportInterval = config.getSkipTime();
            config.getRetryCount();
            maxSeconds = config.getSplashTimeout();
            delaySeconds = config.getSourceType();
            controlsVisible = config.isFullScreenEnabled();
            playState = config.getBidStrategy();
            muted = config.isAllowed();
        }
        viewBinder.setAdData(adInfo, sourceAppend, backUrlInfo, sourceType, adType);
        bindAdData(adInfo, null, context);
        viewBinder.setLandingVideo(landingVideo);
        viewBinder.setFullScreenStyle(fullScreenStyle);
        viewBinder.setMuted(muted);
        NativeVideoView video = videoView;
        if (video != null) {
            video.setMute(muted);
        }
        // The end-page callbacks update the flags that showEndPage reads. In the full-screen style
        // a page error clears endCardClicked; otherwise it sets endPageFailed and reports once per
        // callback object. A finished page marks the end page loaded, and page clicks are reported
        // only in the full-screen style.
        viewBinder.setCallback(new H5WebCallback() {

            private boolean errorReported = false;

            @Override
            public void onPageError(String msg) {
                if (fullScreenStyle) {
                    endCardClicked = false;
                } else {
                    endPageFailed = true;
                    if (!errorReported) {
                        AdReportUtil2.reportEvent(RewardVideoView.this.adInfo, StringDecoder2.decode(new byte[]{}, 191), sourceAppend, "");
                        errorReported = true;
                    }
                }
            }

            @Override
            public void onPageFinished() {
                endCardClicked = true;
                endPageLoaded = true;
            }

            @Override
            public void onPageClick(int area, boolean auto, TrackCallback trackCallback) {
                if (fullScreenStyle) {
                    // Page clicks have no touch point, so -999 fills every coordinate with zero
                    // offsets, click scene 6 and jump type 1.
                    AdClickInfo adClickInfo = new AdClickInfo().setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                            .setOffsetX(0.0).setOffsetY(0.0).setClickScene(6).setJumpType(1).setTrackCallback(trackCallback);
                    reportAdEventWithData(adClickInfo, false, "", -1);
                    UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            }

            @Override
            public void onPageClose() {
            }
        });
        viewBinder.prepare();
    }

    /**
     * Acts only while the context is an Activity that is not finishing. Jump type 2 marks a deep
     * link. The raw coordinates are replaced by the last touch seen in dispatchTouchEvent, and the
     * click is dispatched without a callback and reported with slot -2.
     */
    private void dispatchClick(AdClickInfo clickInfo) {
        Context ctx = getContext();
        if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            boolean deepLink = clickInfo.jumpType == 2;
            clickInfo.setSourceAppend(sourceAppend).setDefaultUrl(defaultUrl).setBackUrlInfo(backUrlInfo).setReportType(1).setSourceType(sourceType)
                    .setRawX(lastTouchX).setRawY(lastTouchY).setOffsetY(0.0).setOffsetX(0.0).setDeepLink(deepLink);
            AdDispatcher.dispatchAd(ctx, adInfo, clickInfo);
            reportAdEventWithData(clickInfo, false, StringDecoder2.decode(new byte[]{}, 113), -2);
        }
    }

    /**
     * The only shown caller passes null params. Template views are found by name and bound one by
     * one, and the virtual view is then searched again by each bind helper. Registering the event
     * processor, adding the view and starting the video happen only when the container has a
     * VafContext.
     */
    private void bindAdData(AdInfo adInfo, AdParams params, Context ctx) {
        if (params != null) {
            sourceAppend = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }
        View adView = adContainer.getView();
        if (adView instanceof IContainer) {
            ViewBase root = ((IContainer) adView).getVirtualView();
            if (root != null) {
                ViewBase endCard = root.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 156));
                endCardView = endCard;
                if (endCard != null) {
                    // The end card starts with visibility value 1, and showEndPage and onPlayEnd
                    // later set it to value 2.
                    endCard.setVisibility(1);
                }
                viewBinder.bindViews(this, root);
                ViewBase videoFrame = root.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 239));
                if (videoFrame instanceof NativeVideoView) {
                    NativeVideoView video = (NativeVideoView) videoFrame;
                    videoView = video;
                    // Priority and rating from the bid extension are applied here and again in
                    // startVideo.
                    video.setAutoPlay(true);
                    DownloadConfig config = adInfo.getBidInfoExt();
                    if (config != null) {
                        video.setPriority(config.getPriority());
                        video.setRating(config.getRating());
                    }
                    video.setTitle(adInfo.getTitle());
                    video.setCoverUrl(adInfo.getCoverUrl());
                    if (!controlsVisible) {
                        video.setControlsVisible(false);
                    }
                    video.setProgressVisible(true);
                    video.setMute(muted);
                }
                // The mute toggle image is set up only for material type 4; for other material
                // types it gets visibility value 2.
                boolean showEndCard = AdInfoUtils.getMaterialType(adInfo) == 4;
                ViewBase dualImageView = root.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 43));
                if (dualImageView instanceof DualStateImage) {
                    DualStateImage image = dualImage = (DualStateImage) dualImageView;
                    if (showEndCard) {
                        String refreshUrl = image.getFirstUrl();
                        String closeUrl = dualImage.getSecondUrl();
                        // If either template image URL is empty, both are replaced by built-in
                        // defaults, and the bitmaps are installed only when both of them load.
                        if (com.vivo.advv.TextUtils.isEmpty(refreshUrl) || com.vivo.advv.TextUtils.isEmpty(closeUrl)) {
                            refreshUrl = StringDecoder.decodeString(new byte[]{}, 5);
                            closeUrl = StringDecoder.decodeString(new byte[]{}, 56);
                        }
                        Bitmap refreshBitmap = ImageUtils.loadBitmap(ctx, refreshUrl);
                        Bitmap closeBitmap = ImageUtils.loadBitmap(ctx, closeUrl);
                        if (refreshBitmap != null && closeBitmap != null) {
                            dualImage.setBitmaps(new Bitmap[]{refreshBitmap, closeBitmap});
                        }
                        if (muted) {
                            dualImage.showFirst();
                        } else {
                            dualImage.showSecond();
                        }
                    } else {
                        dualImageView.setVisibility(2);
                    }
                }
                bindBackground(root, adInfo, ctx);
                bindCountdownViews(root);
                bindDetailViews(root, adInfo);
                bindInfoViews(root, adInfo, ctx);
                viewBinder.initViews(ctx);
                ViewBase timerText = root.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 230));
                if (timerText instanceof AdTextView) {
                    (adText = (AdTextView) timerText).bindAd(adInfo);
                }
                viewBinder.refresh();
                ViewBase lottieBase = root.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 149));
                if (lottieBase instanceof LottieNativeView) {
                    // The lottie resource name becomes clickParam for all reports, and the lottie
                    // view is bound to a second template view found by name.
                    clickParam = (lottieView = (LottieNativeView) lottieBase).getResourceName();
                    lottieView.setClickHandler(this);
                    ViewBase target = root.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 202));
                    lottieView.bind(this.adInfo, target);
                }
            }
            AdContainer container = adContainer;
            if (container != null) {
                VafContext vafContext = container.getVafContext();
                if (vafContext != null) {
                    // Registers for event type 0 so template events reach process.
                    vafContext.getEventManager().register(0, this);
                    addView(adView);
                    startVideo(adInfo);
                }
            }
        }
    }

    /**
     * Slot 505 dispatches through clickCallback and grants the reward through rewardOnce; any
     * other slot dispatches without a callback and without a reward. The listener's onAdClick runs
     * in both cases.
     */
    public void handleExtraClick(int clickX, int clickY, int slot, AdInfo adInfo, TrackCallback trackCallback) {
        boolean autoDownload = ClickUtils.isExtraAutoDownload(adInfo);
        if (slot == 505) {
            dispatchClick(new AdClickInfo().setAutoDownload(autoDownload).setClickScene(4).setButtonType(1).setJumpType(1)
                    .setX(clickX).setY(clickY).setTrackCallback(trackCallback), false, slot, clickCallback);
            rewardOnce();
        } else {
            dispatchClick(new AdClickInfo().setAutoDownload(autoDownload).setClickScene(4).setButtonType(1).setJumpType(1)
                    .setX(clickX).setY(clickY).setTrackCallback(trackCallback));
        }
        UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Marks the view closed so showTip stops working. With no landing URL, a landing-video ad
     * opens the end page as finished, an app-style ad jumps and then closes, and any other ad
     * shows the binder and reports an event. With a landing URL, a web activity opens and the ad
     * closes.
     */
    private void onPlayEnd(AdInfo adInfo) {
        LottieNativeView lottie = lottieView;
        if (lottie != null) {
            lottie.stop();
        }
        closed = true;
        if (TextUtils.isEmpty(adInfo.getLandingUrl())) {
            releaseVideo();
            if (landingVideo) {
                showEndPage(true, 2);
            } else if (adInfo.isAppStyle()) {
                jumpToLanding(true, 2);
                closeAd(true);
            } else {
                if (endCardView != null) {
                    endCardView.setVisibility(2);
                }
                viewBinder.show();
                String slot = this.sourceAppend;
                AdReportUtil2.reportEvent(adInfo, StringDecoder2.decode(new byte[]{}, 201), slot, "");
            }
        } else {
            releaseVideo();
            AppJumpUtils.startWebActivity(getContext(), adInfo, false, false, backUrlInfo, this.sourceAppend, -1, 1, sourceType, false, "", -1, false);
            closeAd();
        }
    }

    /**
     * The button, divider and countdown all start with visibility value 2 and are switched later
     * by the bar and countdown methods; the button gets a default text only if the template left
     * it empty.
     */
    private void bindCountdownViews(ViewBase root) {
        ViewBase bottomButton = root.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 245));
        if (bottomButton instanceof NativeText) {
            bottomButton.setVisibility(2);
            if (com.vivo.advv.TextUtils.isEmpty((buttonView = (NativeText) bottomButton).getText())) {
                buttonView.setText(StringDecoder.decodeString(new byte[]{}, 220));
            }
        }
        ViewBase divider = root.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 30));
        if (divider instanceof NativeLine) {
            divider.setVisibility(2);
            dividerView = (NativeLine) divider;
        }
        ViewBase countdownText = root.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 16));
        if (countdownText instanceof NativeText) {
            countdownText.setVisibility(2);
            countdownView = (NativeText) countdownText;
        }
    }

    /**
     * Shows the bitmap when there is one and otherwise sets the icon to visibility value 2; the
     * text is set only when it is non-empty.
     */
    public void setCoverBitmap(String text, Bitmap bitmap) {
        if (bitmap != null) {
            ImageBase icon = iconView;
            if (icon != null) {
                icon.setBitmap(bitmap);
            }
        } else {
            ViewBase icon = iconView;
            if (icon != null) {
                icon.setVisibility(2);
            }
        }
        if (titleView != null && !TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }

    /**
     * With app info present, the rating and score come from its score; the icon URL text gets a
     * suffix, and the image gets a default drawable only where the template left it empty. Without
     * app info, every found view is set to visibility value 2.
     */
    private void bindInfoViews(ViewBase root, AdInfo adInfo, Context ctx) {
        AppInfo appInfo = adInfo.getDownloadInfo();
        ViewBase ratingBar = root.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 233));
        ViewBase scoreText = root.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 248));
        ViewBase downloadCountText = root.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 78));
        ViewBase iconUrlText = root.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 56));
        ViewBase iconImg = root.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 127));
        if (appInfo != null) {
            float finalScore = 5.0F;
            float clamped = 4.0F;
            if (appInfo != null) {
                // the score is kept within 4.0 .. 5.0
                float score = appInfo.getScore();
                if (!(score < 4.0F)) {
                    clamped = score;
                }
                if (!(clamped > 5.0F)) {
                    finalScore = clamped;
                }
            } else {
                finalScore = 4.0F;
            }
            if (ratingBar instanceof RatingView) {
                ((RatingView) ratingBar).setRating(finalScore);
            }
            if (scoreText instanceof NativeText) {
                NativeText st = (NativeText) scoreText;
                if (com.vivo.advv.TextUtils.isEmpty(st.getText())) {
                    st.setText(String.valueOf(finalScore));
                }
            }
            if (iconUrlText instanceof NativeText) {
                NativeText ut = (NativeText) iconUrlText;
                if (com.vivo.advv.TextUtils.isEmpty(ut.getText())) {
                    String url = appInfo.getIconUrl();
                    if (!com.vivo.advv.TextUtils.isEmpty(url)) {
                        ut.setText(url + StringDecoder2.decode(new byte[]{}, 51));
                    }
                }
            }
            if (iconImg instanceof NativeImage) {
                NativeImage ni = (NativeImage) iconImg;
                if (com.vivo.advv.TextUtils.isEmpty(ni.getSrc())) {
                    ni.setImageDrawable(ImageUtils.loadDrawable(ctx, StringDecoder2.decode(new byte[]{}, 126)), true);
                }
            }
        } else {
            if (ratingBar != null) {
                ratingBar.setVisibility(2);
            }
            if (scoreText != null) {
                scoreText.setVisibility(2);
            }
            if (downloadCountText != null) {
                downloadCountText.setVisibility(2);
            }
            if (iconUrlText != null) {
                iconUrlText.setVisibility(2);
            }
            if (iconImg != null) {
                iconImg.setVisibility(2);
            }
        }
    }

    /**
     * The video starts only when the bid extension has a non-empty description and a video view is
     * bound, and mediaCallback is attached just before the reload and play.
     */
    private void startVideo(AdInfo adInfo) {
        DownloadConfig config = adInfo.getBidInfoExt();
        guideText = "";
        if (config != null) {
            String url = guideText = config.getAppDesc();
            NativeVideoView video = this.videoView;
            if (!TextUtils.isEmpty(url) && video != null) {
                video.setPriority(config.getPriority());
                video.setRating(config.getRating());
                video.setTitle(adInfo.getTitle());
                video.setCoverUrl(adInfo.getCoverUrl());
                video.setMute(muted);
                video.setMediaCallback(mediaCallback);
                video.reload();
                video.play();
            }
        }
        // Any ad other than source type 9 with a description falls back to playState 0, which
        // means onAdShow at start and exposure from the timer.
        if (adInfo.getSourceType() != 9 || TextUtils.isEmpty(guideText)) {
            playState = 0;
        }
    }

    /**
     * When AdRules rejects download info, every detail view found gets visibility value 2.
     * Otherwise each text is filled only if the template left it empty; the size is divided by
     * 1024 with integer division, so 5242880 gives 5120.
     */
    private void bindDetailViews(ViewBase root, AdInfo adInfo) {
        ViewBase appNameText = root.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 36));
        ViewBase versionText = root.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 41));
        ViewBase sizeText = root.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 217));
        ViewBase authorText = root.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 8));
        ViewBase permissionText = root.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 3));
        ViewBase updateText = root.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 204));
        if (!AdRules.shouldShowDownloadInfo(adInfo)) {
            if (appNameText != null) {
                appNameText.setVisibility(2);
            }
            if (versionText != null) {
                versionText.setVisibility(2);
            }
            if (sizeText != null) {
                sizeText.setVisibility(2);
            }
            if (authorText != null) {
                authorText.setVisibility(2);
            }
            if (permissionText != null) {
                permissionText.setVisibility(2);
            }
            if (updateText != null) {
                updateText.setVisibility(2);
            }
        } else {
            AppInfo appInfo = adInfo.getDownloadInfo();
            if (appNameText instanceof NativeText) {
                NativeText nt = (NativeText) appNameText;
                if (com.vivo.advv.TextUtils.isEmpty(nt.getText())) {
                    nt.setText(appInfo.getTitle());
                }
            }
            if (versionText instanceof NativeText) {
                NativeText nt = (NativeText) versionText;
                if (com.vivo.advv.TextUtils.isEmpty(nt.getText())) {
                    nt.setText(StringDecoder2.decode(new byte[]{}, 127) + appInfo.getTitle2());
                }
            }
            if (sizeText instanceof NativeText) {
                NativeText nt = (NativeText) sizeText;
                if (com.vivo.advv.TextUtils.isEmpty(nt.getText())) {
                    nt.setText(appInfo.getSize() / 1024L + StringDecoder2.decode(new byte[]{}, 153));
                }
            }
            if (authorText instanceof NativeText) {
                NativeText nt = (NativeText) authorText;
                if (com.vivo.advv.TextUtils.isEmpty(nt.getText())) {
                    nt.setText(StringDecoder.decodeString(new byte[]{}, 77));
                }
            }
            if (permissionText instanceof NativeText) {
                NativeText nt = (NativeText) permissionText;
                if (com.vivo.advv.TextUtils.isEmpty(nt.getText())) {
                    nt.setText(StringDecoder.decodeString(new byte[]{}, 108));
                }
            }
            if (updateText instanceof NativeText) {
                NativeText nt = (NativeText) updateText;
                if (com.vivo.advv.TextUtils.isEmpty(nt.getText())) {
                    nt.setText(appInfo.getUpdateTime());
                }
            }
        }
    }

    /**
     * Does nothing without ad data. A new dialog replaces closeDialog on each call, gets
     * dialogListener so playback pauses and resumes with it, and opens with the given type.
     */
    private void showFeedbackDialog(int type) {
        if (adInfo == null) {
            return;
        }
        AdDialog dialog = this.closeDialog = new AdDialog(getContext(), adInfo, sourceAppend);
        AdDialog.Listener listener = this.dialogListener;
        if (listener != null) {
            dialog.setListener(listener);
        }
        Dialog shown = this.closeDialog;
        if (shown != null && !shown.isShowing()) {
            this.closeDialog.showWithType(type);
        }
    }

    /**
     * Like the one-argument version it acts only for a live Activity, but it keeps the coordinates
     * it was given and passes the callback, so shouldInterceptAd and onAdHandled can take over the
     * routing.
     */
    private void dispatchClick(AdClickInfo clickInfo, boolean cardClick, int slot, AdDispatcher.AdCallback callback) {
        Context ctx = getContext();
        if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            boolean deepLink = clickInfo.jumpType == 2;
            clickInfo.setSourceAppend(sourceAppend).setDefaultUrl(defaultUrl).setBackUrlInfo(backUrlInfo).setReportType(1).setSourceType(sourceType).setDeepLink(deepLink);
            AdDispatcher.dispatchAdWithCallback(ctx, adInfo, clickInfo, callback);
            reportAdEventWithData(clickInfo, cardClick, "", slot);
        }
    }

    /**
     * Slot 503 dispatches with button type 1 and jump type 1 through clickCallback and grants the
     * reward. Other slots use button type 2 and jump type 2, which the dispatcher marks as a deep
     * link, and grant no reward.
     */
    public void handleInteraction(int clickX, int clickY, int slot, AdInfo adInfo, TrackCallback trackCallback) {
        boolean autoDownload = ClickUtils.isInteractionAutoDownload(adInfo);
        if (slot == 503) {
            dispatchClick(new AdClickInfo().setX(clickX).setY(clickY).setClickScene(4).setButtonType(1).setJumpType(1)
                    .setTrackCallback(trackCallback).setAutoDownload(autoDownload), false, slot, clickCallback);
            rewardOnce();
        } else {
            dispatchClick(new AdClickInfo().setX(clickX).setY(clickY).setClickScene(4).setButtonType(2).setJumpType(2)
                    .setTrackCallback(trackCallback).setAutoDownload(autoDownload));
        }
        UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void setHintText(String text) {
        HintView hint = this.hintView;
        if (hint != null) {
            hint.showHint(text);
        }
    }

    /**
     * Shows total minus elapsed and does nothing if either value is negative. For example, a total
     * of 30 with 12 elapsed shows 18, and the countdown is switched to visibility value 1 if
     * needed.
     */
    public void setCountdownText(long total, long elapsed) {
        if (total >= 0L && elapsed >= 0L) {
            NativeText countdown = countdownView;
            if (countdown != null) {
                if (countdown.getVisibility() != 1) {
                    countdownView.setVisibility(1);
                }
                countdownView.setText(StringDecoder2.decode(new byte[]{}, 99) + (total - elapsed) + StringDecoder.decodeString(new byte[]{}, 220));
            }
        }
    }

    /**
     * Clicks on template views are tracked as CLICK with the real coordinates and go through the
     * same handleClickAction path as click events from process.
     */
    @Override
    public void onViewClick(ViewBase vb, boolean auto, String param, int rawX, int rawY, int x, int y) {
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setTrackCallback(TrackCallback.CLICK);
        handleClickAction(null, clickInfo, param, clickParam, clickCallback);
    }

    /**
     * Interaction clicks use the same path but are tracked as GESTURE.
     */
    @Override
    public void onInteractionClick(ViewBase vb, boolean auto, String param, int pos, double value, int rawX, int rawY, int x, int y) {
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setTrackCallback(TrackCallback.GESTURE);
        handleClickAction(null, clickInfo, param, clickParam, clickCallback);
    }

    /**
     * Touch clicks have no coordinates, so -999 fills all four. The action string comes from the
     * view, and touchInfo is passed on to the click report.
     */
    @Override
    public void onTouchClick(ViewBase vb, TouchInfo touchInfo, boolean auto) {
        String param = VafLayoutUtil.getActionString(vb);
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setTrackCallback(TrackCallback.GESTURE);
        handleClickAction(touchInfo, clickInfo, param, clickParam, clickCallback);
    }

    /**
     * onAdClick is called even if the Activity is finishing. The click info is stamped with scene
     * and button type -1 and no deep link, and the dispatch result is stored in clickResult before
     * reporting so the report carries it.
     */
    private void handleClickAction(TouchInfo touchInfo, AdClickInfo clickInfo, String actionParam, String clickParam, AdDispatcher.AdCallback callback) {
        UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
        if (listener != null) {
            listener.onAdClick();
        }
        Context ctx = getContext();
        if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            clickInfo.setClickScene(-1).setButtonType(-1).setSourceAppend(sourceAppend).setDefaultUrl(defaultUrl).setBackUrlInfo(backUrlInfo)
                    .setReportType(1).setSourceType(sourceType).setDeepLink(false);
            clickResult = AdDispatcher.dispatchAdWithCallback(ctx, adInfo, clickInfo, callback);
            reportClickEvent(touchInfo, clickInfo, actionParam, "", -1, clickParam);
        }
    }

    /**
     * Sends the click report with -999 for the unused extra coordinates, then the detailed click
     * report with clickResult, and finally marks the delayed exposure keyed by showTime as
     * clicked.
     */
    public void reportClickEvent(TouchInfo touchInfo, AdClickInfo clickInfo, String actionParam, String extra, int type, String clickParam) {
        AdReportUtil.reportWithInfo(adInfo, AdModel.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y,
                -999, -999, -999, -999, touchInfo, sourceAppend, clickInfo.trackCallback);
        clickInfo.setSourceAppend(sourceAppend).setJumpResult(clickResult).setDefaultUrl(defaultUrl).setReportType(1);
        AdReportUtil2.reportClick(adInfo, clickInfo, actionParam, String.valueOf(SdkVersion.CODE), extra, type, clickParam);
        DelayReportManager.getInstance().markClicked(showTime);
    }

    public void reportAdEventWithData(AdClickInfo clickInfo, boolean cardClick, String response, int slot) {
        // The touch info carries the click's offsets, which the dispatch paths set to 0.0 before
        // they call this method.
        TouchInfo touchInfo = new TouchInfo(adInfo.getReportInfo());
        touchInfo.setTouchX(clickInfo.offsetX);
        touchInfo.setTouchY(clickInfo.offsetY);
        AdReportUtil.reportWithInfo(adInfo, AdModel.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y,
                -999, -999, -999, -999, touchInfo, sourceAppend, clickInfo.trackCallback);
        AdInfo info = this.adInfo;
        Map<String, String> params = new HashMap<>();
        if ((slot == 3 || slot == 4 || slot == 505 || slot == 503) && info != null && info.getBidInfo() != null
                && info.getBidInfo().getPreloadCount() == 1) {
            List<AdItem> buttonList = info.getBidInfo().getButtons();
            if (buttonList != null && buttonList.size() > 0) {
                AdItem buttonItem = buttonList.get(0);
                if (buttonItem != null) {
                    int buttonStyle = buttonItem.getStyle();
                    if (slot != 505 && slot != 503) {
                        if (buttonStyle > 0) {
                            params.put(StringDecoder.decodeString(new byte[]{}, 69), String.valueOf(buttonStyle));
                        }
                    } else if (buttonStyle >= 10) {
                        params.put(StringDecoder.decodeString(new byte[]{}, 87), String.valueOf(10));
                    }
                }
            }
        }
        if (slot == 505) {
            params.put(StringDecoder.decodeString(new byte[]{}, 156), String.valueOf(0));
        } else if (slot == 503) {
            params.put(StringDecoder2.decode(new byte[]{}, 94), String.valueOf(1));
        }
        // The click result is sent with the stored clickResult, and the delayed exposure keyed by
        // showTime is then marked clicked, as in reportClickEvent.
        clickInfo.setJumpResult(clickResult).setSourceAppend(sourceAppend).setDefaultUrl(defaultUrl).setReportType(1);
        AdReportUtil2.reportClickResult(adInfo, -1, clickInfo, String.valueOf(SdkVersion.CODE), cardClick, response, -999);
        DelayReportManager.getInstance().markClicked(showTime);
    }

    @Override
    public void onStop() {
    }
}
