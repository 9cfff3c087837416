package com.vivo.mobilead.model;

/**
 * What the app allows the SDK to read from the device. The app subclasses it and overrides what it restricts;
 * by default everything is allowed and no IMEI or location is supplied by the app.
 */
public abstract class VCustomController {

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseMac() {
        return true;
    }

    public boolean isCanUseIp() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public boolean isCanPersonalRecommend() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public VLocation getLocation() {
        return null;
    }
}
