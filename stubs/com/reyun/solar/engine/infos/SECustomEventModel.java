// Stand-in for SolarEngine's custom event (the SolarEngine SDK is not in the tree).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel {
    public SECustomEventModel(String name, JSONObject preProperties, JSONObject properties) {
    }
}
