/*
 * Loads one batch of ads and hands the usable ones to a listener. The chained setters fill the
 * request fields before the task runs. safelyRun records a trace and a request report, then moves
 * to a worker thread. There it submits an AdListCallable and blocks on its Future for up to
 * timeoutMs, then filters each returned AdInfo through a chain of validity checks; each rejected
 * ad is reported through reportAdEvent with a reason and skipped. The result is posted to the main
 * thread as onSuccess with the survivors or onError with lastError, and callbackSent lets a
 * failure already sent from onFailure suppress the later onError.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.LabelCount;
import com.vivo.ad.model.SplashInfo;
import com.vivo.mobilead.appcache.ActivityPreloadManager;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.network.AdListCallable;
import com.vivo.mobilead.network.AdListListener;
import com.vivo.mobilead.parser.ConfigConstants;
import com.vivo.mobilead.splash.trace.SplashTracker;
import com.vivo.mobilead.unified.base.messages.ConfigTable;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * A runnable that performs one ad request; all fields are read when it runs, so setters must be
 * called before it is executed.
 */
public class AdLoadTask extends SafeRunnable {

    private String positionId;
    private String appId;
    private String pageId;
    /**
     * Defaults to 1; sent to the request and reported again as a string in every reportAdEvent
     * call.
     */
    private int requestCount = 1;
    private int pageCount;
    private int adType;
    private String requestId;
    private Map<String, String> extraParams;
    /**
     * Defaults to 1; a value of 2 turns on the extra bid-info check in the filter loop.
     */
    private int loadMode = 1;
    private AdLoadListener listener;
    /**
     * Zero or negative values are replaced with Long.MAX_VALUE in safelyRun, so the blocking wait
     * has no practical limit.
     */
    private long timeoutMs;
    private String logKey;
    private int templateType = 1;
    private String extraParam;
    private String reportId;
    private String adSource;
    /**
     * Holds the error delivered when no ad survives; it is replaced once the future returns and
     * again when an exception is caught.
     */
    private AdError lastError;
    /**
     * Passed to AdListCallable as 1 when true and 0 when false.
     */
    private boolean errorReported = false;
    private int requestType;
    /**
     * Volatile because onFailure may set it on the callable's thread while the main-thread
     * runnable reads and sets it.
     */
    private volatile boolean callbackSent = false;
    /**
     * Defaults to -1 and is passed unchanged to both the request report and AdListCallable.
     */
    private int maxCount = -1;

    @Override
    public void safelyRun() {
        SplashTracker.getInstance().track(logKey, StringDecoder2.decode(new byte[]{}, 181));
        // future.get takes the timeout in milliseconds, so a non-positive value here would make
        // the wait fail at once; MAX_VALUE makes it wait until the callable finishes.
        if (timeoutMs <= 0) {
            timeoutMs = Long.MAX_VALUE;
        }

        // Only adType 2 reads the source type from stored preferences, falling back to 1; every
        // other type uses SdkConfig.getSourceType().
        int adSourceType = adType == 2 ? AdConfigManager.getPreferences().getInt(StringDecoder2.decode(new byte[]{}, 131), 1) : SdkConfig.getSourceType();
        SplashTracker.getInstance().track(logKey, StringDecoder.decode(new byte[]{}, 226));
        // The request is reported before any network work starts; the last argument only records
        // whether extraParams was supplied.
        AdRequestReporter.reportRequest(adSource, requestId, positionId, appId, adSourceType
                , loadMode, templateType, 0, requestCount,
                -1, maxCount, ConfigConstants.ExtraType.BASE.intValue(), extraParams != null);
        LogUtils.verbose(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 252) + timeoutMs);

        // 在工作线程中请求并校验广告数据
        ThreadHelper.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A timing stamp is added only when it is positive, so stamps that were never
                // recorded are left out of the request.
                HashMap<String, String> timeParams = new HashMap<>();
                long firstStamp = TimeRecorder.Stamps.getFirstStamp();
                if (firstStamp > 0) {
                    timeParams.put(StringDecoder2.decode(new byte[]{}, 188), String.valueOf(firstStamp));
                }
                long secondStamp = TimeRecorder.Stamps.getSecondStamp();
                if (secondStamp > 0) {
                    timeParams.put(StringDecoder.decode(new byte[]{}, 141), String.valueOf(secondStamp));
                }

                // 1、并发请求广告数据
                Future<List<AdInfo>> future = ThreadHelper.submit(new AdListCallable(positionId, appId, adType, loadMode, requestCount,
                        pageCount, 1, requestId, extraParams, timeParams, new AdListListener() {
                    @Override
                    public void onFailure(int code, String message) {
                        // Logs and traces the failure before deciding whether an error callback is
                        // still owed.
                        String errorMessage = StringDecoder.decode(new byte[]{}, 53) + code + StringDecoder.decode(new byte[]{}, 20) + message;
                        VOpenLog.d(StringDecoder2.decode(new byte[]{}, 190), errorMessage);
                        SplashTracker.getInstance().track(logKey, StringDecoder.decode(new byte[]{}, 70));
                        // The flag is checked and set before the post, so a later pass through the
                        // finally block sees it and does not send a second onError.
                        if (!callbackSent) {
                            callbackSent = true;
                            final AdError adError = new AdError(code, message, null, null);
                            adError.setRequestId(requestId);
                            if (listener != null) {
                                MainThreadDispatcher.getInstance().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        listener.onError(adError);
                                    }
                                });
                            }
                        }
                        // The failure is reported even when the error callback was already sent.
                        reportAdEvent(null, StringDecoder2.decode(new byte[]{}, 38));
                    }

                    // Left empty because the ad list is read from future.get below.
                    @Override
                    public void onSuccess(List<AdInfo> ads) {
                    }
                }, -1, maxCount, extraParam, reportId, requestType, errorReported ? 1 : 0));

                // Final so the main-thread runnable in the finally block can read it; appTempId
                // and frameId are overwritten on each loop pass and end up holding the last
                // examined ad's values.
                final List<AdInfo> ads = new ArrayList<>();
                String appTempId = null;
                int[] frameId = null;
                try {
                    // 2、阻塞等待结果
                    List<AdInfo> adInfos = future.get(timeoutMs, TimeUnit.MILLISECONDS);
                    // Runs before filtering so every ad that has bid info carries this task's
                    // requestId, even ads rejected later.
                    bindRequestId(adInfos);
                    // The default error if nothing passes the filter; only the adType check below
                    // changes its code and message, so with three ads all failing that check the
                    // error reflects the third.
                    lastError = new AdError(40218, StringDecoder.decode(new byte[]{}, 108), requestId, null, null);

                    SplashTracker.getInstance().track(logKey, StringDecoder.decode(new byte[]{}, 171));
                    // An empty or null list is reported, ads stays empty, and the finally block
                    // posts this 40218 error unless onFailure already sent one.
                    if (adInfos == null || adInfos.isEmpty()) {
                        reportAdEvent(null, StringDecoder2.decode(new byte[]{}, 14));
                    } else {
                        for (AdInfo adInfo : adInfos) {
                            appTempId = adInfo.getAppId();
                            frameId = adInfo.getFrameIds();
                            // An ad type other than 1 is rejected, and its type is mapped through
                            // ConfigTable to the error code and message that will be delivered.
                            if (adInfo.getAdType() != 1) {
                                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 235) + adInfo.getAdType());
                                lastError.setErrorCode(ConfigTable.parseCodeTwo(adInfo.getAdType()));
                                lastError.setErrorMsg(ConfigTable.getMessage(adInfo.getAdType()));
                                reportAdEvent(adInfo, StringDecoder.decode(new byte[]{}, 38));
                                continue;
                            }
                            // A full-screen ad needs guide info with a non-empty message, and its
                            // guide code must match a key present in extraParams.
                            if (adInfo.isFullScreen()) {
                                if (adInfo.getGuideInfo() == null || TextUtils.isEmpty(adInfo.getGuideInfo().getMessage())) {
                                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 134));
                                    reportAdEvent(adInfo, StringDecoder.decode(new byte[]{}, 131));
                                    continue;
                                } else if (!hasRequiredExtra(adInfo.getGuideInfo().getCode())) {
                                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 72));
                                    reportAdEvent(adInfo, StringDecoder2.decode(new byte[]{}, 194));
                                    continue;

                                }
                            } else {
                                // Non-full-screen ads must match the requested type after
                                // resolveAdType; for example, with adType 10 only ads whose source
                                // type is 2 pass.
                                if (adInfo.getSourceType() != resolveAdType()) {
                                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 225));
                                    reportAdEvent(adInfo, StringDecoder2.decode(new byte[]{}, 146));
                                    continue;
                                } else if ((adInfo.getStyleType() == 2 || adInfo.getStyleType() == 12) && adInfo.getDownloadInfo() == null) {
                                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 75));
                                    reportAdEvent(adInfo, StringDecoder2.decode(new byte[]{}, 106));
                                    continue;
                                } else if (adInfo.isBannerStyle() && (adInfo.getDownloadInfo() == null || adInfo.getNativeInfo() == null)) {
                                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 114));
                                    reportAdEvent(adInfo, StringDecoder.decode(new byte[]{}, 200));
                                    continue;
                                } else if (adInfo.getStyleType() == 1 && TextUtils.isEmpty(adInfo.getPosId())) {
                                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 136));
                                    reportAdEvent(adInfo, StringDecoder2.decode(new byte[]{}, 68));
                                    continue;
                                } else if(adInfo.getStyleType() == 8) {
                                    LabelCount nativeInfo = adInfo.getNativeInfo();
                                    SplashInfo splashInfo = adInfo.getSplashInfo();
                                    if (nativeInfo == null && splashInfo == null && adInfo.getDownloadInfo() == null) {
                                        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 245));
                                        reportAdEvent(adInfo, StringDecoder2.decode(new byte[]{}, 128));
                                        continue;
                                    }
                                }

                                // For adType 9 only the creative-type rules apply: 44 needs a game
                                // label, 7 needs a landing URL, 45 needs both, and other creative
                                // types pass.
                                if (9 == adType) {
                                    if (44 == adInfo.getCreativeType() && (null == adInfo.getGameInfo() || TextUtils.isEmpty(adInfo.getGameInfo().getLabel()))) {
                                        LogUtils.debug(StringDecoder.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 100));
                                        reportAdEvent(adInfo, StringDecoder2.decode(new byte[]{}, 136));
                                        continue;
                                    } else if (7 == adInfo.getCreativeType()) {
                                        if (null == adInfo.getBidInfoExt() || TextUtils.isEmpty(adInfo.getBidInfoExt().getLandingUrl())) {
                                            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 161));
                                            reportAdEvent(adInfo, StringDecoder.decode(new byte[]{}, 114));
                                            continue;
                                        }
                                    } else if (45 == adInfo.getCreativeType() &&
                                            (null == adInfo.getBidInfoExt() || TextUtils.isEmpty(adInfo.getBidInfoExt().getLandingUrl()) || null == adInfo.getGameInfo() || TextUtils.isEmpty(adInfo.getGameInfo().getLabel()))) {
                                        LogUtils.debug(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 1));
                                        reportAdEvent(adInfo, StringDecoder2.decode(new byte[]{}, 196));
                                        continue;
                                    }
                                } else if (adInfo.getInteractInfo() == null && (adInfo.getBidInfoExt() == null || TextUtils.isEmpty(adInfo.getBidInfoExt().getLandingUrl()))) {
                                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 173));
                                    reportAdEvent(adInfo, StringDecoder2.decode(new byte[]{}, 95));
                                    continue;
                                } else if (adInfo.getBidInfoExt() == null && loadMode == 2) {
                                    if (4 != adType) {
                                        reportAdEvent(adInfo, StringDecoder2.decode(new byte[]{}, 29));
                                        continue;
                                    }
                                    if (adInfo.getInteractInfo() == null) {
                                        reportAdEvent(adInfo, StringDecoder2.decode(new byte[]{}, 163));
                                        continue;
                                    }
                                }
                            }
                            // Surviving ads keep the order in which the server returned them.
                            ads.add(adInfo);
                        }

                        // When every ad was rejected, the error carries the last examined ad's app
                        // id as its token and its frame ids as show priority.
                        if (ads.size() == 0) {
                            lastError.setToken(appTempId);
                            lastError.setShowPriority(frameId);
                        } else {
                            // Only the first surviving ad drives the preload settings and the game
                            // query match.
                            if (ads.get(0) != null) {
                                applyAdConfig(ads.get(0));
                            }
                            if (ads.get(0).getGameInfo() != null) {
                                // The game label is parsed as a URI, and queryMatched records
                                // whether one of its query parameters equals a fixed value.
                                String queryParameter = (Uri.parse(ads.get(0).getGameInfo().getLabel())).getQueryParameter(StringDecoder2.decode(new byte[]{}, 230));
                                ads.get(0).getGameInfo().queryMatched = TextUtils.equals(queryParameter, StringDecoder.decode(new byte[]{}, 180));
                            }
                        }
                    }

                } catch (Exception e) {
                    LogUtils.debugWithThrowable(StringDecoder.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 50), e);
                    // Replaces any error set earlier, keeping whatever app id and frame ids were
                    // captured before the exception.
                    lastError = new AdError(40213, StringDecoder.decode(new byte[]{}, 177), requestId, appTempId, frameId);

                    SplashTracker.getInstance().track(logKey, StringDecoder2.decode(new byte[]{}, 50));
                    reportAdEvent(null, StringDecoder2.decode(new byte[]{}, 85));
                } finally {
                    // Runs on success, on rejection and after an exception, so the listener is
                    // always notified from the main thread when one is set.
                    if (listener != null) {
                        MainThreadDispatcher.getInstance().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // A non-empty list wins over any error, so onSuccess is posted
                                // even if onFailure already sent an error.
                                if (ads.size() > 0) {
                                    listener.onSuccess(ads);
                                } else if (lastError != null && !callbackSent) {
                                    callbackSent = true;
                                    listener.onError(lastError);
                                }
                            }
                        });
                    }

                }
            }
        });
    }

    public AdLoadTask setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public AdLoadTask setPositionId(String id) {
        this.positionId = id;
        return this;
    }

    public AdLoadTask setAdSource(String adSource) {
        this.adSource = adSource;
        return this;
    }

    public AdLoadTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdLoadTask setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AdLoadTask setRequestCount(int requestCount) {
        this.requestCount = requestCount;
        return this;
    }

    public AdLoadTask setTemplateType(int templateType) {
        this.templateType = templateType;
        return this;
    }

    /**
     * 给每个广告绑定 requestId
     */
    private void bindRequestId(List<AdInfo> adInfos) {
        // A null or empty list is left untouched.
        if (adInfos == null || adInfos.size() == 0) {
            return;
        }
        for (AdInfo adInfo : adInfos) {
            // Ads without bid info are skipped and get no request id.
            if (adInfo.getBidInfo() != null) {
                adInfo.getBidInfo().setRequestId(requestId);
            }
        }
    }

    public AdLoadTask setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public AdLoadTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdLoadTask setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public AdLoadTask setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public AdLoadTask setLoadMode(int loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    public AdLoadTask setLogKey(String key) {
        this.logKey = key;
        return this;
    }

    public AdLoadTask setReportId(String reportId) {
        this.reportId = reportId;
        return this;
    }

    /**
     * Maps the requested type to the source type the ads must carry: 10 and 2 both become 2, and
     * every other value maps to itself.
     */
    private int resolveAdType() {
        if (this.adType == 10 || this.adType == 2) {
            return 2;
        }
        return this.adType;
    }

    /**
     * Returns true only when the condition is one of the three ExtraType values and the key paired
     * with that value is present in extraParams; a null or empty map, or any other condition,
     * gives false.
     */
    private boolean hasRequiredExtra(int condition) {
        if (extraParams == null || extraParams.isEmpty()) {
            return false;
        }
        for (String key : extraParams.keySet()) {
            if (condition == ConfigConstants.ExtraType.FIRST.intValue() && StringDecoder2.decode(new byte[]{}, 211).equals(key)) {
                return true;
            } else if (condition == ConfigConstants.ExtraType.SECOND.intValue() && StringDecoder2.decode(new byte[]{}, 94).equals(key)) {
                return true;
            } else if (condition == ConfigConstants.ExtraType.THIRD.intValue() && StringDecoder2.decode(new byte[]{}, 75).equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends one detail event for a rejected ad or failed request. A null ad sends an empty style
     * type and an empty URL, and the text-only flag becomes 1 only when the ad's native info count
     * is exactly 1.
     */
    private void reportAdEvent(AdInfo adInfo, String errorCode) {
        String type = adInfo == null ? "" : String.valueOf(adInfo.getStyleType());
        String isTextOnly = String.valueOf(0);
        if (adInfo != null) {
            LabelCount labelCount = adInfo.getNativeInfo();
            if (labelCount != null && 1 == labelCount.getCount()) {
                isTextOnly = String.valueOf(1);
            }
        }
        String url = adInfo == null ? "" : adInfo.getUrl();
        AdEventReporter.reportDetailEvent(positionId, pageId, type, isTextOnly, requestId, url
                , errorCode, String.valueOf(requestCount), String.valueOf(0), String.valueOf(adType));
    }

    public AdLoadTask setExtraParam(String extraParam) {
        this.extraParam = extraParam;
        return this;
    }

    public AdLoadTask setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public AdLoadTask setListener(AdLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be chained.
     */
    public void setErrorReported(boolean errorReported) {
        this.errorReported = errorReported;
    }

    public AdLoadTask setExtraParams(Map<String, String> params) {
        this.extraParams = params;
        return this;
    }

    /**
     * A refresh interval of 0 turns activity preloading off and removes the package receiver; any
     * other value turns it on, registers the receiver and sets the interval from the request
     * timeout in seconds, for example 5 becomes 5000 ms.
     */
    private void applyAdConfig(AdInfo adInfo) {
        AdConfig bidInfo = adInfo.getBidInfo();
        if (bidInfo != null) {
            if (bidInfo.getRefreshInterval() == 0) {
                ActivityPreloadManager.getInstance().setEnabled(false);
                ActivityPreloadManager.getInstance().unregisterPackageReceiver();
            } else {
                ActivityPreloadManager.getInstance().setEnabled(true);
                ActivityPreloadManager.getInstance().registerPackageReceiver();
                ActivityPreloadManager.getInstance().setIntervalMillis(bidInfo.getRequestTimeout() * 1000);
            }
        }
    }

    /**
     * Factory used to start a chain of setters.
     */
    public static AdLoadTask create() {
        return new AdLoadTask();
    }

    /**
     * Both callbacks are delivered through MainThreadDispatcher, so implementations run on the
     * main thread.
     */
    public interface AdLoadListener {
        void onSuccess(List<AdInfo> ads);

        void onError(AdError error);
    }
}
