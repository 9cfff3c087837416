package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdInfo;
import com.vivo.ic.webview.CommonWebView;

import java.util.HashMap;

/**
 * Web client of the ad pages: web links stay in the page; other schemes (app deep links) open the app
 * named for the scheme in {@link #schemePackages} when the page may open apps.
 */
public class SchemeRegistry extends WebViewClient {
    /** Scheme → package of the app that handles it. */
    public static HashMap<String, String> schemePackages = new HashMap<>();

    protected final Context context;
    protected final CommonWebView webView;
    protected final View adView;
    protected final boolean openApps;
    protected final boolean fullScreen;
    protected final AdInfo adInfo;

    public SchemeRegistry(Context context, CommonWebView webView, View adView, boolean openApps, boolean fullScreen, AdInfo adInfo) {
        this.context = context;
        this.webView = webView;
        this.adView = adView;
        this.openApps = openApps;
        this.fullScreen = fullScreen;
        this.adInfo = adInfo;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (scheme == null || scheme.startsWith("http")) {
            return false;
        }
        if (openApps) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.setComponent(null);
                intent.setSelector(null);
                if (schemePackages.containsKey(scheme)) {
                    intent.setPackage(schemePackages.get(scheme));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
        return true;
    }
}
