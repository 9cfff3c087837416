/*
 * Puts a VideoPlayerView, sized to fill the frame, inside a FrameLayout and turns the player's
 * MediaCallback events into calls on the app's MediaListener. The callback is installed once in
 * the constructor and reads mediaListener at each event. setMediaListener can therefore be called
 * before or after playback starts, and events that arrive while no listener is set are dropped.
 * bindAd starts playback at once, and pause, start and release map to the player's pause, resume
 * and stop.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.player.VideoPlayerView;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.error.ErrorCodes;

/** The video view of a native ad: plays the ad's video and tells the app's MediaListener how it goes. */
public class NativeVideoView extends FrameLayout {
    private final VideoPlayerView player;
    private MediaListener mediaListener;

    public NativeVideoView(Context context) {
        super(context);
        player = new VideoPlayerView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Most events keep their names, but two are renamed on the way: prepared becomes
        // onVideoCached and resume becomes onVideoPlay.
        player.setMediaCallback(new MediaCallback() {
            @Override
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPrepared() {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (mediaListener != null) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoError(int what, int extra, String msg) {
                if (mediaListener != null) {
                    // The player's what code is converted to an ad error code through
                    // ErrorCodes.toAdErrorCode, and msg goes along with it. extra is not passed
                    // on.
                    mediaListener.onVideoError(new VivoAdError(ErrorCodes.toAdErrorCode(what), msg));
                }
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Shows the ad's video (cover first) and starts it. */
    public void bindAd(AdInfo adInfo) {
        player.bindAd(adInfo);
        player.startPlayback();
    }

    public void pause() {
        player.pausePlayback();
    }

    public void start() {
        // start resumes rather than restarting, so playback continues from where pause stopped it.
        player.resumePlayback();
    }

    public void release() {
        player.stopPlayback();
    }
}
