package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain recharge request; the client fills in the rest.
 */
public class VivoRechargeInfo {
    private String transNo;

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("transNo", transNo);
        return map;
    }
}
