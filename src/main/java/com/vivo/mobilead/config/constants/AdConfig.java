package com.vivo.mobilead.config.constants;

/** The ad source used when the source config names none. */
public class AdConfig {
    public static Integer defaultAdId = 1;
}
