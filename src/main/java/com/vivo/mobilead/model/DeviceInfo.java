/*
 * Plain holder of device values: several strings and one int status, each with a getter and a
 * setter and no logic between them. Each string stays null until its setter runs, so a caller can
 * tell a value that was never read from one read as empty. Setters overwrite without checks, and
 * nothing here fetches any value itself.
 */
package com.vivo.mobilead.model;

/** Device values DeviceInfoLoader has read once, kept for later requests. */
public class DeviceInfo {
    private String settingsValue;
    private String carrier;
    private String imei;
    private String location;
    private String macAddress;
    private String simOperator;
    private String oaid;
    private String userAgent;
    private String vaid;
    /**
     * Starts at -1 rather than Java's default of 0, so a status that was never set differs from a
     * stored 0.
     */
    private int vendorStatus = -1;

    public String getSettingsValue() {
        return settingsValue;
    }

    public void setSettingsValue(String settingsValue) {
        this.settingsValue = settingsValue;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public int getVendorStatus() {
        return vendorStatus;
    }

    /**
     * Any int is accepted, including -1, so a stored -1 cannot be told apart from the initial
     * value.
     */
    public void setVendorStatus(int vendorStatus) {
        this.vendorStatus = vendorStatus;
    }
}
