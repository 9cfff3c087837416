package com.vivo.unionsdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Server addresses and texts. The config, report, order and account servers are not part of this
 * tree and are not rebuilt, so their addresses are empty and every request to them fails.
 */
public class SdkConstants {
    public static final String CONFIG_URL = "";
    public static final String REPORT_URL = "";
    public static final String missOrderQueryUrl = "";
    public static final String missOrderReportUrl = "";
    public static final String cookieUrl = "";
    public static final String cookieSession = "";

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The text for a message key. The SDK ships no text resources, so the key stands for itself.
     */
    public static String getString(String key) {
        return key;
    }
}
