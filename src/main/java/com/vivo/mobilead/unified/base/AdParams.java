/*
 * Settings of one ad slot, made only through Builder. The Builder sets only the position id, so
 * build() always yields a nativeExpressWidth of -1, a videoPolicy of 0, and null package and
 * source-append strings. build() copies every builder field into a new AdParams.
 */
package com.vivo.mobilead.unified.base;

/** Settings of one ad slot: its position id and how the SDK shows it. */
public class AdParams {
    private final String positionId;
    private final int nativeExpressWidth;
    private final String vivoPackage;
    private final String sourceAppend;
    private final int videoPolicy;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.vivoPackage = builder.vivoPackage;
        this.sourceAppend = builder.sourceAppend;
        this.videoPolicy = builder.videoPolicy;
    }

    public String getPositionId() {
        return positionId;
    }

    /** Width (dp) the app wants template ads drawn at, -1 when not set. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public String getVivoPackage() {
        return vivoPackage;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public static class Builder {
        private final String positionId;
        /**
         * -1 is the "not set" value that getNativeExpressWidth reports.
         */
        private int nativeExpressWidth = -1;
        private String vivoPackage;
        private String sourceAppend;
        private int videoPolicy;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
