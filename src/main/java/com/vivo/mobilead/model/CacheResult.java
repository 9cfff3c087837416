package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** A material loaded from the cache or the network, or the error that stopped it. */
public class CacheResult {
    public VivoAdError error;
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
}
