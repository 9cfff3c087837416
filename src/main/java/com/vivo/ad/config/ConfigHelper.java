package com.vivo.ad.config;

import android.content.Context;

/** The vendor config version sent with ad requests on vendor phones: the token TokenProvider keeps fresh. */
public class ConfigHelper {
    public static String getVersion(Context context) {
        return TokenProvider.getToken(context, null);
    }
}
