/*
 * Wraps the SDK's VideoPlayerView as a native element of the virtual-view template, and the play
 * controls forward straight to that player. The setters store settings before bindAd runs, and of
 * these only autoPlay changes what bindAd does: it starts playback right after the ad is bound.
 * play stamps loadStart and onPlayStarted turns the time since then into loadDuration, so
 * getLoadDuration has a meaningful value only after onPlayStarted follows a play call.
 */
package com.vivo.mobilead.unified.base.vaf.widget;

import android.os.SystemClock;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.player.VideoPlayerView;

/** The template's video element: the SDK's player with the settings the reward page gives it. */
public class NativeVideoView extends NativeViewBase {
    private final VideoPlayerView player;
    private boolean autoPlay;
    private boolean mute;
    private boolean controlsVisible = true;
    private boolean progressVisible;
    private String title;
    private String coverUrl;
    private float rating;
    private int priority;
    private long startPosition;
    private long loadStart;
    private long loadDuration;

    public NativeVideoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // The player is built from the context the framework supplies for view construction, and
        // assigning __mNative hands it to the NativeViewBase base class as this element's view.
        player = new VideoPlayerView(context.forViewConstruction());
        __mNative = player;
    }

    /** Shows the ad's video, played at once when auto-play is set. */
    public void bindAd(AdInfo adInfo, String sourceTag, BackUrlInfo backUrlInfo, int position, int duration) {
        player.bindAd(adInfo);
        if (autoPlay) {
            play();
        }
    }

    public void play() {
        // elapsedRealtime is a monotonic clock that wall-clock changes do not move, so the
        // difference taken in onPlayStarted is a true duration. It is stamped again on every play,
        // reloads included.
        loadStart = SystemClock.elapsedRealtime();
        player.startPlayback();
    }

    public void pause() {
        player.pausePlayback();
    }

    public void resume() {
        player.resumePlayback();
    }

    public void stop() {
        player.stopPlayback();
    }

    public void reload() {
        // Stopping first makes startPlayback begin a new session instead of continuing the current
        // one, and going through play resets the load timer.
        player.stopPlayback();
        play();
    }

    /** Called when the first frame is shown: the load time is known from then on. */
    public void onPlayStarted() {
        // Example: play at elapsed 10,000 ms and first frame at 10,350 ms give a loadDuration of
        // 350 ms. Without an earlier play, loadStart is still 0 and the result is the whole time
        // since boot.
        loadDuration = SystemClock.elapsedRealtime() - loadStart;
    }

    public void showError() {
        // INVISIBLE keeps the player's layout space, so the template elements around it do not
        // move.
        player.setVisibility(View.INVISIBLE);
    }

    public void setMediaCallback(MediaCallback callback) {
        player.setMediaCallback(callback);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setControlsVisible(boolean controlsVisible) {
        this.controlsVisible = controlsVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getPlayPosition() {
        return player.getLastCurrentPosition();
    }

    public long getLoadDuration() {
        return loadDuration;
    }
}
