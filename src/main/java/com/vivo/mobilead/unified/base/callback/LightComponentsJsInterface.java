package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/** The JS object an ad page's light components talk to; it reports to the page's ComponentsListener. */
public class LightComponentsJsInterface {
    private final Context context;
    private final WebView webView;
    private final ComponentsListener listener;

    public LightComponentsJsInterface(Context context, WebView webView, ComponentsListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }
}
