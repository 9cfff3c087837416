/*
 * Shows an ad's page in a transparent web view, reports page load errors for that ad and, when
 * given a components listener, exposes a JavaScript interface to the page. Scripts can reach the
 * listener only after setLightComponentsListener has been called with a non-null value. loadAdPage
 * stores the ad, takes the cookie-access flag from the bid config's auto-download setting and
 * installs a SchemeRegistry client built from the ad.
 */
package com.vivo.mobilead.unified.base.view.ad2;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ComponentsListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsJsInterface;
import com.vivo.mobilead.util.AdReportUtil2;
import com.vivo.mobilead.web.SchemeRegistry;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdWebView extends CommonWebView implements S9View {
    private String interfaceName = StringDecoder2.decodeString(new byte[]{-96}, 146);
    private String dataTag = StringDecoder.decodeString(new byte[]{}, 162);
    private String mimeTag = StringDecoder.decodeString(new byte[]{}, 61);
    private ComponentsListener listener;
    private AdInfo adModel;

    public AdWebView(Context context) {
        super(context, false);
        initWebView();
    }

    private void initWebView() {
        // A background colour of 0 is fully transparent, so whatever is behind the view shows
        // through until the page paints.
        setBackgroundColor(0);
        bringToFront();
    }

    @Override
    public void setLightComponentsListener(ComponentsListener adLightComponentsListener) {
        this.listener = adLightComponentsListener;
        // A null listener is stored, but no interface is added, and an interface added earlier is
        // not removed.
        if (adLightComponentsListener != null) {
            addJavascriptInterface(new LightComponentsJsInterface(getContext(), this, listener), StringDecoder.decodeString(new byte[]{}, 247));
        }
    }

    public void loadAdPage(AdInfo adInfo, String pageTag) {
        this.adModel = adInfo;
        // The ad is stored before the null check, so a null ad leaves adModel null and installs no
        // client.
        if (adModel == null) return;

        AdConfig config = adModel.getBidInfo();
        if (config != null) {
            isCookieAccess = config.isAutoDownload();
        }

        this.setWebViewClient(new SchemeRegistry(getContext(), this, this, adModel.isAppStyle(), false, adInfo) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // After the default error handling, every page error reports an event with code 1
                // for the ad and the page tag given to loadAdPage.
                super.onReceivedError(view, errorCode, description, failingUrl);
                AdReportUtil2.reportAdEventWithCode(adModel, pageTag, 1);
            }
        });

    }
}
