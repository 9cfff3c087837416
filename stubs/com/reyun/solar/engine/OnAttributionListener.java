// Stand-in for SolarEngine's attribution listener (the SolarEngine SDK is not in the tree).
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int code);
}
