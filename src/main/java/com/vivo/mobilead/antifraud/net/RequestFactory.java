package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/** One device-id request: the server address (who asks is not sent). */
public class RequestFactory {
    final String url;

    private RequestFactory(String url) {
        this.url = url;
    }

    public static RequestFactory create(String token, String appId, String appVersion) {
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        return new RequestFactory(option != null ? option.getUrl() : null);
    }
}
