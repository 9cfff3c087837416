package com.vivo.mobilead.util.deeplink;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Packages opened through an ad's deep link in this run. */
public class DeepLinkCache {

    private static final DeepLinkCache INSTANCE = new DeepLinkCache();

    private final Set<String> links = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static DeepLinkCache getInstance() {
        return INSTANCE;
    }

    public void addLink(String packageName) {
        if (packageName != null) {
            links.add(packageName);
        }
    }
}
