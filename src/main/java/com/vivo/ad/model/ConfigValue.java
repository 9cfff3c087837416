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

    private long id;
    private boolean typeCReported;
    private boolean typeDReported;

    public long getId() {
        return id;
    }

    public boolean isTypeCReported() {
        return typeCReported;
    }

    public void setTypeCReported(boolean typeCReported) {
        this.typeCReported = typeCReported;
    }

    public boolean isTypeDReported() {
        return typeDReported;
    }

    public void setTypeDReported(boolean typeDReported) {
        this.typeDReported = typeDReported;
    }
}
