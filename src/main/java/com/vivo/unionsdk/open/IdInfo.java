package com.vivo.unionsdk.open;

/**
 * Device ids handed out by the system id service.
 */
public class IdInfo {
    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
