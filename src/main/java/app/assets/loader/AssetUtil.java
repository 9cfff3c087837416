package app.assets.loader;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class AssetUtil {
    private AssetUtil() {
    }

    // True when the APK has an asset at this path.
    public static boolean assetExists(String name, Context context) {
        try {
            InputStream in = context.getAssets().open(name);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
