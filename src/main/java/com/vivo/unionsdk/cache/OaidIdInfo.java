/*
 * Extends IdInfo with a final oaid string and passes the vaid argument to the parent constructor.
 */
package com.vivo.unionsdk.cache;

import com.vivo.unionsdk.open.IdInfo;

public class OaidIdInfo extends IdInfo {
    private final String oaid;

    public OaidIdInfo(String vaid, String oaid) {
        super(vaid);
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
