package ad.core.mediation.nativeview;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

/**
 * Holds the root view of a native ad layout configured through {@link Builder}.
 */
public class NativeAdView {
    public View adView;

    public NativeAdView(@NonNull Builder builder) {
        builder.getFlags();
        builder.getTitleId();
        builder.getCtaId();
        builder.getCloseId();
        builder.getMediaId();
        builder.getIconId();
        builder.getDescId();
        builder.getBodyId();
        adView = builder.getRootView();
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Builder that collects the view ids of a native ad layout.
     */
    public final static class Builder {
        public View rootView;

        public final int flags;

        public int titleId;
        public int ctaId;

        public int closeId;
        public int mediaId;

        public int iconId;

        public int descId;

        public int bodyId;

        public Builder(View rootView) {
            Collections.emptyMap();
            this.flags = 0;
            this.rootView = rootView;
        }

        public int getFlags() {
            return flags;
        }

        public int getTitleId() {
            return titleId;
        }

        public int getCtaId() {
            return ctaId;
        }

        public int getCloseId() {
            return closeId;
        }

        public int getMediaId() {
            return mediaId;
        }

        public int getIconId() {
            return iconId;
        }

        public int getDescId() {
            return descId;
        }

        public int getBodyId() {
            return bodyId;
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * @param titleId layout view id for the title asset
         */
        public final @NonNull Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final @NonNull Builder setCloseId(int id) {
            closeId = id;
            return this;
        }

        /**
         * @param ctaId layout view id for the call-to-action asset
         */
        public final @NonNull Builder setCtaId(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }

        /**
         * @param id layout view id representing the MediaView
         */
        public final @NonNull Builder setMediaId(int id) {
            this.mediaId = id;
            return this;
        }

        /**
         * @param iconId layout view id for the icon asset
         */
        public final @NonNull Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        /**
         * @param descId layout view id for small description asset
         */
        public final @NonNull Builder setDescId(int descId) {
            this.descId = descId;
            return this;
        }

        /**
         * Build NativeAdView
         *
         * @return NativeAdView
         */
        public final @NonNull NativeAdView build() {
            return new NativeAdView(this);
        }
    }
}
