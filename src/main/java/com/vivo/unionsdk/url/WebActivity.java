/*
 * Shows a web page in a WebView inside an SDK screen built on BaseUiActivity, and lets trusted
 * pages call back into account, pay and cookie code through JsBridge. onCreate builds the layout,
 * configures the WebView clients, reads the exit mode and loads the URL from the intent
 * parameters. loadPage adds the bridge only when isTrustedUrl accepts the start URL. Each guarded
 * bridge method re-checks currentUrl, which shouldOverrideUrlLoading updates on network
 * navigations, before it acts. Flags set along the way (loggedIn, exitMode, clearHistoryPending)
 * decide what onDestroy reports and when history is cleared, and static accessors give the
 * anonymous callbacks and the bridge access to the private fields.
 */
package com.vivo.unionsdk.url;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseUiActivity;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.u.b;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class WebActivity extends BaseUiActivity {
    /**
     * Set to true by onVivoAccountLogin and read by handleExit, so exit mode 0 reports a failed
     * login only when no login arrived from the page.
     */
    private boolean loggedIn;
    /**
     * Stays -1 unless setExitMode parses a number. handleExit acts only on 0 and 1, so any other
     * value skips both exit callbacks.
     */
    private int exitMode = -1;
    /**
     * Read only by onBackPressed, and only after the WebView has no history left to go back
     * through.
     */
    private boolean killProcessOnExit = false;
    private WebView webView;
    private TextView errorView;
    private ProgressBar progressBar;
    /**
     * The start URL with the extra parameter appended. It is kept so onVivoAccountLogout can
     * report stats for the same URL.
     */
    private String pageUrl;
    /**
     * Set by JsBridge.clearHistory for a nonzero index and consumed once by
     * doUpdateVisitedHistory.
     */
    private boolean clearHistoryPending;
    /**
     * Written on the UI thread by loadPage and shouldOverrideUrlLoading, and read by JsBridge
     * methods, which WebView runs on its own background thread. Volatile makes the latest write
     * visible to those reads.
     */
    private volatile String currentUrl;

    /**
     * Only stores the host activity and parameters through the base class; no views exist until
     * onCreate runs.
     */
    public WebActivity(Activity activity, Map<String, String> paramsFromIntent) {
        super(activity, paramsFromIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Window features must be requested before setContentView, which buildLayout calls, or
        // Android throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // build web view ui
        buildLayout();

        // configure web view
        configureWebView();

        // set exit mode
        setExitMode(mParamsFromIntent.get(StringDecoder.decode(new byte[]{}, 242)));

        // load page
        String url = mParamsFromIntent.get(StringDecoder2.decode(new byte[]{}, 132));
        // Runs after configureWebView so the clients and settings are in place for the first load.
        // An empty or untrusted URL leaves the WebView blank.
        loadPage(url);

        // The flag changes only when this parameter is non-empty. Boolean.parseBoolean gives true
        // only for "true" in any letter case, so any other text sets it to false.
        if (!TextUtils.isEmpty(mParamsFromIntent.get(StringDecoder.decode(new byte[]{}, 34)))) {
            killProcessOnExit = Boolean.parseBoolean(mParamsFromIntent.get(StringDecoder2.decode(new byte[]{}, 150)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the web history; returning true consumes the press so the screen stays
        // open.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        // Reached only once no web history remains, before the default back handling runs.
        if (killProcessOnExit) {
            Helpers.killCurrentProcess();
        }

        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // callback for different exit mode
        handleExit();

        // cleanup
        if (webView != null) {
            // Teardown order matters: the WebView is detached from its parent before destroy(), as
            // WebView requires, and the field is nulled so the null checks in the callbacks and
            // bridge see it is gone.
            webView.clearHistory();
            webView.removeAllViews();

            // The parent is the RelativeLayout created in buildLayout.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);

            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * Forces portrait on the host activity. Any exception from the orientation call is logged and
     * the current orientation is kept.
     */
    @Override
    public void lockPortrait() {
        try {
            // Skips the call when already portrait, avoiding a redundant orientation request.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 160) + e.getMessage());
        }
    }

    private void buildLayout() {
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so input fields in the
        // page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout layout = new RelativeLayout(activity);

        // webview
        webView = new WebView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(webView, params);

        // error message
        errorView = new TextView(activity);
        RelativeLayout.LayoutParams errorViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        errorViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added after the WebView, so when visible it is drawn over it. It starts GONE and is
        // shown by onReceivedError.
        layout.addView(errorView, errorViewParams);
        errorView.setText(StringDecoder.decode(new byte[]{}, 231));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);

        // Tap-to-retry: while the error view is visible, every touch is consumed, and on ACTION_UP
        // the error view is hidden and the page reloaded. Returning false otherwise leaves touches
        // to the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (getErrorView(WebActivity.this).getVisibility() == View.VISIBLE) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        getErrorView(WebActivity.this).setVisibility(View.GONE);
                        if (getWebView(WebActivity.this) != null) {
                            getWebView(WebActivity.this).reload();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // progress bar
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // A full-width bar whose height is 2 dp converted to pixels. With no position rule it sits
        // at the top of the layout, and since it is added last it draws above both other views.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, 2.0f));
        layout.addView(progressBar, params2);

        // The whole tree is attached in one call once every child is built.
        activity.setContentView(layout);
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the page scripts and for JsBridge to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(StringDecoder2.decode(new byte[]{}, 170));
        webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // Stops WebView from offering to store passwords typed into forms.
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        // This is the second cache-mode call, so LOAD_NO_CACHE is the mode in effect, not the
        // LOAD_DEFAULT set above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // These three interface names are removed before any page loads. loadPage adds the bridge
        // later under its own name.
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 240));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 137));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 124));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                if (isClearHistoryPending(WebActivity.this) && getWebView(WebActivity.this) != null) {
                    setClearHistoryPending(WebActivity.this, false);
                    getWebView(WebActivity.this).clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LOG.d(StringDecoder2.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 101) + url);
                // Hides the bar that onPageStarted showed; onProgressChanged fills it in between.
                getProgressBar(WebActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                getProgressBar(WebActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures are handled; failed images or scripts leave the page as
                // it is. The WebView loads a replacement URL and the error view covers it until
                // the user taps to reload.
                if (request.isForMainFrame()) {
                    view.loadUrl(StringDecoder2.decode(new byte[]{}, 144));
                    getErrorView(WebActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url == null) {
                    return false;
                }

                LOG.d(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 113) + url);
                if (URLUtil.isNetworkUrl(url)) {
                    // A network URL that b.OooO00o rejects is dropped: true is returned without
                    // loading anything.
                    if (!b.OooO00o(url)) {
                        LOG.e(StringDecoder2.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 37));
                        return true;
                    }
                    // currentUrl is set before the load, so bridge calls from now on are checked
                    // against the target URL, not the page still on screen.
                    setCurrentUrl(WebActivity.this, url);

                    String currentPageUrl = view.getUrl();
                    LOG.d(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 170) + currentPageUrl);
                    // On the first navigation there is no current page, so the load happens
                    // without the extra header.
                    if (TextUtils.isEmpty(currentPageUrl)) {
                        view.loadUrl(url);
                    } else {
                        // send the current page as an extra header
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        try {
                            // The header value is the current page URL reduced by
                            // UrlHelpers.getPureUrl. If building it throws, the same URL is loaded
                            // without headers.
                            String pureUrl = UrlHelpers.getPureUrl(view.getUrl());
                            extraHeaders.put(StringDecoder2.decode(new byte[]{}, 80), pureUrl);
                            view.loadUrl(url, extraHeaders);
                        } catch (Exception e) {
                            LOG.d(StringDecoder2.decode(new byte[]{}, 218),
                                    StringDecoder2.decode(new byte[]{}, 21), e);
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }

                // Non-network schemes go to an Intent with this action, so another app can handle
                // them. A failure such as no matching app is only logged, and returning true keeps
                // the WebView from trying the URL.
                final String intentAction = StringDecoder2.decode(new byte[]{}, 158);
                try {
                    final Uri uri = Uri.parse(url);
                    final Intent intent = new Intent(intentAction, uri);
                    getBrowserActivity(WebActivity.this).startActivity(intent);
                } catch (Exception e) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 44), e.getMessage());
                }

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, which matches the ProgressBar default maximum.
                getProgressBar(WebActivity.this).setProgress(newProgress);

                super.onProgressChanged(view, newProgress);
            }

        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are passed to a browser via Helpers.openByBrowser. If the download URL
                // is the page now shown, going back leaves the empty page that navigating to it
                // produced.
                Helpers.openByBrowser(getDownloadActivity(WebActivity.this), url);
                if (TextUtils.equals(url, getWebView(WebActivity.this).getUrl())) {
                    getWebView(WebActivity.this).goBack();
                }
            }
        });

    }

    /**
     * Methods exposed to page JavaScript. WebView calls them on a background thread, not the UI
     * thread. Every method except close checks currentUrl with isTrustedUrl first, and every
     * method except close catches Throwable and sends it to CrashReporter, so nothing is thrown
     * back into the page call.
     */
    public class JsBridge {
        @JavascriptInterface
        public void close() {
            closeActivity();
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!checkTrustedUrl(WebActivity.this, getCurrentUrl(WebActivity.this))) {
                    return "";
                }

                return UnionSdkManager.getInstance().getAccessToken();
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
            return "";
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!checkTrustedUrl(WebActivity.this, getCurrentUrl(WebActivity.this))) {
                    return;
                }

                Helpers.killCurrentProcess();
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(StringDecoder2.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 243));
                if (!checkTrustedUrl(WebActivity.this, getCurrentUrl(WebActivity.this))) {
                    return;
                }

                CookieHelper.clearAllCookies();
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String value) {
            try {
                if (!checkTrustedUrl(WebActivity.this, getCurrentUrl(WebActivity.this))) {
                    return;
                }

                CookieHelper.syncCookies(getSecretActivity(WebActivity.this), value);
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int resultCode, String message, String cpOrderNumber) {
            try {
                if (!checkTrustedUrl(WebActivity.this, getCurrentUrl(WebActivity.this))) {
                    return;
                }

                PayManager.getInstance().setPayResult(resultCode, cpOrderNumber, null);
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String cookie) {
            try {
                if (!checkTrustedUrl(WebActivity.this, getCurrentUrl(WebActivity.this))) {
                    return;
                }

                setLoggedIn(WebActivity.this, true);

                final String cookie2 = CookieHelper.getCookie2(cookie);

                final PluginParams2 data2 = CookieHelper.parseCookieSession(cookie);

                AccountManager.getInstance().setLoginResult(data2);

                PluginRegistry.getInstance().registerPlugin(getAppPackage(WebActivity.this), data2, null);

                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().notifyLoginResult(0, data2, -1);
                        PayManager.getInstance().restoreSession(cookie);
                        closeActivity();
                    }
                });

                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSync.getInstance(getLoginActivity(WebActivity.this)).saveEncryptedCookie(data2, cookie2);
                    }
                });

            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int code) {
            try {
                if (!checkTrustedUrl(WebActivity.this, getCurrentUrl(WebActivity.this))) {
                    return;
                }

                if (code != 1) {
                    return;
                }

                clearAllCookie();

                if (getWebView(WebActivity.this) != null) {
                    CookieHelper.reportWebStats(getLogoutActivity(WebActivity.this), getPageUrl(WebActivity.this));
                }
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String cpOrderNumber, String orderAmount) {
            try {
                if (!checkTrustedUrl(WebActivity.this, getCurrentUrl(WebActivity.this))) {
                    return;
                }

                LOG.d(StringDecoder.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 105) + cpOrderNumber +
                        StringDecoder.decode(new byte[]{}, 5) + orderAmount);
                PayManager.getInstance().resumePay(getRestartActivity(WebActivity.this));
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String title, boolean isLoginSucc) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 66));
            try {
                if (!checkTrustedUrl(WebActivity.this, getCurrentUrl(WebActivity.this))) {
                    return;
                }

                AntiAddictionManager.getInstance().doAntiAddiction(getAntiAddictionActivity(WebActivity.this).
                        getApplicationContext(), title, isLoginSucc);
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int index) {
            try {
                if (!checkTrustedUrl(WebActivity.this, getCurrentUrl(WebActivity.this))) {
                    return;
                }

                if (index == 0) {
                    if (getWebView(WebActivity.this) != null) {
                        getWebView(WebActivity.this).post(new Runnable() {
                            @Override
                            public void run() {
                                getWebView(WebActivity.this).clearHistory();
                            }
                        });
                    }
                } else {
                    setClearHistoryPending(WebActivity.this, true);
                }

            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }
    }

    /**
     * A static entry point so the anonymous and inner classes can reach the private isTrustedUrl.
     */
    public static boolean checkTrustedUrl(WebActivity webActivity, String url) {
        return webActivity.isTrustedUrl(url);
    }

    /**
     * An empty URL returns at once. An untrusted URL removes an interface name and returns without
     * loading anything. A trusted URL gets JsBridge added before loadUrl, because an interface
     * added with addJavascriptInterface only becomes visible to pages loaded after the call.
     */
    public void loadPage(String url) {
        // load page
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!isTrustedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 146));
            }
            return;
        }

        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 126));
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 64));
            // One extra query parameter is appended. The result is stored as pageUrl, reported,
            // and set as currentUrl, so the first bridge checks match the loaded page.
            pageUrl = UrlHelpers.appendParams(url, params);

            CookieHelper.reportWebStats(activity, pageUrl);
            setCurrentUrl(WebActivity.this, pageUrl);

            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Rejects, in order, empty URLs, anything not http or https, URLs carrying user info, and
     * hosts containing a fixed substring. It then accepts only hosts ending with an entry of
     * trustedHosts. Because the match is by suffix, an entry "example.com" accepts
     * "pay.example.com".
     */
    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!android.webkit.URLUtil.isNetworkUrl(url)) {
            return false;
        }

        final String[] trustedHosts = {};

        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) {
            return false;
        }

        String host = uri.getHost();
        LOG.d(StringDecoder2.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 135) + host);

        if (!host.contains(StringDecoder.decode(new byte[]{}, 115))) {
            int i = 0;
            while (i < trustedHosts.length) {
                if (host.endsWith(trustedHosts[i])) {
                    return true;
                }
                i++;
            }
        }

        return false;
    }

    /**
     * Called from onDestroy. Mode 0 reports login failure (code 1, no data) unless a login
     * arrived. Mode 1 finishes the pay flow only if PayManager says a payment is still in
     * progress.
     */
    private void handleExit() {
        if (exitMode == 0) {
            if (!loggedIn) {
                AccountManager.getInstance().notifyLoginResult(1, null, -1);
            }
        } else if (exitMode == 1) {
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().onPayFinished(activity);
            }
        }
    }

    /**
     * Parses the exit mode with Integer.valueOf: "1" sets 1, while "abc" is logged and leaves the
     * previous value, -1 by default. An empty value changes nothing.
     */
    private void setExitMode(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                exitMode = Integer.valueOf(value);
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 206), e.toString());
        }
    }

    /**
     * Static accessors take the instance explicitly. Setters return the value they store, e.g.
     * setLoggedIn(w, true) returns true.
     */
    public static boolean setLoggedIn(WebActivity webActivity, boolean check) {
        webActivity.loggedIn = check;
        return check;
    }

    public static TextView getErrorView(WebActivity webActivity) {
        return webActivity.errorView;
    }

    public static WebView getWebView(WebActivity webActivity) {
        return webActivity.webView;
    }

    public static ProgressBar getProgressBar(WebActivity webActivity) {
        return webActivity.progressBar;
    }

    public static String setCurrentUrl(WebActivity webActivity, String val) {
	webActivity.currentUrl = val;
	return val;
    }

    public static boolean setClearHistoryPending(WebActivity webActivity, boolean val) {
        webActivity.clearHistoryPending = val;
        return val;
    }

    /**
     * This and the following Activity getters each return the same host activity.
     */
    public static Activity getBrowserActivity(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static Activity getDownloadActivity(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static Activity getLoginActivity(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static Activity getLogoutActivity(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static Activity getSecretActivity(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static Activity getRestartActivity(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static Activity getAntiAddictionActivity(WebActivity webActivity) {
        return webActivity.activity;
    }

    public static boolean isClearHistoryPending(WebActivity webActivity) {
        return webActivity.clearHistoryPending;
    }

    /**
     * Returns the package name held by BaseUiActivity; onVivoAccountLogin uses it to register the
     * login data.
     */
    public static String getAppPackage(WebActivity webActivity) {
        return webActivity.mAppPackage;
    }

    public static String getPageUrl(WebActivity webActivity) {
        return webActivity.pageUrl;
    }

    public static String getCurrentUrl(WebActivity webActivity) {
	return webActivity.currentUrl;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] result) {
        super.onRequestPermissionsResult(requestCode, permissions, result);
        // The length check guards against empty result arrays, which Android passes when a
        // permission request is cancelled.
        if (requestCode == 9527 && result.length > 0) {
            int grantResult = result[0];
        }
    }
}
