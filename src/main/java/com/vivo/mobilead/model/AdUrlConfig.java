package com.vivo.mobilead.model;

/** Address of the ad-list server; the SDK's server addresses are not in this code. */
public class AdUrlConfig {
    public static String AD_LIST_URL = "";
}
