package com.bootstrap;

import analytics.AdInfo;

// Run by EventManager.init before its listeners load: starts the analytics event hub they register on.
public final class Bootstrap {
    private Bootstrap() {
    }

    public static void run() {
        AdInfo.getInstance().init();
    }
}
