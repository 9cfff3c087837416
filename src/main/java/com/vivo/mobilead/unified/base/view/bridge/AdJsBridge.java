package com.vivo.mobilead.unified.base.view.bridge;

/** The JS object of an interactive ad page: download, visibility, event reports. */
public abstract class AdJsBridge {
    public abstract void downloadApp();

    public abstract Boolean isViewable();

    public abstract void reportAdEvent(String eventType, String extras);
}
