package com.vivo.ad.model;

import org.json.JSONObject;

import java.util.Map;

/**
 * An ad's material block: the detail fields (title, link, description) it shares with AdDetail; the button,
 * advertiser and test settings are not among the keys the code parses, so they keep their defaults.
 */
public class AdMaterial extends AdDetail {
    /** Style of the material's own button. */
    public static class ButtonConfig {
        private int type;
        private String color;

        public int getType() {
            return type;
        }

        public String getColor() {
            return color;
        }
    }

    private String buttonText;
    private Advertiser advertiser;
    private ButtonConfig buttonConfig;
    private Map<String, Object> testParams;
    private boolean customButtonDisabled;
    private boolean testAd;
    private boolean previewAd;

    public AdMaterial(JSONObject json) {
        super(json);
    }

    public String getButtonText() {
        return buttonText;
    }

    public Advertiser getAdvertiser() {
        return advertiser;
    }

    public ButtonConfig getButtonConfig() {
        return buttonConfig;
    }

    public Map<String, Object> getTestParams() {
        return testParams;
    }

    public boolean isCustomButtonDisabled() {
        return customButtonDisabled;
    }

    public boolean isTestAd() {
        return testAd;
    }

    public boolean isPreviewAd() {
        return previewAd;
    }
}
