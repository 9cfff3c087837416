/*
 * Request settings for a native ad, built only through the nested Builder, which takes the
 * position id in its constructor and hands it over in build().
 */
package com.vivo.mobilead.nativead;

/** What a native ad request asks for: the slot's position id. */
public class NativeAdParams {
    private final String positionId;

    private NativeAdParams(Builder builder) {
        this.positionId = builder.positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        /**
         * The id is not checked, so a null here comes back unchanged from getPositionId.
         */
        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
