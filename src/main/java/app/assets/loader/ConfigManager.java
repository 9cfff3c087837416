package app.assets.loader;

import android.content.Context;
import android.text.TextUtils;

// Maps a logical name (e.g. a page's asset name) to the value the app configures for it in its
// manifest <meta-data>; a name with no entry maps to itself.
public final class ConfigManager {
    private static ConfigManager instance;
    private final Context context;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    public String mapValue(String name) {
        String value = DeviceUtils.getMetaData(context, name);
        return TextUtils.isEmpty(value) ? name : value;
    }
}
