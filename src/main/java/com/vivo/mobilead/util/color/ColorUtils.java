/*
 * Color math on packed ARGB ints: compositing one color over another, replacing alpha, luminance
 * and contrast ratio, a search for the lowest alpha that meets a contrast target, and RGB to HSL
 * conversion. contrastRatio composites translucent foregrounds first, and minAlphaForContrast
 * builds on withAlpha and contrastRatio. ColorQuantizer uses colorToHsl for its filters.
 */
package com.vivo.mobilead.util.color;

import android.graphics.Color;

import util.strings.StringDecoder2;

public class ColorUtils {

    /**
     * 计算混合后的颜色通道值
     * @param fg 前景色通道
     * @param fgAlpha 前景色透明度
     * @param bg 背景色通道
     * @param bgAlpha 背景色透明度
     * @param a 新的透明度
     * @return 混合后的通道值
     */
    private static int blendChannel(int fg, int fgAlpha, int bg, int bgAlpha, int a) {
        // The result alpha is 0 only when both inputs are fully transparent, and returning early
        // avoids dividing by zero.
        if (a == 0) {
            return 0;
        }
        // Red 255 at alpha 128 over opaque black gives a = 255 and r = 255*255*128 / (255*255) =
        // 128.
        return (255 * fg * fgAlpha + bg * bgAlpha * (255 - fgAlpha)) / (a * 255);
    }

    /**
     * 计算屏幕透明度
     * @param fgAlpha 前景色透明度
     * @param bgAlpha 背景色透明度
     * @return 组合后的透明度
     */
    private static int screenChannel(int fgAlpha, int bgAlpha) {
        // Alpha 128 over alpha 0 gives 255 - 255*127/255 = 128; an opaque layer always gives 255.
        return 255 - (((255 - bgAlpha) * (255 - fgAlpha)) / 255);
    }

    /**
     * 计算2种颜色组合后的颜色
     * @param fg 前景色
     * @param bg 背景色
     * @return 组合颜色
     */
    public static int compositeColors(int fg, int bg) {
        //获取背景色透明度
        final int bgAlpha = Color.alpha(bg);
        //获取前景色透明度
        final int fgAlpha = Color.alpha(fg);
        //计算新的透明度
        final int a = screenChannel(fgAlpha, bgAlpha);

        //通过前景色透明度、背景色透明度、新的透明度，计算新的颜色
        final int r = blendChannel(Color.red(fg), fgAlpha,
                Color.red(bg), bgAlpha, a);
        final int g = blendChannel(Color.green(fg), fgAlpha,
                Color.green(bg), bgAlpha, a);
        final int b = blendChannel(Color.blue(fg), fgAlpha,
                Color.blue(bg), bgAlpha, a);

        //返回新的颜色
        return Color.argb(a, r, g, b);
    }

    /**
     * 根据透明度设置颜色
     * @param color 指定的颜色
     * @param alpha 透明度(0-255)
     * @return 指定透明度的颜色
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 235));
        }
        //按照ARGB格式，24-31表示透明度 0-23表示RGB颜色
        return color & 0x00ffffff | (alpha << 24);
    }

    //计算相对亮度
    public static double relativeLuminance(int color) {
        //分别获取该颜色的RGB的颜色
        final double r = Color.red(color) / 255.0;
        // Each channel is linearised: small values use the straight segment and the rest use the
        // 2.4 power curve.
        final double R = r < 0.03928 ? r / 12.92 : Math.pow((r + 0.055) / 1.055, 2.4);

        final double g = Color.green(color) / 255.0;
        final double G = g < 0.03928 ? g / 12.92 : Math.pow((g + 0.055) / 1.055, 2.4);
        final double b = Color.blue(color) / 255.0;
        final double B = b < 0.03928 ? b / 12.92 : Math.pow((b + 0.055) / 1.055, 2.4);

        //0.2126, 0.7152 and 0.0722 是 ITU-R BT.709标准
        return 0.2126 * R + 0.7152 * G + 0.0722 * B;
    }

    //计算两个颜色之间的对比度
    public static double contrastRatio(int foreground, int background) {
        // Compositing needs an opaque background, otherwise the result would depend on what lies
        // beneath it.
        if (Color.alpha(background) != 0xff) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 183));
        }
        if (Color.alpha(foreground) < 255) {
            foreground = compositeColors(foreground, background);
        }
        // The 0.05 offset keeps the ratio finite and between 1 and 21; white against black gives
        // 1.05 / 0.05 = 21.
        final double luminance1 = relativeLuminance(foreground) + 0.05;
        final double luminance2 = relativeLuminance(background) + 0.05;
        //保证 luminance1 >= luminance2
        final double contrastRatio = Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
        return contrastRatio;
    }

    //计算前景色与背景色符合最低对比度的最小透明度
    public static int minAlphaForContrast(int foreground, int background, float minContrastRatio) {
        //背景色必须不透明
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 254));
        }

        //获取与背景色保证不透明的前景色
        final int testForeground = withAlpha(foreground, 255);
        //计算当前色 与背景色的对比度
        final double testRatio = contrastRatio(testForeground, background);
        //当前色 与背景色的对比度 小于 最小的对比度，则不存在最小的透明度，返回 -1
        if (testRatio < minContrastRatio) {
            // If even the opaque color fails, no alpha can pass, so -1 is returned.
            return -1;
        }

        //二分查找透明度，最多迭代10次
        int numIterations = 0;

        // maxAlpha always holds an alpha known to meet the ratio, starting at 255, which passed
        // just above; the search halves the gap until it is 10 or less, which takes five steps
        // from 0..255.
        int minAlpha = 0;
        //最大透明度 255
        int maxAlpha = 255;
        //透明度区间大于10时继续查找
        while (numIterations <= 10 &&
                (maxAlpha - minAlpha) > 10) {
            //取区间中间的透明度
            final int testAlpha = (minAlpha + maxAlpha) / 2;
            final int testForegroundWithAlpha = withAlpha(foreground, testAlpha);
            final double testRatioWithAlpha = contrastRatio(testForegroundWithAlpha, background);

            if (testRatioWithAlpha < minContrastRatio) {
                minAlpha = testAlpha;
            } else {
                maxAlpha = testAlpha;
            }

            numIterations++;
        }
        // The answer can be up to 10 above the true lowest alpha.
        return maxAlpha;
    }

    /**
     * rgb颜色转化为hsl颜色
     * @param r 颜色通道红色
     * @param g 颜色的通道绿色
     * @param b 颜色的通道蓝色
     * @param hsl hsl 数组，默认长度是3
     */
    public static void rgbToHsl(int r, int g, int b, float[] hsl) {
        //红色 值/255.0f
        final float rf = r / 255f;
        // Alpha is not part of the conversion.
        final float gf = g / 255f;
        final float bf = b / 255f;

        final float max = Math.max(rf, Math.max(gf, bf));
        final float min = Math.min(rf, Math.min(gf, bf));
        final float deltaMaxMin = max - min;

        float h, s;
        final float l = (max + min) / 2f;

        // With equal channels, hue and saturation are 0 and only lightness varies.
        if (max == min) {
            // Monochromatic
            h = s = 0f;
        } else {
            if (max == rf) {
                // The hue sector is computed in units of 60 degrees; the % 6 can leave a negative
                // value, which the wrap below fixes.
                h = ((gf - bf) / deltaMaxMin) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2f;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4f;
            }

            // Pure red (255, 0, 0) gives l = 0.5 and s = 1 / (1 - 0) = 1, with h = 0.
            s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
        }

        // Converts to degrees and wraps negative hues into 0..360.
        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }

        // Clamping absorbs float rounding just outside the valid ranges.
        hsl[0] = clamp(h, 0f, 360f);
        hsl[1] = clamp(s, 0f, 1f);
        hsl[2] = clamp(l, 0f, 1f);
    }

    public static void colorToHsl(int color, float[] hsl) {
        rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), hsl);
    }



    /**
     * 确保数据在指定范围内
     * @param value 数据
     * @param min 最小
     * @param max 最大
     * @return 限制在范围内的数据
     */
    private static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }


    /** The color of a #RRGGBB / #AARRGGBB text (android.graphics.Color.parseColor). */
    public static int parseColor(String color) {
        // Unrecognised strings make Color.parseColor throw IllegalArgumentException.
        return android.graphics.Color.parseColor(color);
    }
}
