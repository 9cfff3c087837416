/*
 * Playback events a player reports. The six core events must be implemented, while progress,
 * interruption and rendering have empty default bodies.
 */
package com.vivo.mobilead.player;

/** Playback events of a player view. */
public interface MediaCallback {
    void onVideoStart();

    void onVideoPrepared();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int what, int extra, String msg);

    default void onVideoProgress(long position, long duration) {
    }

    default void onVideoInterrupted(int state) {
    }

    default void onVideoRendered() {
    }
}
