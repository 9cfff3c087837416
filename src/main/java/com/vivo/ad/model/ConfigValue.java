package com.vivo.ad.model;

import java.io.Serializable;

/** Feedback state of an ad: once its feedback sheet was used the ad is blocked from showing it again. */
public class ConfigValue implements Serializable {
    private String value = "";
    private boolean clicked;

    public String getValue() {
        return value;
    }

    public boolean isBlocked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
