package com.vivo.ad.model;

/** What an ad shows of the app it promotes. */
public interface BaseAppInfo {
    String getPackageName();

    String getAppName();

    String getIconUrl();

    String getDescription();
}
