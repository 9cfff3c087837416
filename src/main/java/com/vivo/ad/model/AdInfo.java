/*
 * Holds one ad as parsed from a server JSON object, and answers the SDK's questions about how it
 * should be shown and tracked. The JSON constructor reads every field in a single pass. Nested
 * blocks are built by their own model classes, and some of them are given values already parsed
 * here. The order of the steps matters: the source type must be read before the download and bid
 * blocks, and the extension block before the bid block. Most getters return the stored values or
 * delegate to the bid, interaction or native blocks, and return null or 0 when that block was
 * absent.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so every field type it holds must also be serializable for the whole ad to be
 * written out; instances built with the no-arg constructor keep only the field initialisers below.
 */
public class AdInfo implements Serializable {
    private long displayTime;
    private int adType;

    private String title;
    private String url;
    private int sourceType;

    private int styleType;
    private int creativeType;
    private int subType;
    private String appId;
    private String posId;
    private String landingUrl;
    private int interval;
    private int delayTime;

    private String iconUrl;
    private int offset;

    private String packageName;

    private int cacheSize;

    private int maxCount;
    private String desc;
    private String brand;
    private String buttonText;
    private String summary;

    private long cacheSeconds;
    /**
     * Same value as the default the JSON constructor passes, so a missing retry key gives 3
     * whichever constructor built the ad.
     */
    private int retryCount = 3;
    private ErrorInfo guideInfo;

    private String defaultUrl;
    private LabelCount nativeInfo;
    private SplashInfo splashInfo;
    private AdLinkInfo interactInfo;

    private String sourceName;
    private AppInfo downloadInfo;
    private AdMaterial adMaterial;
    private long duration = 0;
    /**
     * Created at construction and never reassigned in this class, so getConfig always returns an
     * object.
     */
    private ConfigValue config = new ConfigValue();
    private int refreshInterval;

    private long costTime = 0;
    private long reportTime;

    /**
     * Set to a new list by the JSON constructor even when the key is missing, so after that
     * constructor it is empty rather than null; it stays null after the no-arg constructor.
     */
    private List<WeightedItem> creatives;

    private long loadTime;
    private int fullScreen;

    private boolean preload = false;

    private AdLabel videoInfo;

    private LabelWithCount shakeInfo;

    /**
     * Null unless the JSON held a non-empty array; non-numeric entries become 0 through optInt.
     */
    private int[] frameIds;

    private boolean skipEnabled = false;
    private String requestId;

    private int state;

    private AdConfig bidInfo;

    /**
     * Keyed by piece id in the order pieces appear. A repeated id replaces the earlier list but
     * keeps the map position of the first occurrence.
     */
    private LinkedHashMap<Integer, LinkedList<VideoAd>> pieceMap;

    private ArrayList<String> urlList;

    /**
     * Null when the key is missing; an empty list when the array is present but holds no JSON
     * objects.
     */
    private ArrayList<AdNode> subAds;


    private boolean cached = false;

    private AdInfo2 reportInfo;

    private ExtraInfo extraInfo;
    private DownloadConfig extInfo;

    private AdAppInfo templateInfo;

    private String token;
    private int showIndex;
    private AppOrder appOrder;

    public ExtraInfo getGameInfo() {
        return extraInfo;
    }

    /**
     * Looks only at the first keyword of the interaction block. For example, a list of "", "a"
     * gives false, because later entries are never checked.
     */
    public boolean hasImageList() {
        if (getInteractInfo() == null) {
            return false;
        }
        if (getInteractInfo().getKeywords() == null || getInteractInfo().getKeywords().size() <= 0) {
            return false;
        }
        return !TextUtils.isEmpty((String) getInteractInfo().getKeywords().get(0));
    }

    /**
     * Reads the interaction type of the bid block and falls back to 0 when no bid block was
     * parsed.
     */
    public int getBidFloor() {
        if (getBidInfo() != null) {
            return getBidInfo().getInteractionType();
        }
        return 0;
    }

    /**
     * Reads the skip time of the bid block, with the same fallback to 0 when there is none.
     */
    public int getBidLevel() {
        if (getBidInfo() != null) {
            return getBidInfo().getSkipTime();
        }
        return 0;
    }

    /**
     * Asks the SDK-wide config manager singleton, so the answer does not depend on this ad's data.
     */
    public boolean checkPermission() {
        return AdConfigManager.getInstance().hasPermission();
    }

    public ArrayList<AdNode> getSubAds() {
        return subAds;
    }

    public LinkedHashMap<Integer, LinkedList<VideoAd>> getPieceMap() {
        return pieceMap;
    }

    public void setSubAds(ArrayList<AdNode> subAds) {
        this.subAds = subAds;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public AdInfo2 getReportInfo() {
        return reportInfo;
    }

    public ErrorInfo getGuideInfo() {
        return guideInfo;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Every lookup goes through JsonParserUtil, so a missing key leaves that field at the util's
     * default rather than throwing; only the creative entries are wrapped in try/catch here.
     */
    public AdInfo(JSONObject jsonObject) {
        title = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 0), jsonObject);
        adType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 2), jsonObject);
        url = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 67), jsonObject);
        sourceType = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 23), jsonObject);
        styleType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 202), jsonObject);
        creativeType = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 39), jsonObject);
        subType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 104), jsonObject);
        appId = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 71), jsonObject);
        posId = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 86), jsonObject);
        landingUrl = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 112), jsonObject);
        interval = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 36), jsonObject);
        // Explicit default of 0 when absent; this value is what getExtraCount returns.
        delayTime = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 191), jsonObject, 0);
        iconUrl = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 206), jsonObject);
        offset = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 72), jsonObject, 0);
        packageName = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 217), jsonObject);
        cacheSize = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 99), jsonObject, 0);
        maxCount = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 221), jsonObject, 0);
        desc = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 14), jsonObject);
        brand = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 132), jsonObject);
        // An empty or missing brand is replaced by a fixed decoded string, so brand is never empty
        // after this constructor.
        if (TextUtils.isEmpty(brand)) {
            brand = StringDecoder2.decodeString(new byte[]{}, 47);
        }
        buttonText = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 63), jsonObject);
        summary = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 66), jsonObject);
        // When the key is absent the retry count stays 3, matching the field initialiser.
        retryCount = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 163), jsonObject, 3);

        // Read without an explicit default; anything zero or negative is replaced further down.
        cacheSeconds = JsonParserUtil.getLong(StringDecoder2.decodeString(new byte[]{}, 2), jsonObject);

        LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 165), StringDecoder.decodeString(new byte[]{}, 81) + retryCount);

        // Defaults to 1 rather than 0 when the key is missing.
        refreshInterval = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 172), jsonObject, 1);
        fullScreen = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 201), jsonObject);

        JSONObject guideJsonObj = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 111), jsonObject);
        if (guideJsonObj != null) {
            guideInfo = new ErrorInfo(guideJsonObj);
        }

        JSONObject nativeJSON = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 62), jsonObject);
        if (nativeJSON != null) {
            nativeInfo = new LabelCount(nativeJSON);
        }

        JSONObject splashJSON = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 99), jsonObject);
        if (splashJSON != null) {
            splashInfo = new SplashInfo(splashJSON);
        }

        JSONObject interactJSON = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 45), jsonObject);
        if (interactJSON != null) {
            interactInfo = new AdLinkInfo(interactJSON);
        }
        JSONObject downloadJSON = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 13), jsonObject);
        if (downloadJSON != null) {
            // sourceType is already parsed at this point, because AppInfo takes it as an argument.
            downloadInfo = new AppInfo(downloadJSON, sourceType);
        }
        JSONObject materialJson = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 78), jsonObject);

        if (materialJson != null) {
            adMaterial = new AdMaterial(materialJson);
        }

        // Each entry is parsed on its own, so a bad entry is logged and skipped while the rest are
        // kept. For example, with 3 entries where the second throws, the list ends with 2 items.
        creatives = new ArrayList<>();
        JSONArray arrayJson = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 118), jsonObject);
        if (arrayJson != null) {
            for (int i = 0; i < arrayJson.length(); i++) {
                try {
                    WeightedItem item = new WeightedItem(arrayJson.getJSONObject(i));
                    creatives.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        JSONArray subJson = JsonParserUtil.getJSONArray(StringDecoder2.decodeString(new byte[]{}, 215), jsonObject);
        if (subJson != null) {
            subAds = new ArrayList<>();
            for (int i = 0; i < subJson.length(); i++) {
                // optJSONObject yields null for entries that are not objects, and those entries
                // are dropped instead of failing the parse.
                JSONObject node = subJson.optJSONObject(i);
                if (node != null) {
                    AdNode adNode = new AdNode(node);
                    subAds.add(adNode);
                }
            }
        }

        // Must come before the bid block, because AdConfig is told whether an extension block
        // exists.
        JSONObject extJson = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 80), jsonObject);
        if (extJson != null) {
            extInfo = new AdDownloadConfig(extJson);
        }

        JSONObject bidModelJson = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 97), jsonObject);
        if (bidModelJson != null) {
            // Built with the source type and the presence of the extension block, and reportEvent
            // fires right away, so every JSON-built ad with a bid block triggers that report
            // during parsing.
            bidInfo = new AdConfig(bidModelJson, sourceType, extInfo != null);
            bidInfo.reportEvent(sourceType);

        }
        System.currentTimeMillis();
        // fall back to a default cache duration when none is given
        if (cacheSeconds <= 0) {
            // 10800 seconds is 3 hours; a parsed value of 0 or -5 both become 10800.
            cacheSeconds = 10800L;
        }
        // Arrays of length 0 are treated like a missing key, so frameIds stays null in both cases.
        JSONArray frameIdsArray = JsonParserUtil.getJSONArray(StringDecoder2.decodeString(new byte[]{}, 101), jsonObject);
        if (frameIdsArray != null && frameIdsArray.length() > 0) {
            frameIds = new int[frameIdsArray.length()];
            for (int i = 0; i < frameIdsArray.length(); i++) {
                frameIds[i] = frameIdsArray.optInt(i);
            }
        }
        JSONObject shakeInfoJson = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 215), jsonObject);
        if (shakeInfoJson != null) {
            shakeInfo = new LabelWithCount(shakeInfoJson);
        }
        JSONObject reportJsonObj = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 61), jsonObject);
        if (reportJsonObj != null) {
            reportInfo = new AdInfo2(reportJsonObj);
        }

        JSONObject extraJsonObj = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 178), jsonObject);
        if (extraJsonObj != null) {
            extraInfo = new ExtraInfo(extraJsonObj);
        }
        JSONObject templage = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 231), jsonObject);
        if (templage != null) {
            templateInfo = new AdAppInfo(templage);
        }
        JSONObject videoInfoJson = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 90), jsonObject);
        if (videoInfoJson != null) {
            videoInfo = new AdLabel(videoInfoJson);
        }
        // Both collections are created only for a non-empty pieces array. A piece without an inner
        // array adds no map entry, but its videos and those of every other piece still feed
        // urlList.
        JSONArray piecesArr = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 51), jsonObject);
        if (piecesArr != null && piecesArr.length() > 0) {
            pieceMap = new LinkedHashMap<Integer, LinkedList<VideoAd>>();
            urlList = new ArrayList<>();
            for (int i = 0; i < piecesArr.length(); i++) {
                JSONObject videoObj = piecesArr.optJSONObject(i);
                int piece_id = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 168), videoObj);
                JSONArray pieceArr = JsonParserUtil.getJSONArray(StringDecoder2.decodeString(new byte[]{}, 214), videoObj);
                LinkedList<VideoAd> videoAds = new LinkedList<>();
                if(pieceArr!=null) {
                    for (int j = 0; j < pieceArr.length(); j++) {
                        JSONObject adJson = pieceArr.optJSONObject(j);
                        VideoAd videoAd = new VideoAd(adJson);
                        // urlList receives the getTitle value of each VideoAd whose isVideo is
                        // true, across all pieces in array order; non-video items still go into
                        // the per-piece list.
                        String url = videoAd.getTitle();
                        if (videoAd.isVideo()) {
                            urlList.add(url);
                        }
                        videoAds.add(videoAd);
                    }
                    pieceMap.put(piece_id, videoAds);
                }
            }
        }

        // default url depends on the source type
        if (sourceType == 3) {
            // Only source types 2, 3, 4, 5 and 9 get a value; any other type, such as 7, leaves
            // defaultUrl null.
            defaultUrl = StringDecoder.decodeString(new byte[]{}, 152);
        } else if (sourceType == 4) {
            defaultUrl = StringDecoder2.decodeString(new byte[]{}, 152);
        } else if (sourceType == 5) {
            defaultUrl = StringDecoder2.decodeString(new byte[]{}, 177);
        } else if (sourceType == 9) {
            defaultUrl = StringDecoder.decodeString(new byte[]{}, 148);
        } else if (sourceType == 2) {
            defaultUrl = StringDecoder2.decodeString(new byte[]{}, 83);
        }
    }

    /**
     * Leaves every field at its initialiser: creatives, the nested blocks and posId are null,
     * cacheSeconds is 0 (the 3-hour fallback is not applied), and retryCount is 3.
     */
    public AdInfo() {

    }


    public DownloadConfig getBidInfoExt() {
        return extInfo;
    }

    public String getConfigValue() {
        // config is never null in this class, so this returns whatever ConfigValue holds; the ""
        // branch is only a guard.
        return config != null ? config.getValue() : "";
    }

    public ConfigValue getConfig() {
        return config;
    }

    public AdConfig getBidInfo() {
        return bidInfo;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public int getStyleType() {
        return styleType;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getInterval() {
        return interval;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getOffset() {
        return offset;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getDesc() {
        return desc;
    }

    public String getBrand() {
        return brand;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSummary() {
        return summary;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public LabelWithCount getShakeInfo() {
        return shakeInfo;
    }

    public AdLinkInfo getInteractInfo() {
        return interactInfo;
    }


    public LabelCount getNativeInfo() {
        return nativeInfo;
    }

    public SplashInfo getSplashInfo() {
        return splashInfo;
    }

    public AppInfo getDownloadInfo() {
        return downloadInfo;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<WeightedItem> getCreatives() {
        return creatives;
    }


    public int getRefreshInterval() {
        return refreshInterval;
    }

    public boolean isFullScreen() {
        // Only an exact 1 counts, so a parsed 2 or -1 is treated as not full screen.
        return fullScreen == 1;
    }

    public AdLabel getVideoInfo() {
        return videoInfo;
    }

    public int[] getFrameIds() {
        return frameIds;
    }

    public boolean isNativeStyle() {

        // The style codes overlap with other checks: 5 and 6 also satisfy isAppStyle and isAppAd,
        // and 2 satisfies isAppAd; 12 is matched only here.
        return (styleType == 2 || styleType == 5 || styleType == 6 || styleType == 12);

    }


    public boolean isNativeEnabled() {
        // Requires a native block whose count is exactly 1; a missing block or a count of 2 gives
        // false.
        return nativeInfo != null && nativeInfo.getCount() == 1;

    }

    public boolean isDeepLinkStyle() {

        // Style 11 satisfies this, isSpecialType and isMiniProgramAd at once, and 10 also
        // satisfies isAppStoreAd.
        return (styleType == 1 || styleType == 10 || styleType == 11);

    }

    public boolean isSpecialType() {

        return (styleType == 11);

    }

    public boolean isInstallStyle() {

        // Same test as isQuickAppAd; both are true for style 8.
        return (styleType == 8);

    }

    public boolean isAppStyle() {

        return (styleType == 5 || styleType == 6);

    }

    public boolean isSpecialCreative() {
        // Tests the creative type, not the style type, so it is independent of every style check.
        return (creativeType == 20);
    }


    public boolean isBannerStyle() {

        // Same test as isAppointmentAd; both are true for style 9.
        return (styleType == 9);

    }

    // Read by the SDK core under these names; each comes from a block parsed above.

    public String getShowTime() {
        // Decimal text of displayTime, which is "0" until setDisplayTime is called.
        return String.valueOf(displayTime);
    }

    public String getClickUrl() {
        // The click URL comes from the bid block, not from the top-level url or landingUrl fields.
        return bidInfo != null ? bidInfo.getClickUrl() : null;
    }

    public String getFinishUrl() {
        // Unlike getLandingUrl, this reads the landing URL held by the bid block, so the two can
        // differ.
        return bidInfo != null ? bidInfo.getLandingUrl() : null;
    }

    public int getCountDown() {
        return bidInfo != null ? bidInfo.getCountdown() : 0;
    }

    public String getCoverUrl() {
        return interactInfo != null ? interactInfo.getCoverUrl() : null;
    }

    /** No order block is among the parsed keys: null. */
    public AppOrder getAppOrder() {
        return appOrder;
    }

    public AdDownloadConfig getDownloadConfig() {
        // The constructor only ever stores an AdDownloadConfig in extInfo, so this is non-null
        // whenever the extension block was parsed.
        return extInfo instanceof AdDownloadConfig ? (AdDownloadConfig) extInfo : null;
    }

    public CodeMessage getVideoMaterial() {
        return bidInfo != null ? bidInfo.getVideoConfig() : null;
    }

    /** The slot's first button, the "order" button. */
    public AdItem getOrderButton() {
        // Evaluates getButtons up to three times; the result is null when there is no bid block,
        // the button list is null or the list is empty.
        return bidInfo != null && bidInfo.getButtons() != null && !bidInfo.getButtons().isEmpty() ? bidInfo.getButtons().get(0) : null;
    }

    public boolean isOrderButtonEnabled() {
        return getOrderButton() != null;
    }

    /** The position id as a number (0 when it is not one). */
    public int getPosition() {
        try {
            // A null posId makes parseInt throw, and the catch turns it into 0, as it does for
            // "12a" or a value beyond int range; "007" gives 7.
            return Integer.parseInt(posId);
        } catch (Exception e) {
            return 0;
        }
    }

    /** No token block is among the parsed keys: null. */
    public String getToken() {
        return token;
    }

    /** Index of the ad among those shown together; no such field is parsed: 0. */
    public int getShowIndex() {
        return showIndex;
    }

    public boolean useCompactLayout() {
        // Exactly the negation of isFullScreen, so any fullScreen value other than 1 gives a
        // compact layout.
        return !isFullScreen();
    }

    // Kinds of ad by style type, as the core's display code groups the codes.

    public boolean isWebAd() {
        return styleType == 1;
    }

    public boolean isAppAd() {
        return styleType == 2 || styleType == 5 || styleType == 6;
    }

    public boolean isQuickAppAd() {
        return styleType == 8;
    }

    public boolean isAppointmentAd() {
        return styleType == 9;
    }

    public boolean isAppStoreAd() {
        return styleType == 10;
    }

    public boolean isMiniProgramAd() {
        return styleType == 11;
    }

    @Override
    public String toString() {
        // Joins decoded labels with the field values; frameIds is appended as a Java array, so it
        // prints type and identity rather than its elements.
        return StringDecoder.decodeString(new byte[]{}, 150) + title + '\''
                + StringDecoder.decodeString(new byte[]{}, 32) + adType
                + StringDecoder.decodeString(new byte[]{}, 159) + url + '\''
                + StringDecoder2.decodeString(new byte[]{}, 206) + sourceType
                + StringDecoder2.decodeString(new byte[]{}, 207) + styleType
                + StringDecoder2.decodeString(new byte[]{}, 220) + creativeType
                + StringDecoder2.decodeString(new byte[]{}, 219) + subType
                + StringDecoder2.decodeString(new byte[]{}, 194) + appId + '\''
                + StringDecoder.decodeString(new byte[]{}, 63) + posId + '\''
                + StringDecoder.decodeString(new byte[]{}, 187) + landingUrl + '\''
                + StringDecoder.decodeString(new byte[]{}, 141)
                + extInfo + StringDecoder.decodeString(new byte[]{}, 86)
                + interval + StringDecoder.decodeString(new byte[]{}, 212)
                + nativeInfo + StringDecoder.decodeString(new byte[]{}, 29) + downloadInfo
                + StringDecoder.decodeString(new byte[]{}, 121) + duration
                + StringDecoder.decodeString(new byte[]{}, 198) + config
                + StringDecoder.decodeString(new byte[]{}, 194) + retryCount + StringDecoder2.decodeString(new byte[]{}, 7) + delayTime
                + StringDecoder.decodeString(new byte[]{}, 171) + cacheSeconds + StringDecoder.decodeString(new byte[]{}, 59) + frameIds
                + StringDecoder.decodeString(new byte[]{}, 88) + cacheSize
                + StringDecoder.decodeString(new byte[]{}, 121) + maxCount + StringDecoder.decodeString(new byte[]{}, 43) + templateInfo + '}';
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public AdLayout createResult() {
        // Built fresh on each call from this ad plus the bid block's sub configs, or null when
        // there is no bid block; only a non-null layout is logged.
        AdLayout layoutInfo = AdDisplayUtils.getLayout(this, bidInfo != null ? bidInfo.getSubConfigs() : null);
        if (layoutInfo != null) {
            String result = layoutInfo.toString();
            LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 90), result);
        }
        return layoutInfo;
    }

    public AdLayout getResultInfo() {

        // Returns the layout stored in the bid block, which is separate from the one createResult
        // builds.
        return bidInfo != null ? bidInfo.getBidConfig() : null;

    }

    public int getExtraCount() {
        // Returns delayTime, the value parsed with a default of 0.
        return delayTime;
    }

    public AdAppInfo getTemplateInfo() {
        return templateInfo;
    }

    public String getPackageName() {
        return packageName;
    }
}
