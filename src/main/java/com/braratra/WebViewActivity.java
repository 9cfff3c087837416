/*
 * Hosts a WebView screen that shows either an HTML payload read from the app's assets or a URL
 * passed in the launching Intent, and reports the user's choices back to the caller through
 * activity results. onCreate configures the WebView, reads Intent extras, picks an asset by the
 * notice extra, and loads the payload if one was found, otherwise the URL. Only in URL mode does
 * it install PageClient, ChromeClient, DownloadHandler and JsBridge. These inner classes reach the
 * activity's fields through the static accessors at the bottom: errorState and loadingLayout drive
 * the retry overlay, filePathCallback carries a page's file request to onActivityResult, and
 * progress records load progress.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.mhyymj.vivo.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import app.assets.loader.AssetLoader;
import app.assets.loader.ConfigManager;
import app.assets.loader.Logger;
import app.assets.loader.PayloadEncoder;
import app.boot.init.SdkManager;
import app.data.model.AppInfo;
import app.download.task.DownloadManager2;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class WebViewActivity extends Activity {
    /**
     * Set in onCreate; the retry listener and the error handler reach it through getWebView.
     */
    public WebView webView;
    /**
     * Last value passed to ChromeClient.onProgressChanged, written only through updateProgress.
     */
    public int progress;
    /**
     * Retry overlay that contains retryText. It is hidden in onCreate, on page start and on URL
     * override, and shown after a load error.
     */
    public RelativeLayout loadingLayout;
    public TextView retryText;
    /**
     * Indicator shown while a page loads. Every use checks it for null because findViewById
     * returns null when the id is not in the layout.
     */
    public View loadingView = null;
    /**
     * Pending callback from onShowFileChooser. onActivityResult answers it and then clears it, so
     * a later chooser request starts fresh.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Lets onActivityResult tell chooser results apart from other requests.
     */
    private final static int FILE_CHOOSER_REQUEST_CODE = 0x9001;
    /**
     * 0 while loading normally, 1 after the four-argument onReceivedError. It stays 1 until the
     * retry click resets it, so every later onPageFinished re-shows the overlay.
     */
    public int errorState = 0;
    /**
     * HTML payload from assets. Empty means URL mode, which also decides whether the clients and
     * the bridge are installed.
     */
    public String pageData = "";

    /**
     * Builds an Intent from the action, category and MIME type returned by StringDecoder and wraps
     * it in a system chooser. The pick comes back in onActivityResult under
     * FILE_CHOOSER_REQUEST_CODE.
     */
    public final void openFileChooser() {
        Intent i = new Intent(StringDecoder.decode(new byte[]{}, 38));
        i.addCategory(StringDecoder2.decode(new byte[]{}, 52));
        i.setType(StringDecoder.decode(new byte[]{}, 204));
        WebViewActivity.this.startActivityForResult(Intent.createChooser(i, StringDecoder2.decode(new byte[]{}, 61)), FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tag built only for logging the request code.
        String recallTag = StringDecoder2.decode(new byte[]{}, 20) + requestCode + StringDecoder2.decode(new byte[]{}, 52);
        Logger.log(StringDecoder.decode(new byte[]{}, 86), recallTag);

        // The switch is on the result code first. A cancel answers the pending callback whatever
        // the request code was, while a success answers it only for the chooser code.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case FILE_CHOOSER_REQUEST_CODE:
                        if (filePathCallback != null) {
                            // When data is null this yields a one-element array holding null, for
                            // example {null}, not a null array.
                            Uri[] result = new Uri[]{data == null ? null : data.getData()};
                            filePathCallback.onReceiveValue(result);
                            // Cleared so a later result cannot call the same callback a second
                            // time.
                            filePathCallback = null;
                        }
                        break;
                    default:
                        break;
                }
                break;

            case RESULT_CANCELED:
                // Returns early when no page is waiting; otherwise null tells the WebView that no
                // file was chosen.
                if (filePathCallback == null) {
                    return;
                }
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                break;

            // Other result codes leave any pending callback unanswered.
            default:
                break;
        }
    }

    /**
     * Finishes at once instead of stepping back through WebView history; any result already set by
     * JsBridge is delivered as the activity ends.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * back
     */
    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();

        this.setContentView(R.layout.pli);

        this.loadingView = this.findViewById(R.id.l6n);

        loadingLayout = (RelativeLayout) this.findViewById(R.id.oi8);

        retryText = (TextView) this.findViewById(R.id.s6w);

        // Stays hidden until an error handler shows it.
        loadingLayout.setVisibility(View.GONE);

        TextView textView = (TextView) findViewById(R.id.loading_text_id);
        // Replaces the loading text when the device language differs from the code returned by
        // StringDecoder2. The null check covers a layout without this id.
        if (null != textView && !getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 193))) {
            textView.setText(StringDecoder.decode(new byte[]{}, 88));
        }
        webView = (WebView) this.findViewById(R.id.lkn);
        webView.setBackgroundColor(Color.WHITE);
        WebSettings ws = webView.getSettings();

        // JavaScript is needed for page scripts and for the JsBridge methods added below.
        ws.setJavaScriptEnabled(true);

        ws.setDomStorageEnabled(true);

        // File URLs may not read other origins or other files, while content and file access for
        // the page itself stay on.
        ws.setAllowUniversalAccessFromFileURLs(false);

        ws.setAllowContentAccess(true);

        ws.setAllowFileAccess(true);

        ws.setAllowFileAccessFromFileURLs(false);

        ws.setUseWideViewPort(true);

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        ws.setLoadWithOverviewMode(true);

        ws.setDisplayZoomControls(false);

        // The version check guards setMixedContentMode, which exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        }

        // setSafeBrowsingEnabled exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ws.setSafeBrowsingEnabled(true);

        }

        Intent intent = getIntent();

        // Absent extras come back as null, and each later use checks for that.
        final String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 80));

        String notice = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 243));
        String title = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 55));

        // Locks portrait only for one notice value; an exception is swallowed, so the orientation
        // is simply left as it was.
        if (notice != null && notice.equals(StringDecoder.decode(new byte[]{}, 143))) {
            try {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
            }
        }
        // Built-in zoom is turned on only for two specific title values and is off otherwise.
        if (!TextUtils.isEmpty(title) && (title.equals(StringDecoder2.decode(new byte[]{}, 229)) || title.equals(StringDecoder2.decode(new byte[]{}, 119)))) {
            ws.setBuiltInZoomControls(true);
        } else {
            ws.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;
        // The landscape test is implied by the portrait test. Worked example: widthPixels 720
        // gives 720/860 = 0.837, rounded to 0.84, min with 1 is 0.84, and 230 * 0.84 = 193.2 is
        // truncated to a text zoom of 193. A 1080-pixel width gives 1.26, capped at 1, so the zoom
        // is 230.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE && orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(title) && title.equals(StringDecoder.decode(new byte[]{}, 35))) {
            float sysWidth = getResources().getDisplayMetrics().widthPixels;
            double scale = new BigDecimal(sysWidth / 860)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).
                            doubleValue();
            double c = Math.min(scale, 1);
            int initzoom = (int) (230 * c);
            ws.setTextZoom(initzoom);
        }

        // Runs exactly once; the try inside it means any failure ends with an empty or partial
        // pageData instead of crashing onCreate.
        do {
            // Always 0, so only the first asset entry is ever used.
            int mallCheckParam = 0;
            pageData = "";
            try {
                String assetName = "";
                // TextUtils.equals accepts a null notice, which matches neither name and leaves
                // assetName empty, so nothing is loaded.
                if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 238), notice)) {
                    assetName = StringDecoder.decode(new byte[]{}, 200);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 168), notice)) {
                    assetName = StringDecoder2.decode(new byte[]{}, 171);
                }
                Logger.logDetail(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 41) + assetName);
                if (!TextUtils.isEmpty(assetName)) {
                    // The name is first mapped through ConfigManager, and the mapped name is what
                    // the loader reads.
                    String assetNameMapped = ConfigManager
                            .getInstance(this)
                            .mapValue(assetName);
                    Logger.logDetail(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 47) + assetNameMapped);
                    List<String> datas = AssetLoader
                            .loadAssetEntries(SdkManager
                                    .getSharedInstance()
                                    .getContext(), "", assetNameMapped);

                    if (null != datas) {
                        if (datas.size() > 0) {
                            pageData = datas.get(mallCheckParam);
                            // In load mode 3 the raw entry is used as is; otherwise it passes
                            // through PayloadEncoder.convert twice.
                            if (AssetLoader.getLoadMode() != 3) {
                                pageData = PayloadEncoder.convert(PayloadEncoder.convert(datas.get(mallCheckParam)));
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // If convert throws after the raw entry was assigned above, pageData keeps that
                // unconverted entry.
                e.printStackTrace();
            }
        } while (false);

        Logger.logDetail(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 127) + pageData.length());


        // Payload mode hides the indicator at once and loads with an empty base URL. No clients
        // are installed below, so the payload runs without link handling, downloads or the bridge.
        if (!TextUtils.isEmpty(pageData)) {
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }
            webView.loadDataWithBaseURL("", pageData, StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 130), null);

        } else if (url != null) {
            webView.loadUrl(url);
        } else {
            // With neither a payload nor a URL, the toast text depends on the device language.
            // finish only schedules the close, so the rest of onCreate still runs.
            Toast.makeText(this, getResources()
                    .getConfiguration().locale
                    .getLanguage()
                    .equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 247)) ? StringDecoder.decode(new byte[]{}, 118) : StringDecoder2.decode(new byte[]{}, 18), Toast.LENGTH_SHORT).show();
            finish();
        }

        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 167) + url);
        // Captured for the retry listener, which reloads the URL from the Intent and never the
        // asset payload.
        final String initialUrl = url;

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the tapped view in over 300 ms as click feedback.
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300).start();
                if (WebViewActivity.getWebView(WebViewActivity.this) != null) {
                    WebViewActivity.getLoadingLayout(WebViewActivity.this).setVisibility(View.GONE);
                    // In payload-only mode with no URL, a click just hides the overlay.
                    if (!TextUtils.isEmpty(initialUrl)) {
                        if (null != loadingView) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        // Reset before reloading so onPageFinished does not bring the overlay
                        // straight back.
                        WebViewActivity.setErrorState(WebViewActivity.this, 0);
                        WebViewActivity.getWebView(WebViewActivity.this).loadUrl(initialUrl);
                    }
                }
            }
        });

        if (TextUtils.isEmpty(pageData)) {
            // Installed only in URL mode; a payload page runs with the WebView defaults.
            webView.setWebViewClient(new PageClient());

            webView.setWebChromeClient(new ChromeClient());

            webView.setDownloadListener(new DownloadHandler());

            // Exposes JsBridge to page scripts under the name returned by StringDecoder.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 2));
        }

        if (title != null) {
            TextView titleLabel = (TextView) this.findViewById(R.id.tdj);
            titleLabel.setText(title);
        }
        // Any notice value removes the button j0p and lets the WebView fill the parent below view
        // ipj with zero margins. The new layout is applied only when that button is found.
        if (notice != null) {

            ImageButton action2 = (ImageButton) this.findViewById(R.id.j0p);
            if (action2 != null) {
                ViewGroup parent = (ViewGroup) action2.getParent();

                if (parent != null) {
                    parent.removeView(action2);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.ipj);
                params.setMargins(0x0, 0x0, 0x0, 0x0);
                webView.setLayoutParams(params);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to onBackPressed, so it always closes the screen; other keys
        // get default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods callable from page JavaScript. WebView invokes them on a background thread, not the
     * UI thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void jumpTo(String message) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 96), message);
            setResult(3, intent);
        }

        @JavascriptInterface
        public void openWeb(String message) {
            String action = StringDecoder.decode(new byte[]{}, 153);
            try {
                Uri uri = Uri.parse(message);
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void giveReward(String message) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 219), message);
            setResult(2, intent);
        }
    }

    public class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 196) + url);
            // Each navigation hides the retry overlay first.
            WebViewActivity.getLoadingLayout(WebViewActivity.this).setVisibility(View.GONE);

            if (url.startsWith(StringDecoder2.decode(new byte[]{}, 80))
                    || url.startsWith(StringDecoder2.decode(new byte[]{}, 118))) {

                return false;
            }
            try {

                Uri uri = Uri.parse(url);

                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 29), uri);
                WebViewActivity.this.startActivity(intent);

                return true;
            } catch (Exception e) {

                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.log(StringDecoder2.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 238));
            WebViewActivity.getLoadingLayout(WebViewActivity.this).setVisibility(View.GONE);
            if (null != loadingView) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 123));

            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            // onPageStarted hid the overlay for the pages the error handler loads, and this
            // re-shows it once they finish while errorState is still 1.
            if (errorState == 1 && WebViewActivity.getLoadingLayout(WebViewActivity.this) != null) {
                WebViewActivity.getLoadingLayout(WebViewActivity.this).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String descriptionInfo = StringDecoder2.decode(new byte[]{}, 119) + description;
            Logger.log(StringDecoder.decode(new byte[]{}, 156), descriptionInfo);
            String failingUrlInfo = StringDecoder.decode(new byte[]{}, 137) + failingUrl;
            Logger.log(StringDecoder.decode(new byte[]{}, 107), failingUrlInfo);
            WebViewActivity.setErrorState(WebViewActivity.this, 1);
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 173));
                WebViewActivity.getWebView(WebViewActivity.this)
                        .loadUrl(StringDecoder2.decode(new byte[]{}, 194) + StringDecoder.decode(new byte[]{}, 155));
            }
            if (WebViewActivity.getLoadingLayout(WebViewActivity.this) != null) {
                WebViewActivity.getLoadingLayout(WebViewActivity.this).setVisibility(View.VISIBLE);
            }
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            if (webResourceError != null) {
                String errorInfo = StringDecoder.decode(new byte[]{}, 177) + webResourceError.getErrorCode() + StringDecoder2.decode(new byte[]{}, 7) + webResourceError.getDescription();
                Logger.log(StringDecoder2.decode(new byte[]{}, 2), errorInfo);
            }
            if (webResourceRequest != null) {
                String requestUrlInfo = StringDecoder.decode(new byte[]{}, 234) + webResourceRequest.getUrl();
                Logger.log(StringDecoder.decode(new byte[]{}, 124), requestUrlInfo);
                String requestMethodInfo = StringDecoder.decode(new byte[]{}, 185) + webResourceRequest.getMethod();
                Logger.log(StringDecoder.decode(new byte[]{}, 146), requestMethodInfo);
                for (Map.Entry<String, String> entry : webResourceRequest.getRequestHeaders().entrySet()) {
                    String header = StringDecoder2.decode(new byte[]{}, 187) + entry.getKey() + StringDecoder.decode(new byte[]{}, 201) + entry.getValue();
                    Logger.log(StringDecoder.decode(new byte[]{}, 5), header);
                }
            }
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Logger.log(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 211));
            if (errorResponse != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                String errCodeStr = StringDecoder2.decode(new byte[]{}, 160) + errorResponse.getStatusCode();
                Logger.log(StringDecoder2.decode(new byte[]{}, 197), errCodeStr);
                String reason = StringDecoder2.decode(new byte[]{}, 3) + errorResponse.getReasonPhrase();
                Logger.log(StringDecoder.decode(new byte[]{}, 239), reason);
            }
            if (request != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                String url = StringDecoder.decode(new byte[]{}, 238) + request.getUrl();
                Logger.log(StringDecoder2.decode(new byte[]{}, 135), url);
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            String errText = StringDecoder.decode(new byte[]{}, 53) + error.getPrimaryError();
            Logger.log(StringDecoder2.decode(new byte[]{}, 80), errText);
        }
    }

    /**
     * A page download goes through onDownloadStart, then the confirm dialog, then enqueueDownload
     * when the user confirms.
     */
    public class DownloadHandler implements DownloadListener {

        /**
         * Non-null while a dialog is open, so a second download request does not stack another
         * dialog.
         */
        public Dialog downloadDialog;

        /**
         * Overwritten on every request even while a dialog is open, so confirming downloads the
         * most recent URL.
         */
        public String downloadUrl;

        public final void showDownloadDialog(String url) {
            this.downloadUrl = url;
            if (downloadDialog == null) {
                String confirm = StringDecoder.decode(new byte[]{}, 45);
                String notice = StringDecoder2.decode(new byte[]{}, 7);
                String ok = StringDecoder2.decode(new byte[]{}, 216);
                String cancel = StringDecoder.decode(new byte[]{}, 214);
                // The default strings are kept only for one language code; every other language
                // gets the alternative set.
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 220))) {
                    confirm = StringDecoder2.decode(new byte[]{}, 123);
                    notice = StringDecoder.decode(new byte[]{}, 192);
                    ok = StringDecoder.decode(new byte[]{}, 227);
                    cancel = StringDecoder.decode(new byte[]{}, 16);

                }
                // Each of the three listeners clears downloadDialog, so the next download request
                // can show a fresh dialog.
                downloadDialog = (new AlertDialog.Builder(WebViewActivity.this)).setTitle(confirm).setMessage(notice).setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadHandler.this.enqueueDownload(DownloadHandler.this.downloadUrl);
                        DownloadHandler.this.downloadDialog = null;
                    }
                }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadHandler.this.downloadDialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DownloadHandler.this.downloadDialog = null;
                    }
                }).show();
                // Touches outside the dialog do not dismiss it; Back still cancels it through the
                // cancel listener.
                downloadDialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * 请求文件下载
         *
         * @param url  文件下载链接
         */
        public final void enqueueDownload(String url) {

            // Only url and brief feed the task below; the other AppInfo fields are set to fixed
            // values.
            AppInfo appInfo = new AppInfo();
            appInfo.type = 0;
            appInfo.code = 0;
            appInfo.title = 1;
            appInfo.brief = WebViewActivity.this.getResources().getConfiguration()
                        .locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 237)) ?
                        StringDecoder2.decode(new byte[]{}, 162) :
                        StringDecoder2.decode(new byte[]{}, 215);
            appInfo.url = url;
            appInfo.version = 0;

            DownloadManager2 downloadManager2 = DownloadManager2.getInstance(WebViewActivity.this);

            DownloadManager2.DownloadTask task = new DownloadManager2.DownloadTask(appInfo.url);
            task.setName(appInfo.brief);
            // The checksum string is a fixed prefix plus the current time in milliseconds, so it
            // changes with each submission time.
            task.setChecksum(StringDecoder2.decode(new byte[]{}, 177) + System.currentTimeMillis());
            downloadManager2.submit(task);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            String jsInfo = StringDecoder2.decode(new byte[]{}, 246) + message;
            Logger.log(StringDecoder.decode(new byte[]{}, 145), jsInfo);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            String confirm = StringDecoder.decode(new byte[]{}, 171);
            String ok = StringDecoder2.decode(new byte[]{}, 48);

            if (!WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 64))) {
                confirm = StringDecoder2.decode(new byte[]{}, 86);
                ok = StringDecoder.decode(new byte[]{}, 139);
            }

            builder.setTitle(confirm)
                    .setMessage(message)
                    .setPositiveButton(ok, null);

            builder.setOnKeyListener(new DialogInterface.OnKeyListener () {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String keyInfo = StringDecoder.decode(new byte[]{}, 5) + keyCode + StringDecoder2.decode(new byte[]{}, 187) + event;
                    Logger.logEvent(StringDecoder2.decode(new byte[]{}, 140), keyInfo);
                    return true;
                }
            });

            builder.setCancelable(false);

            builder.create().show();

            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            String tag = StringDecoder.decode(new byte[]{}, 62);
            String chooserInfo = StringDecoder.decode(new byte[]{}, 4);
            Logger.log(tag, chooserInfo);
            setFilePathCallback(WebViewActivity.this, filePathCallback);
            launchFileChooser(WebViewActivity.this);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            String progressInfo = StringDecoder.decode(new byte[]{}, 62) + newProgress;
            Logger.log(StringDecoder2.decode(new byte[]{}, 131), progressInfo);
            updateProgress(WebViewActivity.this, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String titleInfo = StringDecoder2.decode(new byte[]{}, 86) + title;
            Logger.log(StringDecoder.decode(new byte[]{}, 184), titleInfo);
            String surl = WebViewActivity.this.getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 154));
            TextView titleLabel = (TextView) WebViewActivity.this.findViewById(R.id.tdj);
            if (surl == null || surl.length() == 0) {
                titleLabel.setText(title);
            }
        }
    }


    /**
     * Static accessors that the inner classes use to reach the activity's fields and methods.
     */
    public static void launchFileChooser(WebViewActivity activity) {
        activity.openFileChooser();
    }

    public static int getErrorState(WebViewActivity activity) {
        return activity.errorState;
    }

    /**
     * Returns the value just assigned. The raw ValueCallback type lets it accept the typed
     * callback from onShowFileChooser.
     */
    public static ValueCallback setFilePathCallback(WebViewActivity activity, ValueCallback filePathCallback) {
        return activity.filePathCallback = filePathCallback;
    }

    public static WebView getWebView(WebViewActivity activity) {
        return activity.webView;
    }

    /**
     * Returns param so a call can also serve as a value.
     */
    public static int setErrorState(WebViewActivity activity, int param) {
        activity.errorState = param;
        return param;
    }

    public static int updateProgress(WebViewActivity activity, int newProgress) {
        activity.progress = newProgress;
        return newProgress;
    }

    public static RelativeLayout getLoadingLayout(WebViewActivity activity) {
        return activity.loadingLayout;
    }

    /**
     * Sets result code 2 with no data and closes, replacing any result that JsBridge set earlier.
     */
    public void onFreegetButtonClick(View v) {
        setResult(2);
        this.finish();
    }
}
