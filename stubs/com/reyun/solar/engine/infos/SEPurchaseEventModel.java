// Stand-in for SolarEngine's purchase event (the SolarEngine SDK is not in the tree).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEPurchaseEventModel {
    public SEPurchaseEventModel(String orderId, double amount, String currency, String payType, String itemType,
                                String itemId, int itemNum, int status, String failReason, JSONObject properties) {
    }
}
