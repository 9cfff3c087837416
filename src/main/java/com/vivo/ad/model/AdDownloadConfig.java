package com.vivo.ad.model;

import org.json.JSONObject;

/** The app-download block of an ad, read as the core's views name it (no separate image is parsed). */
public class AdDownloadConfig extends DownloadConfig {
    private String imageUrl;

    public AdDownloadConfig(JSONObject json) {
        super(json);
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
