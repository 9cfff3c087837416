/*
 * Tracks three booleans for client features; isActive is true only when active is set and paused
 * is not.
 */
package com.vivo.unionsdk;

import android.content.Context;

/**
 * State of the client features that follow the game's foreground (started, paused, activated).
 */
public class SdkFeatureSwitch {
    private final Context context;
    private final int appType;
    private boolean started;
    private boolean paused;
    private boolean active;

    public SdkFeatureSwitch(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public void start() {
        started = true;
        paused = false;
        active = true;
    }

    /**
     * Leaves paused as it is, so a later activate alone can make isActive true again.
     */
    public void stop() {
        active = false;
    }

    public void pause() {
        // Before start has run, pause and resume are ignored and paused stays false.
        if (started) {
            paused = true;
        }
    }

    public void resume() {
        if (started) {
            paused = false;
        }
    }

    public void activate() {
        active = true;
    }

    public boolean isActive() {
        return active && !paused;
    }
}
