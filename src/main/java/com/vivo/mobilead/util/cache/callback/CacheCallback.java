package com.vivo.mobilead.util.cache.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** Told when a material loaded through util.cache.CacheManager is ready or failed; override what is needed. */
public class CacheCallback {

    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    public void onDataLoaded(String url, byte[] data, File file) {
    }

    public void onFailed(VivoAdError error) {
    }
}
