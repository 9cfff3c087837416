package com.vivo.mobilead.unified.base.callback;

/** Told the object loaded from a disk cache for a key, or null. */
public interface LoadCallback {
    void onLoaded(String key, Object result);
}
