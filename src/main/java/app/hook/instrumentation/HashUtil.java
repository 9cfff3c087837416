package app.hook.instrumentation;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

// Signs an order's parameters: the non-empty ones sorted by name as name=value joined with '&', then '&' and the
// key's digest, digested again (MD5 hex, app.assets.loader.HashUtil).
public final class HashUtil {
    private HashUtil() {
    }

    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append('&').append(app.assets.loader.HashUtil.hashHex(key == null ? "" : key));
        return app.assets.loader.HashUtil.hashHex(sb.toString());
    }
}
