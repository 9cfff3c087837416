package app.assets.loader;

import android.content.Context;

// Picks the config value (a server address) for the build's environment:
// the test value when isTest is set, else the release value.
public final class ConfigLoader {
    private ConfigLoader() {
    }

    public static String initConfig(Context context, boolean isTest, String releaseValue, String testValue) {
        return isTest ? testValue : releaseValue;
    }
}
