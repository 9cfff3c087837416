package com.vivo.mobilead.config.constants;

/** Type of an ad-source config; NONE means no sources are configured. */
public class AdType {
    public static final int NONE = 0;
}
