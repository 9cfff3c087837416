/*
 * Reads the current display width and height in pixels from the given context's resources on every
 * call. Nothing is cached, so the result follows whatever configuration that context has at the
 * time.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.ScreenInfo;

/** Screen size in pixels, sent with ad requests. */
public class ScreenInfoManager {

    private static final ScreenInfoManager INSTANCE = new ScreenInfoManager();

    public static ScreenInfoManager getInstance() {
        return INSTANCE;
    }

    public ScreenInfo getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenInfo(metrics.widthPixels, metrics.heightPixels);
    }
}
