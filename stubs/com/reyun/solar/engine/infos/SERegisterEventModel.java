// Stand-in for SolarEngine's register event (the SolarEngine SDK is not in the tree).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel {
    public SERegisterEventModel(String type, String status, JSONObject properties) {
    }
}
