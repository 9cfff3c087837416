package com.vivo.mobilead.model.track;

/** How a click reached the ad. */
public enum TrackCallback {
    CLICK(1), DEFAULT(0), JS_BRIDGE(2), GESTURE(3);

    private final int type;

    TrackCallback(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
