/*
 * Decides how a DnsRequest may be sent, based on whether it is an HttpRequest and on the provider
 * number in Config. Any other request type or provider passes both checks.
 */
package com.vivo.httpdns.util;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

import util.strings.StringDecoder2;

public class RequestFilter {

    private static final String tag = null;

    /**
     * Only an HttpRequest under provider 3 follows config.isHttps(). Every other combination
     * returns true, so HTTPS is required.
     */
    public static boolean needsHttps(@NonNull DnsRequest request, @NonNull Config config) {
        if (request instanceof HttpRequest) {
            if (config.getProvider() == 3) {
                return config.isHttps();
            }
        }

        return true;
    }

    public static boolean hasRequiredParams(@NonNull DnsRequest request, Map<String, String> params,
            @NonNull Config config) {
        // Under provider 1, an HttpRequest needs a non-null map that contains all four keys. A
        // null map or any missing key returns false, and the values themselves are not checked.
        if (request instanceof HttpRequest && config.getProvider() == 1) {
            return params != null
                    && params.containsKey(StringDecoder2.o0O0OO0(new byte[]{}, 217))
                    && params.containsKey(StringDecoder2.o0O0OO0(new byte[]{}, 54))
                    && params.containsKey(StringDecoder2.o0O0OO0(new byte[]{}, 246))
                    && params.containsKey(StringDecoder2.o0O0OO0(new byte[]{}, 162));
        }

        return true;
    }
}
