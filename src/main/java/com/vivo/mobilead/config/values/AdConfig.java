package com.vivo.mobilead.config.values;

/** Scene code of a click made in an ad's H5 page. */
public class AdConfig {
    public static final int CLICK_SCENE = 1;
}
