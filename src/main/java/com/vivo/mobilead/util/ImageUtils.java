/*
 * Loads images packaged in the app's assets and wraps them as drawables for UI use. loadBitmap
 * drops the first eight characters of the path when it starts with a decoded prefix, opens the
 * asset through openAsset, decodes it, and closes the stream on every exit path. openAsset uses an
 * AssetManager that is cached in a static field from the first non-null context. loadDrawable
 * builds on loadBitmap: it returns a nine-patch drawable when the decoded bitmap carries a
 * nine-patch chunk and a plain bitmap drawable otherwise. createStateDrawable separately builds a
 * state list that shows one image when selected or pressed and another in any other state.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.InputStream;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ImageUtils {
    /**
     * Once it is set, every call shares it, and it is never reset, so later contexts do not
     * replace it.
     */
    private static AssetManager assets;

    
    /**
     * Takes the assets from the application context rather than the given context, so the cached
     * manager does not keep a shorter-lived context such as an activity alive. Returns null only
     * when nothing is cached yet and the context is null.
     */
    private static AssetManager getAssets(Context context) {
        if (assets == null && context != null) {
            assets = context.getApplicationContext().getAssets();
        }
        return assets;
    }

    
    /**
     * Returns null whenever loadBitmap yields nothing, for example with a null context, an empty
     * name, or an asset that cannot be opened or decoded.
     */
    public static Drawable loadDrawable(Context context, String fileName) {
        Bitmap bitmap = loadBitmap(context, fileName);
        if (bitmap != null) {
            byte[] ninePatchChunk = bitmap.getNinePatchChunk();
            // A non-empty chunk means the image was decoded with nine-patch stretch data; the new
            // empty Rect gives the resulting drawable zero padding.
            if (ninePatchChunk != null && ninePatchChunk.length > 0) {
                String message = StringDecoder2.decodeString(new byte[]{}, 235) + ninePatchChunk.length
                        + StringDecoder.decodeString(new byte[]{}, 34) + fileName;
                LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 143), message);
                return new NinePatchDrawable(bitmap, ninePatchChunk, new Rect(), null);
            }
            String message = StringDecoder2.decodeString(new byte[]{}, 105)
                    + bitmap.getWidth() + StringDecoder2.decodeString(new byte[]{}, 154) + bitmap.getHeight()
                    + StringDecoder2.decodeString(new byte[]{}, 201) + fileName;
            LogUtils.verbose(StringDecoder.decodeString(new byte[]{}, 156), message);
            return new BitmapDrawable(bitmap);
        }
        else {
            return null;
        }
    }

    
    /**
     * Returns null instead of throwing when the context or path is missing or the asset cannot be
     * opened; the caller owns the returned stream and must close it.
     */
    private static InputStream openAsset(Context context, String path) {
        if (context != null && !TextUtils.isEmpty(path)) {
            try {
                return getAssets(context).open(path);
            }
            catch (Exception e) {
                LogUtils.debugWithThrowable(StringDecoder.decodeString(new byte[]{}, 82), StringDecoder2.decodeString(new byte[]{}, 234), e);
                return null;
            }
        }
        else {
            return null;
        }
    }

    
    public static Bitmap loadBitmap(Context context, String filePath) {
        if (context != null && !TextUtils.isEmpty(filePath)) {
            InputStream inputStream = null;

            Bitmap bitmap = null;
            boolean failed = false;
            try {
                try {
                    // When the path matches the decoded prefix, substring(8) removes its first
                    // eight characters before the asset is opened. If openAsset returns null,
                    // decodeStream gets no stream and the bitmap stays null.
                    inputStream = openAsset(context, filePath.startsWith(StringDecoder2.decodeString(new byte[]{}, 168))? filePath.substring(8): filePath);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                catch (Exception e) {
                    LogUtils.debugWithThrowable(StringDecoder.decodeString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 248), e);
                    // This flag is read only below, to choose which message to log if closing the
                    // stream also fails.
                    failed = true;
                }
            }
            catch (Throwable t) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (Exception e) {
                        LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 2), StringDecoder2.decodeString(new byte[]{}, 218) + e.getMessage());
                    }
                }
                throw t;
            }

            // This is the normal exit for both a successful load and a caught exception; in the
            // failure case bitmap is still null.
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (Exception e) {
                    // the failed and the successful load each log their own tag and message
                    if (failed) {
                        LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 41), StringDecoder2.decodeString(new byte[]{}, 45) + e.getMessage());
                    }
                    else {
                        LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 9), StringDecoder.decodeString(new byte[]{}, 160) + e.getMessage());
                    }
                }
            }

            return bitmap;
        }
        else {
            return null;
        }
    }


    /**
     * The first state set that matches wins, so the selected and pressed entries come before the
     * enabled one. The empty set matches any state, so it must stay last as the fallback; placed
     * higher, it would hide every entry after it.
     */
    public static StateListDrawable createStateDrawable(Context ctx, Drawable defaultDrawable, Drawable pressedDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_selected }, pressedDrawable);
        drawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
        drawable.addState(new int[] { android.R.attr.state_enabled }, defaultDrawable);
        drawable.addState(new int[] {}, defaultDrawable);
        return drawable;
    }

}
