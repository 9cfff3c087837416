package com.vivo.mobilead.manager;

/** Whether the host app is in the foreground, told by ActivityPreloadManager's lifecycle callbacks. */
public class ForegroundManager {

    private static final ForegroundManager INSTANCE = new ForegroundManager();

    private volatile boolean foreground;

    public static ForegroundManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
    }

    public void onBackground() {
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
