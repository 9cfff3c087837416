package ad.mediation.base;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;

import ad.core.mediation.nativeview.NativeAdData;
import app.assets.loader.Logger;

/**
 * The ad-param object: one ad position of the ad config (its values by key) with its id in AdController's
 * registry, and the reports of its load, show, click and close, which AdController turns into the game's results.
 * Callers name some values under several getters; each group below is one value.
 */
public class AdItem {
    public static final String TAG = "AdItem";

    // plain keys of the position's values (the config names none of them)
    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";
    public static final String KEY_POS_ID = "posId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_STYLE = "style";
    public static final String KEY_TEMPLATE = "templateType";
    public static final String KEY_MANUFACTURER = "manufacturer";
    public static final String KEY_VIDEO_SIZE = "videoSize";

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_SHOWN = 3;
    public static final int STATUS_FAILED = 4;

    public enum ReportType {CLOSE, DISMISS, COMPLETE}

    public enum AdEvent {ERROR, WARNING, FAILED}

    public interface CloseListener {
        void onClose();
    }

    private final HashMap<String, String> params;
    int id = -1;
    int state = STATUS_IDLE;
    boolean opening;
    private CloseListener closeListener;

    public AdItem(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    // ---- ids: the registry id (-1 while the position is not registered) ----

    public int getId() {
        return id;
    }

    public int getAdId() {
        return id;
    }

    // ---- values ----

    public String getParam(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public int getIntParam(String key) {
        try {
            return Integer.parseInt(getParam(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public String getConfig(String key) {
        return getParam(key);
    }

    public HashMap<String, String> getSdkParams() {
        return params;
    }

    public HashMap<String, String> getTrackingParams() {
        return params;
    }

    public String getTrackingUrls(String key) {
        return getParam(key);
    }

    // the position name the game opens
    public String getAdName() {
        return getParam(KEY_NAME);
    }

    public String getPositionName() {
        return getAdName();
    }

    public String getAdType() {
        return getParam(KEY_TYPE);
    }

    // the SDK's placement id
    public String getPosId() {
        return getParam(KEY_POS_ID);
    }

    public String getPositionId() {
        return getPosId();
    }

    public String getPlacementId() {
        return getPosId();
    }

    public String getAdUnitId() {
        return getPosId();
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getSdkName() {
        return AdController.getInstance().getAdapterName();
    }

    public String getOpenType() {
        return getParam(KEY_OPEN_TYPE);
    }

    public String getActionType() {
        return getParam(KEY_ACTION_TYPE);
    }

    public String getPlacement() {
        return getParam(KEY_PLACEMENT);
    }

    // the template sub-type
    public int getSubType() {
        return getIntParam(KEY_SUB_TYPE);
    }

    public int getStyleId() {
        return getSubType();
    }

    public int getLayoutType() {
        return getSubType();
    }

    public int getStyleType() {
        return getSubType();
    }

    // the source value that the views size and place the ad by
    public String getSource() {
        return getParam(KEY_SOURCE);
    }

    public String getPlatform() {
        return getSource();
    }

    public String getPosition() {
        return getSource();
    }

    public String getStyle() {
        return getParam(KEY_STYLE);
    }

    public String getTemplateType() {
        return getParam(KEY_TEMPLATE);
    }

    public String getManufacturer() {
        return getParam(KEY_MANUFACTURER);
    }

    public String getVideoSize() {
        return getParam(KEY_VIDEO_SIZE);
    }

    public String getPrefix() {
        return "[" + getAdName() + "] ";
    }

    // ---- state ----

    public boolean isReady() {
        return state == STATUS_READY;
    }

    public void updateFrom(AdItem other) {
        params.putAll(other.params);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // Loading begins (an ad type that the SDK does not load).
    public void prepareAd() {
        state = STATUS_LOADING;
    }

    // An ad type that needs no SDK load is ready at once.
    public void startAd() {
        reportLoaded();
    }

    // Native data arrived from the SDK: kept for the views and for SplashAdActivity, then the position is ready.
    public void onNativeDataLoaded(NativeAdData data) {
        NativeAdProxy.getInstance().putNativeData(id, data);
        reportLoaded();
    }

    // A view shows the ad (SplashAdActivity after its countdown, the template views).
    public void show() {
        reportShow();
    }

    public void showAds() {
        reportShow();
    }

    public void refresh() {
        Logger.logDebug(TAG, getPrefix() + "refresh");
    }

    // The shown ad is used up: load the next one.
    public void reload() {
        AdController.getInstance().loadAd(this);
    }

    // ---- reports ----

    public void reportLoaded() {
        AdController.getInstance().onAdLoaded(this);
    }

    public void onAdReady() {
        reportLoaded();
    }

    public void onAdLoaded() {
        reportLoaded();
    }

    public void reportShow() {
        AdController.getInstance().onAdShown(this);
    }

    public void notifyShown() {
        reportShow();
    }

    public void reportClick() {
        AdController.getInstance().onAdClicked(this);
    }

    public void notifyClick() {
        reportClick();
    }

    public void reportClose() {
        if (closeListener != null) {
            closeListener.onClose();
        }
        AdController.getInstance().onAdClosed(this);
    }

    public void onClosed() {
        reportClose();
    }

    public void markClosed() {
        reportClose();
    }

    public void reportError(String... info) {
        AdController.getInstance().onAdFailed(this, info);
    }

    public void reportFail(String... info) {
        reportError(info);
    }

    public void reportFailure(String... info) {
        reportError(info);
    }

    public void reportRegisterError(String... info) {
        reportError(info);
    }

    public void onLoadFailed(String... info) {
        reportError(info);
    }

    public void onShowFailed(String... info) {
        reportError(info);
    }

    public void onRenderFailed(String... info) {
        reportError(info);
    }

    public void onFailure(String... info) {
        reportError(info);
    }

    public void reportEvent(String... info) {
        Logger.logInfo(TAG, getPrefix() + "event " + Arrays.toString(info));
    }

    public void recordEvent(String... info) {
        reportEvent(info);
    }

    // Events of an ad that is not in the registry (id -1): only logged, no position to report for.
    public static void track(Object urls, Enum<?> type, Object params) {
        Logger.logInfo(TAG, "track " + type + " " + urls);
    }

    public static void reportEvent(String info, AdEvent event, int id) {
        Logger.logInfo(TAG, "event " + event + " " + id + (TextUtils.isEmpty(info) ? "" : " " + info));
    }
}
