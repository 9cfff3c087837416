package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/** The JS object an ad page's light components talk to; no call of theirs is known, so it has no methods. */
public class LightComponentsJsInterface {
    public LightComponentsJsInterface(Context context, WebView webView, ComponentsListener listener) {
    }
}
