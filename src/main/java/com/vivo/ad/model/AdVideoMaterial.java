package com.vivo.ad.model;

import org.json.JSONObject;

/** The video block of an ad's settings: a status (1 = open the installed app) and its description. */
public class AdVideoMaterial extends CodeMessage {
    public AdVideoMaterial(JSONObject json) {
        super(json);
    }
}
