/*
 * Reduces an image's pixels to a short list of Palette swatches by median cut in a 15-bit color
 * space, with 5 bits per channel. The constructor rewrites each pixel in place as its 15-bit index
 * and counts each index in histogram. It zeroes the counts of filtered colors and gathers the
 * surviving indices into colors. If there are no more of them than maxColors, each becomes a
 * swatch; otherwise medianCut seeds one ColorBox over all of colors and keeps splitting the box
 * with the largest volume. Boxes share the outer colors and histogram arrays and each one covers
 * its own index range of colors.
 */
package com.vivo.mobilead.util.color;

import android.graphics.Color;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import util.strings.StringDecoder;

public final class ColorQuantizer {

    /**
     * Orders the larger volume first, so the queue always hands out the box spanning the most
     * color space; the subtraction stays small because a volume is at most 32*32*32 = 32768.
     */
    private static final Comparator<ColorBox> volumeComparator = new Comparator<ColorBox>() {
        @Override
        public int compare(ColorBox b1, ColorBox b2) {
            return b2.getVolume() - b1.getVolume();
        }
    };

    public final List<Palette.Swatch> swatches;
    /**
     * Distinct 15-bit indices with a nonzero count after filtering, in ascending order at first;
     * findCutIndex later re-sorts slices of it in place.
     */
    public final int[] colors;
    /**
     * Indexed by r << 10 | g << 5 | b, so it holds 32768 entries; filtered colors are set to 0
     * here.
     */
    public final int[] histogram;
    public final Palette.Filter[] filters;

    /**
     * Scratch buffer that isIndexFiltered overwrites on every call.
     */
    private final float[] hsl = new float[3];

    /**
     * pixels is modified in place. An empty array gives an empty swatch list. When there are more
     * distinct colors than maxColors, maxColors must be at least 1 because PriorityQueue rejects a
     * smaller capacity.
     */
    public ColorQuantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {
        this.filters = filters;

        // Quantize all the pixels
        histogram = new int[1 << (3 * 5)];
        // Alpha is dropped and each channel keeps its top 5 bits, e.g. 0xFFFF8040 gives r=31,
        // g=16, b=8, which is index 31744+512+8 = 32264.
        for (int i = 0; i < pixels.length; i++) {
            int quantizedColor = quantizeColor(pixels[i]);
            // And update the pixel to the quantized value
            pixels[i] = quantizedColor;
            // And update the histogram
            histogram[quantizedColor]++;
        }

        // Now let's count the number of distinct colors
        int distinctColorCount = 0;
        for (int color = 0; color < histogram.length; color++) {
            // Each distinct index is tested once, as the 8-bit RGB color it expands back to; a
            // zero count keeps it out of colors and out of every population.
            if (histogram[color] > 0 && isIndexFiltered(color)) {
                // If we should ignore the color, set the population to 0
                histogram[color] = 0;
            }
            if (histogram[color] > 0) {
                // If we have some pixels of this color, increment the count
                distinctColorCount++;
            }
        }

        // Now lets go through create an array consisting of only distinct colors
        colors = new int[distinctColorCount];
        int distinctColorIndex = 0;
        // The index runs upward, so colors starts out sorted.
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0) {
                colors[distinctColorIndex++] = color;
            }
        }

        // Too few colors to need reducing, so each surviving color becomes a swatch with its exact
        // pixel count.
        if (distinctColorCount <= maxColors) {
            // The image has fewer colors than the maximum requested, so just return the colors
            swatches = new ArrayList<>();
            for (int i = 0; i < distinctColorCount; i++) {
                int color = colors[i];
                swatches.add(new Palette.Swatch(indexToColor(color), histogram[color]));
            }
        } else {
            // We need use quantization to reduce the number of colors
            swatches = medianCut(maxColors);
        }
    }

    public List<Palette.Swatch> getSwatches() {
        return swatches;
    }

    /**
     * 判断当前颜色是否被过滤
     * @param color 当前颜色
     * @param hsl 当前颜色的hsl值
     * @return true: 当前颜色被过滤，不允许使用  false：当前颜色允许使用
     */
    private boolean isColorFiltered(int color, float[] hsl) {
        // 提前滤色
        if (filters != null && filters.length > 0) {
            // Returns true as soon as any filter rejects; with null or no filters nothing is
            // filtered.
            for (int i = 0, count = filters.length; i < count; i++) {
                if (!filters[i].isAllowed(color, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前颜色索引是否被过滤
     * @param index 颜色索引
     * @return true: 当前颜色索引被过滤，不允许使用  false：当前颜色索引允许使用
     */
    private boolean isIndexFiltered(int index) {
        // Compares the expanded color, whose channels have zero low bits, e.g. 5-bit 31 becomes
        // 248 rather than 255.
        int rgb = indexToColor(index);
        // 颜色rgb转成hsl
        ColorUtils.colorToHsl(rgb, hsl);
        // 判断是否允许颜色
        return isColorFiltered(rgb, hsl);
    }

    /**
     * 判定指定色块是否被过滤
     * @param swatch 色块
     * @return true：当前颜色被过滤，不允许使用 false：当前颜色允许使用
     */
    private boolean isSwatchFiltered(Palette.Swatch swatch) {
        // Tests the averaged box color, so a box whose members each passed can still be dropped,
        // leaving fewer than maxColors swatches.
        return isColorFiltered(swatch.getRgb(), swatch.getHsl());
    }

    private static int quantizeColor(int color) {
        final int r = scaleBits(Color.red(color), 8, 5);
        final int g = scaleBits(Color.green(color), 8, 5);
        final int b = scaleBits(Color.blue(color), 8, 5);
        return (r << (2 * 5)) | (g << 5) | b;
    }

    /**
     * Shifts left to widen and right to narrow, then masks to newBits; scaleBits(200, 8, 5) = 25
     * and scaleBits(31, 5, 8) = 248.
     */
    public static int scaleBits(int value, int origBits, int newBits) {
        int result;
        if (newBits > origBits) {
            result = value << (newBits - origBits);
        } else {
            result = value >> (origBits - newBits);
        }
        return (result & ((1 << newBits) - 1));
    }

    public static int getRedIndex(int color) {
        // Red sits in bits 10 to 14 of a 15-bit index.
        return (color >> (2 * 5)) & ((1 << 5) - 1);
    }

    public static int getGreenIndex(int color) {
        // Green sits in bits 5 to 9.
        return (color >> 5) & ((1 << 5) - 1);
    }

    public static int getBlueIndex(int color) {
        // Blue sits in bits 0 to 4.
        return color & ((1 << 5) - 1);
    }

    public static int packRgb(int r, int g, int b) {
        // Expands each 5-bit channel to 8 bits and returns an opaque color.
        return Color.rgb(scaleBits(r, 5, 8), scaleBits(g, 5, 8), scaleBits(b, 5, 8));
    }

    private static int indexToColor(int colorIndex) {
        return packRgb(getRedIndex(colorIndex), getGreenIndex(colorIndex),
                getBlueIndex(colorIndex));
    }

    private List<Palette.Swatch> medianCut(int maxColors) {
        // Capacity maxColors matches the most boxes splitBoxes lets the queue hold.
        PriorityQueue<ColorBox> queue = new PriorityQueue<>(maxColors, volumeComparator);
        // 初始色块
        queue.offer(new ColorBox(0, colors.length - 1));
        // 拆分色块
        splitBoxes(queue, maxColors);
        // 转化为色块
        return collectSwatches(queue);
    }

    private void splitBoxes(PriorityQueue<ColorBox> queue, final int maxSize) {
        // Stops at maxSize boxes, or once the largest-volume box holds one color. A volume of 1
        // means one color, so then every remaining box holds one color too.
        while (queue.size() < maxSize) {
            ColorBox colorBox = queue.poll();
            // The box is offered back only after splitBox has shrunk it, so the queue orders it by
            // its new volume; changing it while it sat in the queue would leave the heap order
            // stale.
            if (colorBox != null && colorBox.canSplit()) {
                // First split the box, and offer the result
                queue.offer(colorBox.splitBox());
                // Then offer the box back
                queue.offer(colorBox);
            } else {
                return;
            }
        }
    }

    private List<Palette.Swatch> collectSwatches(Collection<ColorBox> colorBoxes) {
        List<Palette.Swatch> swatches = new ArrayList<>(colorBoxes.size());
        // Walks the queue in its internal order, not by volume.
        for (ColorBox box : colorBoxes) {
            Palette.Swatch swatch = box.toSwatch();
            if (!isSwatchFiltered(swatch)) {
                swatches.add(swatch);
            }
        }
        return swatches;
    }

    /**
     * Inner class so it can read the outer colors and histogram; its state is an inclusive index
     * range into colors plus the bounds and pixel count of that range.
     */
    public class ColorBox {
        // lower and upper index are inclusive
        private int lowerIndex;
        private int upperIndex;
        // Number of pixels represented by this box
        private int population;

        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;

        /**
         * The bounds and population are computed at once, so every box is usable as soon as it
         * exists.
         */
        public ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            shrinkToFit();
        }

        public final int getVolume() {
            // Each side counts inclusive 5-bit levels, so a single color has volume 1.
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) *
                    (maxBlue - minBlue + 1);
        }

        public final boolean canSplit() {
            return getColorCount() > 1;
        }

        public final int getColorCount() {
            return upperIndex - lowerIndex + 1;
        }

        /**
         * Returns the -3, -2 or -1 code that rotateChannels expects; on a tie red wins, then
         * green.
         */
        public final int getLongestColorDimension() {
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;

            if (redLength >= greenLength && redLength >= blueLength) {
                return -3;
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return -2;
            } else {
                return -1;
            }
        }

        /**
         * Recomputes the min and max of each channel and the summed population over the current
         * range; splitBox calls it again after narrowing upperIndex.
         */
        public final void shrinkToFit() {
            final int[] hist = histogram;
            final int[] colors = ColorQuantizer.this.colors;
            int minRed, minGreen, minBlue;
            minRed = minGreen = minBlue = Integer.MAX_VALUE;
            int maxRed, maxGreen, maxBlue;
            maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;
            int count = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                count += hist[color];

                final int r = getRedIndex(color);
                final int g = getGreenIndex(color);
                final int b = getBlueIndex(color);
                if (r > maxRed) {
                    maxRed = r;
                }
                if (r < minRed) {
                    minRed = r;
                }
                if (g > maxGreen) {
                    maxGreen = g;
                }
                if (g < minGreen) {
                    minGreen = g;
                }
                if (b > maxBlue) {
                    maxBlue = b;
                }
                if (b < minBlue) {
                    minBlue = b;
                }
            }
            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = count;
        }

        /**
         * Averages the 5-bit channels weighted by pixel count, then expands them. Red 10 with 3
         * pixels and 20 with 1 pixel gives 50/4 = 12.5, rounded to 13, which is 104 in 8 bits.
         */
        public final Palette.Swatch toSwatch() {
            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = histogram;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                int color = colors[i];
                int colorPopulation = hist[color];

                totalPopulation += colorPopulation;
                redSum += colorPopulation * getRedIndex(color);
                greenSum += colorPopulation * getGreenIndex(color);
                blueSum += colorPopulation * getBlueIndex(color);
            }

            final int redMean = Math.round(redSum / (float) totalPopulation);
            final int greenMean = Math.round(greenSum / (float) totalPopulation);
            final int blueMean = Math.round(blueSum / (float) totalPopulation);

            return new Palette.Swatch(packRgb(redMean, greenMean, blueMean), totalPopulation);
        }

        /**
         * This box keeps colors up to the cut and the returned box takes the rest, so together
         * they cover the original range with no overlap.
         */
        public final ColorBox splitBox() {
            if (!canSplit()) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 242));
            }

            final int splitPoint = findCutIndex();

            ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);

            // Now change this box's upperIndex and shrink the box
            upperIndex = splitPoint;
            shrinkToFit();

            return newBox;
        }

        /**
         * Finds the first index at which the running population reaches half of the box's total,
         * after ordering the slice along its widest channel.
         */
        public final int findCutIndex() {
            int cutIndex = lowerIndex;
            int cumulativePopulation = 0;
            int targetPopulation = population / 2;

            // Let's sort the colors in this box, based on the longest color dimension
            final int longestDimension = getLongestColorDimension();
            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;

            // We need to sort the colors in this box based on their color dimension
            rotateChannels(colors, longestDimension, lowerIndex, upperIndex);
            Arrays.sort(colors, lowerIndex, upperIndex + 1);
            rotateChannels(colors, longestDimension, lowerIndex, upperIndex);

            // Now go through the box, finding the median index
            int j = lowerIndex;
            while (j <= upperIndex) {
                cumulativePopulation += hist[colors[j]];
                if (cumulativePopulation >= targetPopulation) {
                    // Capping at upperIndex - 1 leaves the new box at least one color. With counts
                    // [1, 1, 8] and target 5 the running sum first reaches 5 at the last index, so
                    // the cut moves back one.
                    cutIndex = Math.min(upperIndex - 1, j);
                    break;
                }
                j++;
            }

            return cutIndex;
        }
    }

    /**
     * 按指定颜色通道重排颜色分量，使该通道位于最高位：-3为红，-2为绿，-1为蓝
     * @param colors 颜色数组
     * @param dimension 颜色通道对应的索引值
     * @param lower 开始数组的值
     * @param upper 结束数组的值
     */
    public static void rotateChannels(int[] colors, int dimension, int lower, int upper) {
        // Green swaps the red and green fields and blue swaps red and blue; each swap is its own
        // inverse, so calling twice restores the data. Red and any other code leave the data
        // unchanged. Green on r=3, g=7, b=1 gives 7 << 10 | 3 << 5 | 1.
        switch (dimension) {
            case -3: //R
                break;
            case -2: //G
                for (int i = lower; i <= upper; i++) {
                    final int color = colors[i];
                    int r = getRedIndex(color);
                    colors[i] = getGreenIndex(color) << (2 * 5) |
                            r << (5) | getBlueIndex(color);
                }
                return;
            case -1: //B
                for (int i = lower; i <= upper; i++) {
                    final int color = colors[i];
                    int r = getRedIndex(color);
                    colors[i] = getBlueIndex(color) << (2 * 5) |
                            r | getGreenIndex(color) << (5);
                }
                return;
        }
    }
}
