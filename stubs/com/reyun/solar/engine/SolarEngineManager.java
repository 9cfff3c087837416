// Stand-in for SolarEngine's attribution SDK (not in the tree, and its server not reachable): the start answers
// failure (-1), there is no attribution or id, and tracked events go nowhere.
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

public class SolarEngineManager {
    private static final SolarEngineManager instance = new SolarEngineManager();

    public static SolarEngineManager getInstance() {
        return instance;
    }

    public void preInit(Context context, String appKey) {
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        callback.onInitializationCompleted(-1);
    }

    public void setChannel(String channel) {
    }

    public JSONObject getAttribution() {
        return null;
    }

    public String getDistinctId() {
        return "";
    }

    public void track(SECustomEventModel event) {
    }

    public void trackPurchase(SEPurchaseEventModel event) {
    }

    public void trackAppRegister(SERegisterEventModel event) {
    }
}
