package com.vivo.ad.model;

import org.json.JSONObject;

/** The link (web page) material of an ad, read as the core's views name it. */
public class LinkAdMaterial extends AdLinkInfo {
    public LinkAdMaterial(JSONObject json) {
        super(json);
    }
}
