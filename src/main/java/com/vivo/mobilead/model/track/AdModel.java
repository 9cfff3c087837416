/*
 * Gives each kind of ad event report a fixed integer, numbered 1 to 7 in declaration order and
 * read through getValue.
 */
package com.vivo.mobilead.model.track;

/** Kind of an ad event report. */
public enum AdModel {
    TYPE_C(1), TYPE_D(2), TEST(3), CLICK(4), SHOW(5), VIDEO_START(6), VIDEO_COMPLETE(7);

    private final int value;

    AdModel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
