/*
 * Carries one ad request: its url and request id, a creation time, mode, retry count and expiry,
 * plus slot, report, deeplink, priority and display fields that setters fill in later. parseId
 * reads a short id out of the url and keeps it in parsedId, which toString also prints.
 * replaceParams is a static helper that fills url parameters from a map through ReportManager and
 * uses no instance state.
 */
package com.vivo.mobilead.data;

import android.text.TextUtils;

import app.assets.loader.Logger;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.track.AdModel;
import com.vivo.mobilead.util.LogUtils;

import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdRequestInfo {

    private String url;
    private long timestamp;

    private int adType;

    private int mode;

    private int retryCount;

    private long expireTime;

    private String requestId;

    private String slotId;

    private String reportUrl;

    private String deeplink;

    private int priority;

    /**
     * A new request starts with a show count of 0 and enabled set to true, and keeps these until
     * the setters change them.
     */
    private int showCount = 0;

    private boolean enabled = true;

    /**
     * Only parseId sets this, and it stays null until a url containing the marker has been parsed.
     */
    private String parsedId;

    private String description;

    private String posId;

    private AdModel adModel;

    private String appPackage;

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getUrl() {
        return url;
    }

    public int getAdType() {
        return adType;
    }

    // Takes up to three characters, starting six after the marker, out of the url.
    public String parseId(){
        if(!TextUtils.isEmpty(url) && url.contains(StringDecoder2.decode(new byte[]{}, 118))){
            // The contains check and indexOf use two separately decoded strings, and the offset of
            // 6 is added to the index that indexOf returns.
            int start = url.indexOf(StringDecoder2.decode(new byte[]{}, 152)) + 6;
            int end = start + 3;
            // With a url of length 10 and start 4, end is 7 and substring(4, 7) is taken. With
            // length 7, end 7 is more than 6, so substring(4) is taken, which also gives three
            // characters. If fewer remain, the shorter tail is kept.
            if(end > url.length() - 1){
                parsedId = url.substring(start);
            }else{
                parsedId = url.substring(start, end);
            }
            LogUtils.verbose(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 227) + parsedId);
        }
        // If the url is empty or lacks the marker, the value from an earlier call is returned
        // unchanged, or null if none was ever parsed.
        return parsedId;
    }

    /**
     * Stamps the request with the current wall-clock time, and expireTime stays -1 until
     * setExpireTime is called.
     */
    public AdRequestInfo(String url, String requestId) {
        this.url = url;
        this.requestId = requestId;
        this.timestamp = System.currentTimeMillis();
        this.mode = 1;
        this.retryCount = 0;
        this.expireTime = -1;
    }

    /**
     * Takes every timing and retry value from the caller instead of deriving them, so a timestamp
     * taken earlier is kept as it is.
     */
    public AdRequestInfo(String url, String requestId, long timestamp, int mode, int retryCount, long expireTime) {
        this.url = url;
        this.requestId = requestId;
        this.timestamp = timestamp;
        this.mode = mode;
        this.retryCount = retryCount;
        this.expireTime = expireTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns "" for both null and empty, so callers can append the result without checking for
     * null.
     */
    public String getDescriptionOrEmpty() {
        return TextUtils.isEmpty(description) ? "" : description;
    }

    public int getMode() {
        return mode;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * A null map returns the url unchanged. Each non-empty value goes through
     * ReportManager.replaceParam in the map's iteration order, and each call works on the result
     * of the one before it. Null or empty values skip the call for their key.
     */
    public static String replaceParams(String url, Map<String, String> attachments) {
        if (attachments == null) {
            return url;
        }
        for (String key : attachments.keySet()) {
            String s = attachments.get(key);
            if (!TextUtils.isEmpty(s)) {
                url = ReportManager.replaceParam(url, key, s);
            }
        }

        Logger.logDebug(StringDecoder.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 249) + url);
        return url;
    }

    /**
     * Prints the core fields plus slotId, reportUrl, deeplink, priority, showCount, parsedId and
     * description, but leaves out adType, enabled, posId, appPackage and adModel. parsedId shows
     * whatever the last parseId call stored.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 138) + expireTime +
                StringDecoder.decode(new byte[]{}, 44) + url +
                StringDecoder.decode(new byte[]{}, 96) + timestamp +
                StringDecoder.decode(new byte[]{}, 43) + mode +
                StringDecoder.decode(new byte[]{}, 198) + retryCount +
                StringDecoder2.decode(new byte[]{}, 207) + requestId +
                StringDecoder2.decode(new byte[]{}, 7) + slotId +
                StringDecoder2.decode(new byte[]{}, 26) + reportUrl +
                StringDecoder2.decode(new byte[]{}, 2) + deeplink +
                StringDecoder.decode(new byte[]{}, 115) + priority +
                StringDecoder.decode(new byte[]{}, 94) + showCount +
                StringDecoder.decode(new byte[]{}, 243) + parsedId +
                StringDecoder.decode(new byte[]{}, 44) + description +
                StringDecoder.decode(new byte[]{}, 113);
    }
}
