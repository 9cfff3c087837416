package com.vivo.mobilead.unified.base.view.dialog.model;

/** Where a choice of the close dialog was clicked. */
public class AdViewItem {
    private final int x;
    private final int y;

    public AdViewItem(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
