package com.vivo.mobilead.model;

/** Address of the ad-source config server; the SDK's server addresses are not in this code. */
public class ServerUrls {
    public static String REQUEST_URL = "";
}
