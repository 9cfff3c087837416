package app.assets.loader;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// The payload format is not in the code: payloads are Base64 text of UTF-8 strings.
public final class PayloadEncoder {
    private PayloadEncoder() {
    }

    public static String decodePayload(String payload) {
        return new String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    // One decoding step (WebViewActivity applies it twice to an encoded page).
    public static String convert(String payload) {
        return decodePayload(payload);
    }
}
