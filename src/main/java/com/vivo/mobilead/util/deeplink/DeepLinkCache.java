package com.vivo.mobilead.util.deeplink;

/** Told the packages opened through an ad's deep link; nothing in this build reads them, so none are kept. */
public class DeepLinkCache {

    private static final DeepLinkCache INSTANCE = new DeepLinkCache();

    public static DeepLinkCache getInstance() {
        return INSTANCE;
    }

    public void addLink(String packageName) {
    }
}
