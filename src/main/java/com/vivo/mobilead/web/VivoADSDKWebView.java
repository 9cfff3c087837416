/*
 * Activity that loads the url from its launch intent into a CommonWebView, lets back step through
 * the page history, and destroys the web view together with the activity.
 */
package com.vivo.mobilead.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.ic.webview.CommonWebView;

import util.strings.StringDecoder;

/** The ad landing page opened by AppJumpUtils.startWebActivity: the url extra in the SDK's web view. */
public class VivoADSDKWebView extends Activity {
    private CommonWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(
                StringDecoder.decodeString(new byte[]{69, 88, 52, 76, 101, 82, 112, 47, 80, 107, 52, 43, 87, 122, 86, 82, 10}, 98));
        webView = new CommonWebView(this);
        // openApps is true, so links with other schemes in the page may launch apps; the web view
        // also serves as the ad view, and there is no AdInfo.
        webView.setWebViewClient(new SchemeRegistry(this, webView, webView, true, false, null));
        setContentView(webView);
        // The view is already set when a missing or empty url makes the activity finish without
        // loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
