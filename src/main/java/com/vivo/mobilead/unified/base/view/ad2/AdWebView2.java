/*
 * Hosts an ad's HTML page in a web view and connects it to the ad's click, download and reporting
 * flow. bindAd stores the ad and its click settings, registers the JavaScript bridges and web
 * clients, then loads either the interactive game page or the smart H5 page. Interactive mode
 * takes priority over smart H5 whenever both flags are set. Page scripts call back through
 * AdJsBridge or JsBridge, and those calls end in AdDispatcher or handleDownloadClick followed by
 * reportClickEvent. A one-second tick timer runs on the main-thread handler between resume and
 * pause and is torn down by destroy.
 */
package com.vivo.mobilead.unified.base.view.ad2;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.LabelCount;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.config.values.AdConfig;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.track.AdModel;
import com.vivo.mobilead.model.track.TrackCallback;
import com.vivo.mobilead.network.RequestParams;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.unified.base.view.bridge.AdJsBridge;
import com.vivo.mobilead.util.AdDispatcher;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdExposureUtils;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReportUtil2;
import com.vivo.mobilead.util.AppJumpUtils;
import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.JumpResult;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.click.ClickEvent;
import com.vivo.mobilead.util.click.ClickHelper;
import com.vivo.mobilead.util.click.ClickListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.SchemeRegistry;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView2 extends CommonWebView implements IView, S5View {
   /**
    * Set by bindAd together with adModel, backUrlInfo, clickArea and requestType; every bridge
    * method reads these, so they must be bound before the page can call in.
    */
   private String positionId;
   private AdInfo adModel;
   private H5WebCallback webCallback;
   /**
    * A private handler that only timerTask is posted to, so clearing all of its callbacks affects
    * nothing else; destroy sets it to null.
    */
   private Handler mainHandler = new Handler(Looper.getMainLooper());
   private PreloadBridge preloadBridge;
   /**
    * Starts as whether the view is VISIBLE (value 0) when the object is built; after that, window
    * focus changes overwrite it.
    */
   private boolean isVisible = this.getVisibility() == 0;
   /**
    * When true, the view runs the interactive page: bindAd, setupWebView, setMute, pause, resume
    * and sendInteractState all depend on it.
    */
   private boolean interact = false;
   private boolean smartH5 = true;
   /**
    * Passed to AdDispatcher.handleAdByAction when a stream download is handled in-app; defaults to
    * 1 unless setFrom changes it.
    */
   private int from = 1;
   private String stateLabel = StringDecoder.decodeString(new byte[]{}, 189);
   private String urlLabel = StringDecoder.decodeString(new byte[]{}, 57);
   private String nameLabel = StringDecoder2.decodeString(new byte[]{}, 112);
   // Ticks the callback once a second while the interactive ad is resumed.
   private SafeRunnable timerTask = new SafeRunnable() {
      @Override
      public void safelyRun() {
         // The task reposts itself on every run, so the chain ends only when the handler's
         // callbacks are cleared or the handler has been nulled by destroy.
         if (AdWebView2.this.webCallback != null) {
            AdWebView2.this.webCallback.onTick();
         }

         if (AdWebView2.this.mainHandler != null) {
            AdWebView2.this.mainHandler.postDelayed(AdWebView2.this.timerTask, 1000L);
         }

      }
   };
   private Context appContext;
   private BackUrlInfo backUrlInfo;
   private ClickListener clickListener = new ClickListener() {
      @Override
      public void onClick(ClickEvent clickEvent) {
         Context context = AdWebView2.this.getContext();
         // A click is forwarded only when the view's context is an Activity; in any other context
         // the event is dropped.
         if (context instanceof Activity) {
            ClickHelper.handleClick(clickEvent, AdWebView2.this.adModel, (Activity)context);
         }

      }
   };
   private int downloadState;
   private int clickArea;
   private int requestType;
   /**
    * Registered only in interactive mode; smart H5 pages get JsBridge and preloadBridge instead.
    */
   private AdJsBridge adJsBridge = new AdJsBridge() {
      @JavascriptInterface
      public void downloadApp() {
         // Exposure is checked before dispatching, so the value reported to the callback reflects
         // the state at the moment of the click.
         boolean hasExposedEnough = AdExposureUtils.hasExposedEnough(AdWebView2.this.adModel);
         AdClickInfo clickInfo = (new AdClickInfo()).setAutoClick(false).setPositionId(AdWebView2.this.positionId).setDefaultUrl(AdWebView2.this.adModel.getDefaultUrl()).setBackUrlInfo(AdWebView2.this.backUrlInfo).setClickArea(AdWebView2.this.clickArea).setRequestType(AdWebView2.this.requestType).setView(AdWebView2.this);
         int clickResult = AdDispatcher.dispatchAd(AdWebView2.this.getContext(), AdWebView2.this.adModel, clickInfo);
         if (AdWebView2.this.webCallback != null) {
            AdWebView2.this.webCallback.onDownloadClick(clickResult, hasExposedEnough, TrackCallback.JS_BRIDGE);
         }

      }

      @JavascriptInterface
      public Boolean isViewable() {
         // Viewable means VISIBLE and the window also has focus; a visible view inside an
         // unfocused window reports false.
         return AdWebView2.this.getVisibility() == 0 && AdWebView2.this.isVisible;
      }

      @JavascriptInterface
      public void reportAdEvent(String eventType, String extras) {
         AdReportUtil2.reportJsEvent(AdWebView2.this.adModel, eventType, extras);
      }
   };
   private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
      @Override
      public void onWindowFocusChanged(boolean hasFocus) {
         // Window focus stands in for visibility, so the page sees the ad as hidden whenever
         // another window holds focus.
         AdWebView2.this.isVisible = hasFocus;
      }
   };

   public AdWebView2(Context context) {
      this(context, (AttributeSet)null);
   }

   public AdWebView2(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AdWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.appContext = context;
      // Created on every construction so setPreloadFlag can use it before or after binding.
      this.preloadBridge = new PreloadBridge();
   }

   public void setInteract(boolean interact) {
      this.interact = interact;
   }

   public void setSmartH5(boolean smartH5) {
      this.smartH5 = smartH5;
   }

   public void setMute(boolean isMuted) {
      // Outside interactive mode the mute state is never sent to the page.
      if (this.interact) {
         JSONObject object = new JSONObject();

         try {
            object.put(StringDecoder.decodeString(new byte[]{}, 66), StringDecoder2.decodeString(new byte[]{}, 50));
            object.put(StringDecoder2.decodeString(new byte[]{}, 198), isMuted);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         String param = object.toString();
         // The JSON is passed to loadUrl between two decoded strings, sending the state message to
         // the loaded page.
         this.loadUrl(StringDecoder.decodeString(new byte[]{}, 87) + param + StringDecoder.decodeString(new byte[]{}, 221));
      }

   }

   public void setFrom(int from) {
      this.from = from;
   }

   public void setPreloadFlag(int preloadFlag) {
      // The flag goes to the preload bridge only in smart H5 mode.
      if (this.smartH5) {
         this.preloadBridge.setPreloadFlag(preloadFlag);
      }

   }

   public void bindAd(AdInfo adModel, String positionId, BackUrlInfo backUrlInfo, int clickArea, int requestType) {
      this.adModel = adModel;
      this.backUrlInfo = backUrlInfo;
      this.positionId = positionId;
      this.requestType = requestType;
      this.clickArea = clickArea;
      // Bridges and clients must be installed before any loadUrl below, otherwise the first page
      // would load without its JavaScript interfaces.
      this.setupWebView(this.getContext(), adModel);
      String url;
      if (this.interact) {
         // The interactive page URL comes from the game info label; with no game info or an empty
         // label, nothing is loaded.
         if (adModel.getGameInfo() != null && !TextUtils.isEmpty(adModel.getGameInfo().getLabel())) {
            url = adModel.getGameInfo().getLabel();
            this.loadUrl(url);
            // The interactive page starts paused and unmuted: pause stops the tick timer and sends
            // the paused state, and a later resume starts ticking.
            this.pause();
            this.setMute(false);
         }
      } else if (this.smartH5) {
         // Smart H5 mode uses the position id as the page URL and appends a device-type parameter,
         // choosing one of two key/value pairs when getDeviceType returns 1.
         url = adModel.getPosId();
         if (!TextUtils.isEmpty(url)) {
            HashMap<String, String> requestParams = new HashMap<>();
            if (DeviceInfoUtils.getDeviceType(this.appContext) == 1) {
               requestParams.put(StringDecoder.decodeString(new byte[]{}, 192), StringDecoder2.decodeString(new byte[]{}, 185));
            } else {
               requestParams.put(StringDecoder.decodeString(new byte[]{}, 151), StringDecoder.decodeString(new byte[]{}, 101));
            }

            url = RequestParams.fillParams(url, requestParams);
         }

         // An empty URL skips loading entirely. Otherwise the preload flag is set, the blank page
         // loads and then the real URL loads, in that order.
         if (!TextUtils.isEmpty(url)) {
            this.setPreloadFlag(1);
            this.loadBlankPage();
            this.loadUrl(url);
         }
      }

   }

   public void loadBlankPage() {
      if (this.smartH5) {
         this.loadUrl(StringDecoder.decodeString(new byte[]{}, 4));
      }

   }

   private void setupWebView(Context context, AdInfo adInfo) {
      // On SDK levels 11 through 18, three named interfaces are removed before the ad's own
      // bridges are added.
      if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 19) {
         this.removeJavascriptInterface(StringDecoder2.decodeString(new byte[]{}, 218));
         this.removeJavascriptInterface(StringDecoder.decodeString(new byte[]{}, 190));
         this.removeJavascriptInterface(StringDecoder.decodeString(new byte[]{}, 27));
      }

      // The bridge mode defaults to 1 and is replaced by the bid info's mode when bid info exists;
      // JsBridge passes it to ClickGuard.
      int adFlag = 1;
      if (adInfo != null && adInfo.getBidInfo() != null) {
         adFlag = adInfo.getBidInfo().getMode();
      }

      if (this.interact) {
         this.addJavascriptInterface(this.adJsBridge, StringDecoder2.decodeString(new byte[]{}, 78));
      } else if (this.smartH5) {
         this.addJavascriptInterface(new JsBridge(this, adFlag), StringDecoder2.decodeString(new byte[]{}, 31));
         this.addJavascriptInterface(this.preloadBridge, StringDecoder.decodeString(new byte[]{}, 158));
      }

      this.setWebChromeClient(new HtmlWebChromeClient(context));
      this.setDownloadListener(new DownloadListener() {
         @Override
         public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Reports 0 when isClick() is true and 1 otherwise, marking whether the download
            // followed a click.
            AdReportUtil2.reportDownloadStart(adInfo, AdWebView2.this.positionId, AdWebView2.this.isClick() ? 0 : 1);
         }
      });
      this.setWebViewClient(new SchemeRegistry(context, this, this, false, false, adInfo) {
         @Override
         public void onPageCommitVisible(WebView view, String url) {
            // In smart H5 mode with bid info, cached content keyed by the landing and click URLs
            // is evaluated as script once the page's content first becomes visible.
            if (AdWebView2.this.smartH5 && adInfo != null && adInfo.getBidInfo() != null) {
               String script = CacheFileUtils.readCachedContent(context, adInfo.getBidInfo().getLandingUrl(), adInfo.getBidInfo().getClickUrl());
               view.evaluateJavascript(script, null);
            }

         }

         @Override
         public void onPageFinished(WebView view, String url) {
            // The superclass handler runs first, and only after it is the callback told that the
            // page finished.
            super.onPageFinished(view, url);
            if (AdWebView2.this.webCallback != null) {
               AdWebView2.this.webCallback.onPageFinished();
            }

         }

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (AdWebView2.this.webCallback != null) {
               AdWebView2.this.webCallback.onPageError(description);
            }

         }

         @Override
         public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The superclass decides how the SSL handler is answered; the callback only receives
            // the error's string form as the page error.
            super.onReceivedSslError(view, handler, error);
            if (AdWebView2.this.webCallback != null) {
               AdWebView2.this.webCallback.onPageError(String.valueOf(error));
            }

         }
      });
   }

   @Override
   public void loadUrl(String url) {
      super.loadUrl(url);
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      ViewTreeObserver observer = this.getViewTreeObserver();
      if (observer != null) {
         // Paired with unregisterFocusListener on detach and in destroy, so the listener is held
         // only while the view is attached.
         observer.addOnWindowFocusChangeListener(this.focusListener);
      }

   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.unregisterFocusListener();
   }

   private void unregisterFocusListener() {
      ViewTreeObserver observer = this.getViewTreeObserver();
      if (observer != null) {
         observer.removeOnWindowFocusChangeListener(this.focusListener);
      }

   }

   @Override
   public void destroy() {
      // Three named interfaces are removed first, then the view leaves its parent, drops its
      // children and the focus listener, clears the timer and finally calls the superclass
      // destroy.
      this.removeJavascriptInterface(StringDecoder.decodeString(new byte[]{}, 46));
      this.removeJavascriptInterface(StringDecoder2.decodeString(new byte[]{}, 71));
      this.removeJavascriptInterface(StringDecoder.decodeString(new byte[]{}, 160));
      if (this.getParent() instanceof ViewGroup) {
         ((ViewGroup)this.getParent()).removeView(this);
      }

      this.removeAllViews();
      this.unregisterFocusListener();
      if (this.mainHandler != null) {
         this.mainHandler.removeCallbacksAndMessages((Object)null);
         // Nulling the handler stops timerTask from reposting and makes any later pause or resume
         // skip timer work.
         this.mainHandler = null;
      }

      super.destroy();
   }

   public void pause() {
      if (this.interact) {
         if (this.mainHandler != null) {
            // Removing all callbacks stops the tick chain before the paused state is sent.
            this.mainHandler.removeCallbacksAndMessages((Object)null);
         }

         this.sendInteractState(false);
      }

   }

   public void resume() {
      if (this.interact) {
         if (this.mainHandler != null) {
            // Clearing first keeps a single tick chain even if resume is called repeatedly; the
            // first tick comes one second later.
            this.mainHandler.removeCallbacksAndMessages((Object)null);
            this.mainHandler.postDelayed(this.timerTask, 1000L);
         }

         this.sendInteractState(true);
      }

   }

   public void sendInteractState(boolean isResume) {
      if (this.interact) {
         JSONObject object = new JSONObject();

         try {
            object.put(StringDecoder2.decodeString(new byte[]{}, 211), StringDecoder2.decodeString(new byte[]{}, 222));
            // The resume flag is sent as a JSON boolean and wrapped the same way as setMute's
            // message before loadUrl.
            object.put(StringDecoder2.decodeString(new byte[]{}, 254), isResume);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         String param = object.toString();
         this.loadUrl(StringDecoder.decodeString(new byte[]{}, 141) + param + StringDecoder2.decodeString(new byte[]{}, 8));
      }

   }

   public void setWebCallback(H5WebCallback webCallback) {
      this.webCallback = webCallback;
   }

   @Override
   public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The IView measure and layout methods pass straight through to the standard View methods,
      // so the web view can be sized by a virtual-view container.
      this.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   @Override
   public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
      this.onLayout(changed, left, top, right, bottom);
   }

   @Override
   public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
      this.measure(widthMeasureSpec, heightMeasureSpec);
   }

   @Override
   public void comLayout(int left, int top, int right, int bottom) {
      this.layout(left, top, right, bottom);
   }

   @Override
   public int getComMeasuredWidth() {
      return this.getMeasuredWidth();
   }

   @Override
   public int getComMeasuredHeight() {
      return this.getMeasuredHeight();
   }

   // Returns 1 or 2 on the native jump path and -1 otherwise; the download path stores its result in downloadState.
   private int handleDownloadClick(AdClickInfo clickInfo) {
      AdDetail downloadInfo = this.adModel.getDownloadInfo();
      LabelCount nativeInfo = this.adModel.getNativeInfo();
      String trackUrl = this.adModel.getDefaultUrl();
      clickInfo.setPositionId(this.positionId).setClickArea(this.clickArea);
      // A native-info count of exactly 1 selects the native jump. Success reports event type 0
      // with empty message, and failure falls back to handleClick and reports type 1 with the
      // jump's code and message.
      if (nativeInfo != null && 1 == nativeInfo.getCount()) {
         JumpResult builder = AppJumpUtils.resolveNativeJump(this.appContext, this.adModel, this.backUrlInfo, this.clickArea);
         if (builder.success) {
            AdReportUtil2.reportAdEventAsync(this.adModel, 0, 0, "", this.positionId, -1, -1, trackUrl);
            return 1;
         } else {
            AppJumpUtils.handleClick(this.getContext(), this.adModel, clickInfo);
            AdReportUtil2.reportAdEventAsync(this.adModel, 1, builder.code, builder.message, this.positionId, -1, -1, trackUrl);
            return 2;
         }
      } else {
         if (downloadInfo != null) {
            // When the linked package is installed, it is launched and the state becomes 1;
            // otherwise handleClick runs and the state becomes 2.
            if (AppJumpUtils.isPackageInstalled(this.getContext(), downloadInfo.getLink())) {
               AdEventReporter.reportAdExposure(this.adModel, StringDecoder.decodeString(new byte[]{}, 131), String.valueOf(this.clickArea));
               AppJumpUtils.launchApp(this.getContext(), downloadInfo.getLink(), this.adModel, this.positionId, String.valueOf(this.requestType), String.valueOf(this.clickArea));
               this.downloadState = 1;
            } else {
               AppJumpUtils.handleClick(this.getContext(), this.adModel, clickInfo);
               this.downloadState = 2;
            }
         }

         // With no download info, the field is returned unchanged; the stream download callers set
         // it to -1 just before calling.
         return this.downloadState;
      }
   }

   private void reportClickEvent(AdClickInfo clickInfo, String actionType) {
      AdInfo adInfo = this.adModel;
      if (adInfo != null) {
         // The bridge call supplies no touch position, so every coordinate slot gets -999 in both
         // the click report and the click info.
         AdReportUtil.reportWithExtras(adInfo, AdModel.CLICK, -999, -999, -999, -999, -999, -999, -999, -999, this.positionId, clickInfo.trackCallback);
         // The click area is overwritten with 1 here, replacing the value set when the click info
         // was built.
         clickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setDownloadState(this.downloadState).setPositionId(this.positionId).setDefaultUrl(adInfo.getDefaultUrl()).setClickArea(1);
         AdReportUtil2.reportAdShow(adInfo, AdDisplayUtils.getButtonState(this.appContext, adInfo), clickInfo, String.valueOf(AdConfig.CLICK_SCENE), false, actionType);
      }

   }

   /**
    * Registered for smart H5 pages. The mode given at construction, taken from the bid info, gates
    * each download call through ClickGuard.
    */
   public final class JsBridge {
      private CommonWebView webView;
      private int mode;

      public JsBridge(CommonWebView webView, int mode) {
         this.webView = webView;
         this.mode = mode;
      }

      @JavascriptInterface
      public String getDownloadBtnStr() {
         // Returns an empty string whenever fetching the button text throws, and logs a warning
         // with the exception message.
         String downloadBtnStr = "";

         try {
            downloadBtnStr = AdDisplayUtils.getButtonText(AdWebView2.this.appContext, AdWebView2.this.adModel);
         } catch (Exception e) {
            String msg = StringDecoder.decodeString(new byte[]{}, 167) + e.getMessage();
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 68), msg);
         }

         return downloadBtnStr;
      }

      @JavascriptInterface
      public void streamDownloadApp() {
         // A call that ClickGuard rejects does nothing at all: no dispatch and no report.
         if (ClickGuard.canClick(this.mode, this.webView)) {
            ClickHelper.setClickListener(AdWebView2.this.adModel, AdWebView2.this.clickListener);
            // Resetting to -1 means that when neither path assigns a state, the report carries -1.
            AdWebView2.this.downloadState = -1;
            boolean hasExposedEnough = AdExposureUtils.hasExposedEnough(AdWebView2.this.adModel);
            AdClickInfo clickInfo = (new AdClickInfo()).setPositionId(AdWebView2.this.positionId).setRequestType(AdWebView2.this.requestType).setClickArea(AdWebView2.this.clickArea).setView(AdWebView2.this);
            // When in-app handling is allowed, the dispatcher's result becomes the download state;
            // otherwise handleDownloadClick decides, with the exposure result stored on the click
            // info.
            if (AdDispatcher.isInAppAdAllowed(AdWebView2.this.adModel)) {
               AdWebView2.this.downloadState = AdDispatcher.handleAdByAction(AdWebView2.this.appContext, AdWebView2.this.adModel, AdWebView2.this.from, clickInfo);
            } else {
               clickInfo.setExposedEnough(hasExposedEnough);
               AdWebView2.this.downloadState = AdWebView2.this.handleDownloadClick(clickInfo);
            }

            // Reports from this overload always use report position 2 and action type -1.
            clickInfo.setDownloadState(AdWebView2.this.downloadState).setActionType(-1).setReportPosition(2).setTrackCallback(TrackCallback.JS_BRIDGE);
            AdWebView2.this.reportClickEvent(clickInfo, StringDecoder.decodeString(new byte[]{}, 129));
         }

      }

      @JavascriptInterface
      public void streamDownloadApp(int reportPositionId, boolean isMuted) {
         if (ClickGuard.canClick(this.mode, this.webView)) {
            ClickHelper.setClickListener(AdWebView2.this.adModel, AdWebView2.this.clickListener);
            AdWebView2.this.downloadState = -1;
            AdClickInfo clickInfo = (new AdClickInfo()).setPositionId(AdWebView2.this.positionId).setRequestType(AdWebView2.this.requestType).setClickArea(AdWebView2.this.clickArea).setView(AdWebView2.this);
            if (AdDispatcher.isInAppAdAllowed(AdWebView2.this.adModel)) {
               AdWebView2.this.downloadState = AdDispatcher.handleAdByAction(AdWebView2.this.appContext, AdWebView2.this.adModel, AdWebView2.this.from, clickInfo);
            } else {
               clickInfo.setExposedEnough(isMuted);
               AdWebView2.this.downloadState = AdWebView2.this.handleDownloadClick(clickInfo);
            }

            // The caller's report position is applied last, just before the click is reported with
            // this overload's decoded action type.
            clickInfo.setDownloadState(AdWebView2.this.downloadState).setTrackCallback(TrackCallback.JS_BRIDGE).setActionType(-1).setReportPosition(reportPositionId);
            AdWebView2.this.reportClickEvent(clickInfo, StringDecoder.decodeString(new byte[]{}, 66));
         }

      }
   }
}
