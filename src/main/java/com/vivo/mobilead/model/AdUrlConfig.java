package com.vivo.mobilead.model;

/** Addresses of the ad-list and event-report servers; the SDK's server addresses are not in this code. */
public class AdUrlConfig {
    public static String AD_LIST_URL = "";
    public static String REPORT_URL = "";
}
