package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** An entry of the app's permission list (nothing reads its fields). */
public class Permission implements Serializable {
    public Permission(JSONObject json) {
    }
}
