/*
 * blurAsync runs the blur on ThreadUtils' small pool and answers on the main thread. blur scales
 * the bitmap, copies it to a mutable ARGB_8888 bitmap, and runs boxPass twice, first horizontally
 * and then vertically. Together the two passes roughly average each pixel over a square of side
 * 2r+1 that is clipped at the edges.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/** Blurred copies of bitmaps, made off the main thread. */
public class BitmapUtils {

    public interface BitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    /** Scales the bitmap by {@code scale}, box-blurs it with {@code radius} and answers on the main thread. */
    public static void blurAsync(final Bitmap source, final float scale, final int radius, final BitmapCallback callback) {
        ThreadUtils.runOnSmallPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Bitmap result = null;
                try {
                    // Catching Throwable also covers an OutOfMemoryError from the bitmap copies,
                    // so the caller gets onFailure instead of a crash on the pool thread.
                    result = blur(source, scale, radius);
                } catch (Throwable ignored) {
                }
                final Bitmap blurred = result;
                ThreadUtils.runOnMain(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (blurred != null) {
                            callback.onSuccess(blurred);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    private static Bitmap blur(Bitmap source, float scale, int radius) {
        // Math.max keeps each side at least one pixel: a width of 3 at scale 0.1 rounds to 0 and
        // becomes 1.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy is mutable and ARGB_8888, so setPixels can write the blurred pixels back into
        // it.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass writes into out and the second reads out and writes back into pixels, so
        // two buffers are enough.
        boxPass(pixels, out, w, h, radius, true);
        boxPass(out, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Each channel becomes the integer mean of the in-range samples in the window: at x 0 with r
     * 2, only x 0 to 2 are summed, so n is 3. A negative r leaves n at 0 and the division throws,
     * which blurAsync turns into onFailure.
     */
    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = -r; k <= r; k++) {
                    int xx = horizontal ? x + k : x;
                    int yy = horizontal ? y : y + k;
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                        continue;
                    }
                    int p = in[yy * w + xx];
                    // The unsigned shift keeps alpha in 0 to 255; a signed shift would make alpha
                    // values of 128 and up negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[y * w + x] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
