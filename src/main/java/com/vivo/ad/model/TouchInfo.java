/*
 * Records a touch position together with settings taken from an AdInfo2: whether its type is a
 * download type and, from its GestureConfig, a threshold and an interval. The AdInfo2 constructor
 * leaves touchX and touchY at 0, so isValid stays false until both are set to positive values; the
 * five-argument constructor sets every field directly.
 */
package com.vivo.ad.model;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class TouchInfo {

    private boolean enabled;
    private double threshold;
    private double interval;
    private double touchX;
    private double touchY;

    /**
     * A null AdInfo2 or a missing GestureConfig leaves the affected fields at their zero or false
     * defaults.
     */
    public TouchInfo(AdInfo2 adInfo2) {
        if (adInfo2 != null) {
            this.enabled = adInfo2.isDownload();
            GestureConfig gestureConfig = adInfo2.getShakeConfig();
            if (gestureConfig != null) {
                this.threshold = gestureConfig.getStartDistance();
                // Takes the unscaled endDistance; the ratio-scaled value from getScaledEndDistance
                // is not used.
                this.interval = gestureConfig.getEndDistance();
            }
        }
    }

    public void setTouchX(double touchX) {
        this.touchX = touchX;
    }

    public void setTouchY(double touchY) {
        this.touchY = touchY;
    }

    public double getTouchX() {
        return this.touchX;
    }

    public double getTouchY() {
        return this.touchY;
    }

    public boolean isValid() {
        return this.enabled && this.touchX > 0.0d && this.touchY > 0.0d;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 36)
                + this.enabled + StringDecoder2.decode(new byte[]{}, 28)
                + this.touchX + StringDecoder2.decode(new byte[]{}, 48)
                + this.touchY + StringDecoder.decode(new byte[]{}, 5)
                + this.threshold + StringDecoder2.decode(new byte[]{}, 3)
                + this.interval + "}";
    }

    public double getThreshold() {
        return this.threshold;
    }

    public double getInterval() {
        return this.interval;
    }

    public TouchInfo(boolean enabled, double threshold, double interval, double touchX, double touchY) {
        this.enabled = enabled;
        this.threshold = threshold;
        this.interval = interval;
        this.touchX = touchX;
        this.touchY = touchY;
    }
}
