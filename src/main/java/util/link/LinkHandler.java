package util.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Opens links and makes the link values of SdkParamUtil's request parameters. */
public class LinkHandler {
    private static final LinkHandler INSTANCE = new LinkHandler();

    public static LinkHandler getInstance() {
        return INSTANCE;
    }

    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /** A new value naming one link request; the seed is used when given. */
    public String createValue(Object seed) {
        return seed != null ? String.valueOf(seed) : UUID.randomUUID().toString();
    }

    /** The link as a URL-safe value. */
    public String processValue(String link) {
        return Base64.encodeToString(link.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
