package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** The ad's splash block (nothing reads its fields). */
public class SplashInfo implements Serializable {
    public SplashInfo(JSONObject json) {
    }
}
