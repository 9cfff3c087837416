/*
 * An immutable holder filled from a Builder. build copies each builder field into the final
 * fields. The builder can only set the media id, so privacyMode stays 0, personalRecommend stays
 * true, customController stays null and the slot map stays empty.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.AdParams;

import java.util.HashMap;
import java.util.Map;

/** What the app gives VivoAdManager.init: its media id; privacy choices, custom controller and slot params keep their defaults. */
public class InitParams {

    private final String mediaId;
    private final int privacyMode;
    private final boolean personalRecommend;
    private final VCustomController customController;
    private final Map<String, AdParams> adParams;

    private InitParams(Builder builder) {
        this.mediaId = builder.mediaId;
        this.privacyMode = builder.privacyMode;
        this.personalRecommend = builder.personalRecommend;
        this.customController = builder.customController;
        // The builder's map object itself is taken over, not copied.
        this.adParams = builder.adParams;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getPrivacyMode() {
        return privacyMode;
    }

    public boolean isPersonalRecommend() {
        return personalRecommend;
    }

    public VCustomController getCustomController() {
        return customController;
    }

    /** The params of the ad slot with this position id, or null. */
    public AdParams getAdParams(String positionId) {
        // With this builder the map is always empty, so every position id, null included, gives
        // null.
        return adParams.get(positionId);
    }

    public static class Builder {
        private String mediaId;
        private int privacyMode;
        /**
         * Personal recommendation is on unless changed; privacyMode starts at 0 and
         * customController at null.
         */
        private boolean personalRecommend = true;
        private VCustomController customController;
        private final Map<String, AdParams> adParams = new HashMap<>();

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        /**
         * The media id is not checked, so a null one is accepted.
         */
        public InitParams build() {
            return new InitParams(this);
        }
    }
}
