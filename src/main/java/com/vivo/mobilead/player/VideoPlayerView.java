/*
 * Shows a still image as a timed video ad. bindAd loads a bitmap from CacheManager, keyed by the
 * first interaction keyword. On success it reports prepared, starts playback and runs a one-second
 * timer. The timer moves a simulated position forward and reports progress until the position
 * equals the duration, then completes, reports material cache and stops. An int play state (IDLE,
 * PLAYING, PAUSED, RESUMED, COMPLETED, STOPPED) controls whether pause and resume act. Callbacks
 * and view changes are posted to the main thread, while the timer runs on its own scheduler
 * thread. initViews must run before bindAd, because it creates imageView and playReport.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.view.StyledClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdReportUtil2;
import app.util.toast.DensityUtil2;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.cache.CacheManager;
import com.vivo.mobilead.util.cache.callback.CacheCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class VideoPlayerView extends BasePlayer {
    /**
     * The tag is the simple name of PlayerTag, not of this class.
     */
    private static final String TAG = PlayerTag.class.getSimpleName();

    private static final int STATE_IDLE = 1;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_RESUMED = 6;
    private static final int STATE_COMPLETED = 10;
    private static final int STATE_STOPPED = 11;

    private int playState = STATE_IDLE;
    /**
     * The simulated position in milliseconds. It is only ever increased, by 1000 on each progress
     * post.
     */
    private int currentPosition;
    /**
     * Set in bindAd from getDuration. The timer compares currentPosition with it for exact
     * equality to detect the end.
     */
    private int durationMs;
    private Handler mainHandler;
    private StyledClickView imageView;
    private ScheduledExecutorService scheduler;
    private MediaCallback mediaCallback;
    private long lastPosition;
    private float touchDownY;
    private int maxPosition;
    private AdInfo adModel;
    /**
     * The duration in seconds used when the ad has no bid info. getDuration overwrites it with the
     * bid's max show time.
     */
    private int defaultDurationSeconds = 15;
    private PlayReport playReport;

    /**
     * Starts true, so the first focus gain calls resumePlayback, which does nothing unless the
     * state is PAUSED.
     */
    private boolean resumeOnFocus = true;

    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // Has a side effect: the bid's max show time is stored into defaultDurationSeconds before
        // it is scaled. For example, a max show time of 30 returns 30000, and later calls keep 30
        // even if the bid info is cleared.
        if (null != adModel && adModel.getBidInfo() != null) {
            defaultDurationSeconds = adModel.getBidInfo().getMaxShowTime();
            return defaultDurationSeconds * 1000;
        }
        return defaultDurationSeconds * 1000;
    }


    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    @Override
    public void setNeedLooper(boolean loop) {

    }

    /**
     * The state is set before the callback and the report. playReport comes from initViews, so
     * calling this before initViews throws.
     */
    public void complete() {
        playState = STATE_COMPLETED;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        playReport.result = 1;
        AdReportUtil2.reportMaterialCache(playReport.adInfo,playReport.sceneId,playReport.requestId,playReport.sourceAppend,1,playReport.materialUrl,playReport.positionId,playReport.extra,null);
        stopPlayback();
    }

    public void startPlayback() {
        // Posted even when already on the main thread, so the state change happens after the
        // current message finishes.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playState = STATE_PLAYING;
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(true);
                    // Does nothing if a timer already exists, so this call and the one in
                    // onBitmapLoaded start only one scheduler.
                    startProgressTimer();
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 191), "" + ex.getMessage());
                }
            }
        });
    }

    public void startProgressTimer() {
        // This guard makes starting idempotent. A new executor is created only after
        // stopProgressTimer has cleared the field.
        if(scheduler!=null){
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Runs at a fixed rate with no initial delay and a 1000 ms period, on the scheduler
        // thread. It reads currentPosition, which is written on the main thread.
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (scheduler == null || scheduler.isShutdown()) {
                    stopPlayback();
                }
                //如果此时已完成，就结束循环
                if (currentPosition == durationMs) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            complete();
                            // Removes any still-pending posts of this same runnable from the main
                            // handler.
                            mainHandler.removeCallbacks(this);
                        }
                    });
                    // Returns so the final tick posts no progress after completion.
                    return;
                }
                mainHandler.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoProgress(currentPosition, getDuration());
                            // The position moves forward only when a callback is set, so without
                            // one the end is never reached.
                            currentPosition += 1000;
                        }
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (scheduler != null) {
                // shutdownNow also interrupts a running tick. Clearing the field lets
                // startProgressTimer build a fresh executor later.
                scheduler.shutdownNow();
                scheduler = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            //仅在失去焦点前正在播放时才恢复播放
            if (resumeOnFocus){
                resumePlayback();
            }
        } else {
            // Records whether the view was in a playing state before the pause is posted, so focus
            // regain resumes only what focus loss paused.
            resumeOnFocus = isPausedState();
            pausePlayback();
        }
    }

    public boolean isPausedState() {
        // True for PLAYING and RESUMED only.
        return playState == STATE_PLAYING
                || playState == STATE_RESUMED;
    }

    @Override
    public void setMediaCallback(MediaCallback callback) {
        mediaCallback = callback;
    }


    @Override
    public void pausePlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Pause acts only from a playing state. IDLE, PAUSED, COMPLETED and STOPPED
                    // are left alone.
                    if (playState == STATE_PLAYING || playState == STATE_RESUMED) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        loadingView.setVisibility(GONE);
                        playState = STATE_PAUSED;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 41), "" + ex.getMessage());
                }
            }
        });

    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        // Replaces any touch listener set earlier on this view.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float touchUpY = event.getY();
                        // The event is consumed only when intercept is false and the vertical move
                        // is more than 5 dp. For example, with 5 dp equal to 10 px, a press at
                        // y=100 released at y=140 moves 40 px and is consumed, while a 6 px move
                        // falls through and returns false.
                        if (intercept || Math.abs(touchUpY - touchDownY) <= DensityUtil2.dpToPx(getContext(), 5.0f)) {
                            break;
                        } else {
                            return true;
                        }
                }
                return false;
            }
        });
    }

    @Override
    public void stopPlayback() {
        lastPosition = 0;
        stopProgressTimer();
        resetView();
    }

    private void resetView() {
        try{
            // The state is set right away on the caller's thread, so pause or resume posts still
            // pending see STOPPED and do nothing.
            playState = STATE_STOPPED;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception ex) {
            LogUtils.debug(TAG, "" + ex.getMessage());
        }
    }

    @Override
    public void resumePlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Resume acts only from PAUSED, so a stopped or completed view stays as it is.
                    if (playState == STATE_PAUSED) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        loadingView.setVisibility(GONE);
                        playState = STATE_RESUMED;
                        setKeepScreenOn(true);
                        startProgressTimer();

                    }
                } catch (Exception ex) {
                    LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 13), "" + ex.getMessage());
                }
            }
        });
    }

    @Override
    public void initViews() {
        imageView = new StyledClickView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                // Ad widget clicks are forwarded to this view's own click handling.
                performClick();
            }
        });
        addView(imageView);
        setBackgroundColor(Color.BLACK);
        playReport = new PlayReport();
        afterInitViews();
    }



    @Override
    public void bindAd(AdInfo adModel) {
        this.adModel = adModel;
        AdLinkInfo interactInfo = adModel.getInteractInfo();
        String imageKey = "";
        // Only the first keyword is used as the cache key. With no keywords, this method loads no
        // image and starts no playback.
        if (null != interactInfo && interactInfo.getKeywords() != null && interactInfo.getKeywords().size() > 0) {
            imageKey = (String) interactInfo.getKeywords().get(0);
        }
        if (!TextUtils.isEmpty(imageKey)) {
            CacheManager.getInstance().loadWithCallback(imageKey, new CacheCallback() {
                @Override
                public void onBitmapLoaded(String key, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                    if (null != mediaCallback) {
                        mediaCallback.onVideoPrepared();
                    }
                    startPlayback();
                    startProgressTimer();
                }

                @Override
                public void onFailed(VivoAdError adError) {
                    // On failure the error is logged and reported, and playback is never started.
                    LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 162) + adError.getMsg());
                    if (mediaCallback != null) {
                        mediaCallback.onVideoError(40214, 0, adError.getMsg());
                    }
                }
            });
        }

        // Runs right after the asynchronous load is requested. getDuration also refreshes
        // defaultDurationSeconds here.
        durationMs = getDuration();
        AdConfig bidInfo = adModel.getBidInfo();
        if (bidInfo != null) {
            // maxPosition takes the larger of the min show time and durationMs, and a tie takes
            // the min show time. For example, 20000 against 15000 gives 20000.
            maxPosition = bidInfo.getMinShowTime() >= durationMs ? bidInfo.getMinShowTime() : durationMs;
        }

    }


}
