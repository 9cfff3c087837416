package app.assets.loader;

import android.content.Context;

public final class EventTracker {
    private EventTracker() {
    }

    // The channel name the app declares in its manifest <meta-data> under key ("" when none).
    public static String getMetaData(Context context, String key) {
        return DeviceUtils.getMetaData(context, key);
    }
}
