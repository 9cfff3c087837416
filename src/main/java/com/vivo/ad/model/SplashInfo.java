package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** The ad's SplashInfo block as the server sent it. */
public class SplashInfo implements Serializable {
    private final String source;

    public SplashInfo(JSONObject json) {
        this.source = json == null ? null : json.toString();
    }
}
