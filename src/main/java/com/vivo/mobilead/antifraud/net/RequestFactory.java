package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/** One device-id request: the server address and who asks (app key, app id, app version). */
public class RequestFactory {
    final String url;
    final String token;
    final String appId;
    final String appVersion;

    private RequestFactory(String url, String token, String appId, String appVersion) {
        this.url = url;
        this.token = token;
        this.appId = appId;
        this.appVersion = appVersion;
    }

    public static RequestFactory create(String token, String appId, String appVersion) {
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        return new RequestFactory(option != null ? option.getUrl() : null, token, appId, appVersion);
    }
}
