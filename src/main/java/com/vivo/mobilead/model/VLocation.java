package com.vivo.mobilead.model;

/** A device location the app allows the SDK to use. */
public class VLocation {

    private final double lng;
    private final double lat;
    private final long time;

    public VLocation(double lng, double lat, long time) {
        this.lng = lng;
        this.lat = lat;
        this.time = time;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getLocationInfo() {
        return lng + "," + lat + "," + time;
    }
}
