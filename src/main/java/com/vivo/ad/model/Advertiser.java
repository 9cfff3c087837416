package com.vivo.ad.model;

import org.json.JSONObject;

/** The advertiser block of an ad's material: name, version and its pages (no logo/monitor address is parsed). */
public class Advertiser extends AdvertiserInfo {
    private String logoUrl;
    private String monitorUrl;

    public Advertiser(JSONObject json) {
        super(json);
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMonitorUrl() {
        return monitorUrl;
    }
}
