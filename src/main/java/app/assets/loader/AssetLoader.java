package app.assets.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

// Reads text entries from the APK's assets.
// getLoadMode() tells how the last entry read is stored: MODE_ENCODED for Base64 text
// (PayloadEncoder's form), MODE_PLAIN for anything else.
public final class AssetLoader {
    public static final int MODE_NONE = 0;
    public static final int MODE_ENCODED = 1;
    public static final int MODE_PLAIN = 3;

    private static final Pattern BASE64_TEXT = Pattern.compile("[A-Za-z0-9+/=\\s]+");
    private static volatile int loadMode = MODE_NONE;

    private AssetLoader() {
    }

    // The text of every file in the asset folder at path; empty when there are none.
    public static List<String> loadEntriesForPath(Context context, String path) {
        List<String> entries = new ArrayList<>();
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(path);
            if (names != null) {
                for (String name : names) {
                    String entry = readAsset(assets, join(path, name));
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entries;
    }

    // The text of the asset name in folder dir ("" = the assets root), as a one-entry list; empty when absent.
    public static List<String> loadAssetEntries(Context context, String dir, String name) {
        List<String> entries = new ArrayList<>();
        String entry = readAsset(context.getAssets(), join(dir, name));
        if (entry != null) {
            entries.add(entry);
        }
        return entries;
    }

    public static int getLoadMode() {
        return loadMode;
    }

    private static String join(String dir, String name) {
        return TextUtils.isEmpty(dir) ? name : dir + "/" + name;
    }

    // The asset's UTF-8 text, or null when it cannot be opened (absent, or a folder).
    private static String readAsset(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            loadMode = BASE64_TEXT.matcher(text).matches() ? MODE_ENCODED : MODE_PLAIN;
            return text;
        } catch (IOException e) {
            return null;
        }
    }
}
