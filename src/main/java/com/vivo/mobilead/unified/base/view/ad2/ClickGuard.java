package com.vivo.mobilead.unified.base.view.ad2;

import com.vivo.ic.webview.CommonWebView;

/** A click from page script counts only while its web view is on screen, unless the bridge mode (0) trusts the page. */
public class ClickGuard {
    public static boolean canClick(int mode, CommonWebView webView) {
        return webView != null && (mode == 0 || webView.isShown());
    }
}
