package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** The ad's Permission block as the server sent it. */
public class Permission implements Serializable {
    private final String source;

    public Permission(JSONObject json) {
        this.source = json == null ? null : json.toString();
    }
}
