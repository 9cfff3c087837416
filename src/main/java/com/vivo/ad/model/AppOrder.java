package com.vivo.ad.model;

import java.io.Serializable;

/** The ad's place among the apps of one answer (reported with clicks). */
public class AppOrder implements Serializable {
    private final int value;

    public AppOrder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
