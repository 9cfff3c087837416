/*
 * Reports the screen size as an integer pair of width and height in pixels, taken from the view
 * helper's size pair. The instance form simply keeps a context so the width can be read without
 * passing it again.
 */
package com.sztz.agh.xxy.wqe;

import android.content.Context;
import android.util.Pair;

import app.assets.loader.IntPair;
import app.ui.text.ViewUtils;

// Screen size of the device, as (width, height) in pixels (ViewUtils.getScreenSize).
public final class DeviceUtil {
    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    /**
     * A fresh object on every call, with no caching.
     */
    public static DeviceUtil getInstance(Context context) {
        return new DeviceUtil(context);
    }

    public static IntPair getScreenSize(Context context) {
        Pair<Integer, Integer> size = ViewUtils.getScreenSize(context);
        // Unboxes both Integers, so a null in the pair would throw here.
        return new IntPair(size.first, size.second);
    }

    public int getScreenWidth() {
        return getScreenSize(context).getFirst();
    }
}
