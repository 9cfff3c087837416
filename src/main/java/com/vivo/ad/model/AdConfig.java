/*
 * Turns one ad-slot configuration JSONObject into flat fields inside the constructor, then exposes
 * them through getters and flag predicates. Each scalar is read through JsonParserUtil with a
 * decoded key and a default passed alongside it. Nested objects and arrays become AdItem,
 * AdDisplayInfo, CodeMessage, AdLayout, AdvertiserInfo and ExposureRule instances. The constructor
 * also writes shared state: it pushes a request delay into the AdConfigManager singleton and
 * starts caching the landing and click URLs with the context held by AdManager2. After that,
 * setRequestId is the only setter, and reportEvent forwards stored values back to AdConfigManager.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.mobilead.util.JsonUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are built once from JSON; the getters return the parsed values directly, and the
 * collection getters return the internal maps and lists themselves, so changes made by callers
 * alter this configuration.
 */
public class AdConfig implements Serializable {
    private int closeFlag;
    /**
     * One int drives two predicates: 1 means isAutoPlayMode, 2 means isManualPlayMode, and any
     * other value, including the default 0, means neither.
     */
    private int muteFlag;
    private int showStrategy = 0;

    private int autoDownload = 0;
    private int reportMode = 0;

    private int cardCount;
    private int sourceType;
    private int sortWeight;
    private int adType;
    private int bidStrategy;
    private int templateId;
    private int qualityThreshold;

    private int skipTime;
    private int displayMode;
    private int maxShowTime;
    private int refreshInterval;


    private int minInterval;
    private int maxShowCount;
    private int preloadType;
    private int preloadCount;
    /**
     * Holds a bit mask whose default depends on the ad type passed to the constructor rather than
     * on the JSON.
     */
    private int maxDisplay;
    private int interactionType;
    private int tagType;
    private int exposureTime;
    private long expireSeconds;
    private int minShowTime;
    private int priority;
    private int cacheDuration;
    private int notifyId;

    private int requestTimeout;
    private int rewardType;
    private int cacheMode;
    private int bufferSize;
    private int retryCount;
    private int closeType;
    private int autoPlay;
    private int mode;
    private String adTag;

    private int splashFlag;
    private int clickableFlag;
    private int frequency;
    private int fullScreenFlag;
    private int disallowFlag;
    private int retryTimes;

    private int timeoutLimit;
    private int layoutType;
    private int skipFlag;

    private int splashTimeout;
    private int styleFlag;
    private int bannerType;
    private int orientation;
    private int filterType;

    private AdvertiserInfo specialConfig;
    private List<AdItem> buttons;

    private int countdown;
    private String adSource;
    /**
     * Stays null unless the JSON holds a non-empty array, so callers of getItemList must handle
     * null.
     */
    private List<AdDisplayInfo> itemList;
    private CodeMessage videoConfig;
    private AdLayout bidConfig;
    /**
     * Maps an int read from each layout element to its AdLayout; it stays null when the source
     * array is missing or empty.
     */
    private HashMap<Integer, AdLayout> subConfigs;

    private Map<String, Object> extraStrings;
    /**
     * Always non-null after construction, unlike extraStrings, which may remain null.
     */
    private Map<String, Object> extraMap;

    private String landingUrl;
    private String clickUrl;
    private String requestId;

    /**
     * Keyed by each rule's position; created unconditionally, so it is empty rather than null when
     * the JSON has no rules.
     */
    private HashMap<Integer, ExposureRule> strategies;

    /**
     * Steps depend on order in three places: layoutType must be read before the
     * splashTimeout/cardCount branch, landingUrl and clickUrl before the cache download, and
     * videoObject before autoDownload is read from it. The maxDisplay default is chosen by the
     * adType parameter and isNewsflow, not by the adType value later stored from the JSON.
     */
    public AdConfig(JSONObject json, int adType, boolean isNewsflow) {
        splashFlag = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 228), json, 0);
        muteFlag = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 5), json, 0);
        retryCount = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 249), json, 2);
        // An absent key yields the largest int value rather than 0.
        timeoutLimit = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 19), json, Integer.MAX_VALUE);
        mode = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 248), json, 0);
        this.adType = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 100), json, 0);
        closeType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 90), json, 0);
        cacheMode = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 18), json, 0);
        maxShowTime = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 179), json, 15);
        minShowTime = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 124), json, 15);
        JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 54), json, 0);
        JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 225), json, 0);
        refreshInterval = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 20), json, 0);
        requestTimeout = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 17), json, 300000);
        JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 43), json, 0);
        JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 94), json, 0);
        JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 37), json, 0);
        this.countdown = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 193), json, 5);
        notifyId = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 13), json, 0);
        displayMode = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 236), json, 1);
        qualityThreshold = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 112), json, 80);
        exposureTime = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 181), json, 180);
        cacheDuration = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 218), json, 60);
        rewardType = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 176), json, 0);
        maxShowCount = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 113), json, 0);
        preloadType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 44), json, 0);
        preloadCount = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 199), json, 0);
        minInterval = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 34), json, 0);
        disallowFlag = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 234), json, 0);

        JSONArray buttonArray = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 216), json);
        buttons = new ArrayList<>();
        // The single fallback button is used only when the array is missing or empty. If the array
        // has elements but every getJSONObject call throws, each element is skipped and buttons
        // ends up empty.
        if (buttonArray != null && buttonArray.length() > 0) {
            for (int i = 0; i < buttonArray.length(); i++) {
                try {
                    JSONObject obj = buttonArray.getJSONObject(i);
                    // The per-element defaults 10 and 6 match the type and style of the fallback
                    // button below, so a partly filled element and a missing array give buttons of
                    // the same shape.
                    int type = obj.optInt(StringDecoder.decodeString(new byte[]{}, 48), 10);
                    int style = obj.optInt(StringDecoder2.decodeString(new byte[]{}, 127), 6);
                    String desc = obj.optString(StringDecoder.decodeString(new byte[]{}, 116), StringDecoder.decodeString(new byte[]{}, 24));
                    AdItem adItem = new AdItem(type, desc, style);
                    buttons.add(adItem);
                } catch (JSONException e) {
                    //ignore
                }
            }
        } else {
            // Guarantees at least one button when the JSON supplies none, so getButtons never
            // returns an empty list in that case.
            buttons.add(new AdItem(10, StringDecoder.decodeString(new byte[]{}, 228), 6));
        }

        // default value for maxDisplay depends on the ad type
        int fullFlags = 0x1FF;
        // 0x1FF is 511, with bits 0 to 8 set. adType 2 gives 0x17F (383), which clears bit 7
        // (0x80). adType 9, or adType 4 with isNewsflow true, gives 0x1BF (447), which clears bit
        // 6 (0x40). For example, adType 4 with isNewsflow false falls through to 511. This is only
        // the fallback: a maxDisplay value present in the JSON replaces it.
        if (adType == 2) {
            fullFlags = 0x17F;
        } else if ((adType == 4 && isNewsflow) || adType == 9) {
            fullFlags = 0x1BF;
        }

        layoutType = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 193), json, 0);
        maxDisplay = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 2), json, fullFlags);
        // Only layoutType 1 reads the first key pair, with defaults 15 and 10. Any other value,
        // including 0 when the key is absent, reads a different key pair with defaults 30 and 12.
        if (layoutType == 1) {
            splashTimeout = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 246), json, 15);
            cardCount = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 55), json, 10);
        } else {
            splashTimeout = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 212), json, 30);
            cardCount = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 213), json, 12);
        }
        retryTimes = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 218), json, 3);

        adSource = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 248), json);
        // The default is 30 * 60 = 1800.
        expireSeconds = JsonParserUtil.getLong(StringDecoder2.decodeString(new byte[]{}, 240), json, 30 * 60);
        sourceType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 143), json, 0);
        skipTime = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 40), json, 0);
        interactionType = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 192), json, 0);
        JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 88), json, 200);
        autoPlay = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 6), json, 0);
        skipFlag = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 195), json, 1);
        styleFlag = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 255), json, 0);
        bannerType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 126), json, 0);
        orientation = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 224), json, 1);
        filterType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 48), json, 0);

        tagType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 13), json, 0);
        bufferSize = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 195), json, 5);
        // Kept in a local because the same nested object is read again at the end for
        // autoDownload.
        JSONObject videoObject = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 58), json);
        if (videoObject != null) {
            videoConfig = new CodeMessage(videoObject);
        }
        JSONArray itemArray = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 116), json);
        if (itemArray != null && itemArray.length() > 0) {
            // Presized to the array length. Elements that fail to parse are skipped, so the final
            // size can be smaller.
            itemList = new ArrayList<AdDisplayInfo>(itemArray.length());
            for (int i = 0; i < itemArray.length(); i++) {
                try {
                    JSONObject item = itemArray.getJSONObject(i);
                    if (item != null)
                        itemList.add(new AdDisplayInfo(item));
                } catch (JSONException e) {
                    // A bad element is logged and skipped, so one malformed entry does not stop
                    // the remaining items from loading.
                    LogUtils.debugWithThrowable(StringDecoder2.decodeString(new byte[]{}, 44), "", e);
                }
            }
        }

        priority = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 250), json, 0);
        sortWeight = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 93), json, 0);

        JSONObject bid = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 177), json);
        if (bid != null) {
            bidConfig = new AdLayout(bid);
        }


        JSONArray itemLayouts = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 42), json);
        // optJSONObject returns null for an element that is not an object, so such elements are
        // skipped without an exception.
        if (itemLayouts != null && itemLayouts.length() > 0) {
            subConfigs = new HashMap<Integer, AdLayout>();
            for (int i = 0; i < itemLayouts.length(); i++) {
                JSONObject itemJson = itemLayouts.optJSONObject(i);
                if (itemJson != null) {
                    // This local sourceType shadows the field; the field was set earlier and is
                    // not changed here.
                    int sourceType = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 253), itemJson);
                    JSONObject value = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 170), itemJson);
                    if (value != null) {
                        AdLayout adLayout = new AdLayout(value);
                        // If two elements carry the same key, the later AdLayout replaces the
                        // earlier one.
                        subConfigs.put(sourceType, adLayout);
                    }
                }

            }
        }

        clickableFlag = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 219), json, 0);
        String extended = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 74), json);
        if (!TextUtils.isEmpty(extended)) {
            // extraStrings stays null when the string is empty or missing; getExtraString handles
            // that case.
            extraStrings = JsonUtils.parseJsonToMap(extended, 10);
        }

        String extendedMap = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 154), json);
        if (!TextUtils.isEmpty(extendedMap)) {
            extraMap = JsonUtils.parseJsonToMap(extendedMap, 10);
        }
        // Ensures getExtraMap returns an empty map instead of null when no extended map was
        // supplied or parsing produced nothing.
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }

        // Writes into the AdConfigManager singleton, so every new AdConfig replaces the delay set
        // by the previous one. -1 is passed on when the key is absent.
        AdConfigManager.getInstance().setRequestDelay(JsonParserUtil.getLong(StringDecoder.decodeString(new byte[]{}, 200), json, -1L));

        frequency = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 79), json, 0);
        fullScreenFlag = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 56), json, 1);

        bidStrategy = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 18), json, 0);
        showStrategy = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 112), json, 0);

        JSONObject special = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 151), json);
        if (special != null) {
            specialConfig = new AdvertiserInfo(special);
        }
        closeFlag = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 68), json, 1);
        JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 145), json, -1);

        closeFlag = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 61), json, 1);

        // Rules are keyed by getPosition(). Duplicate positions keep the last rule in array order,
        // and elements that throw JSONException are dropped.
        strategies = new HashMap<>();
        JSONArray strategiesArray = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 92), json);
        if (strategiesArray != null) {
            int len = strategiesArray.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject object = strategiesArray.getJSONObject(i);
                    if (object != null) {
                        ExposureRule rule = new ExposureRule(object);
                        strategies.put(rule.getPosition(), rule);
                    }
                } catch (JSONException e) {
                    // ignore
                }
            }
        }


        landingUrl = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 58), json);
        clickUrl = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 132), json);

        templateId = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 200), json, 0);
        adTag = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 8), json);
        reportMode = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 60), json, 0);

        // Runs only after both URLs are read, and needs AdManager2 to already hold a context.
        // Either URL is passed as read, even when its key was absent.
        CacheFileUtils.downloadToCache(AdManager2.getInstance().getContext(), landingUrl, clickUrl, null);

        // Reads from the nested video object, not from the top-level json, so autoDownload comes
        // from the same object that built videoConfig.
        autoDownload = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 82), videoObject, 0);
    }

    public int getSplashTimeout() {
        return splashTimeout;
    }

    /**
     * Returns "" in three cases: the extended map was never parsed, the looked-up key is absent,
     * or its value is not a String. For example, a numeric value under that key also yields "".
     */
    public String getExtraString() {
        if (extraStrings != null) {
            Object va = extraStrings.get(StringDecoder.decodeString(new byte[]{}, 195));
            if (va != null && va instanceof String) {
                return (String) va;
            }
        }
        return "";
    }

    public int getAdType() {
        return adType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getPriority() {
        return priority;
    }

    public int getReportMode() {
        return reportMode;
    }

    public int getTagType() {
        return tagType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getQualityThreshold() {
        return qualityThreshold;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getShowStrategy() {
        return showStrategy;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public int getCardCount() {
        return cardCount;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getTimeoutLimit() {
        return timeoutLimit;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getPreloadType() {
        return preloadType;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getCountdown() {
        return countdown;
    }

    public long getExpireSeconds() {
        return expireSeconds;
    }

    /**
     * True only for exactly 1, so the default 0 and any other value mean false.
     */
    public boolean isAutoDownload() {
        return autoDownload == 1;
    }

    /**
     * May return null; see the itemList field.
     */
    public List<AdDisplayInfo> getItemList() {
        return itemList;
    }

    public boolean isAutoPlayMode() {
        return muteFlag == 1;
    }


    public int getBannerType() {
        return bannerType;
    }

    /**
     * closeFlag defaults to 1, so this is true when the JSON lacks the key.
     */
    public boolean isAutoClose() {
        return closeFlag == 1;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Shares muteFlag with isAutoPlayMode, so at most one of the two is ever true.
     */
    public boolean isManualPlayMode() {
        return muteFlag == 2;
    }

    public int getCloseType() {
        return closeType;
    }

    public boolean isNewStyle() {
        return styleFlag == 1;
    }

    public String getAdSource() {
        return adSource;
    }

    public boolean isSplashEnabled() {
        return splashFlag == 1;
    }

    public CodeMessage getVideoConfig() {
        return videoConfig;
    }

    public boolean isSkipEnabled() {
        // skipFlag defaults to 1, so this is true unless the JSON sets another value.
        return skipFlag == 1;
    }

    public int getMinInterval() {
        return minInterval;
    }

    public boolean isClickable() {
        return clickableFlag == 1;
    }

    public List<AdItem> getButtons() {
        return buttons;
    }

    public boolean isFullScreenEnabled() {
        // fullScreenFlag defaults to 1, so this is true when the key is absent.
        return fullScreenFlag == 1;
    }

    public int getPreloadCount() {
        return preloadCount;
    }

    public boolean isAllowed() {
        // Inverted compared with the other flags: only 0, which is also the default, means
        // allowed. Any non-zero value disallows.
        return disallowFlag == 0;
    }

    public int getMaxDisplay() {
        return maxDisplay;
    }

    public AdLayout getBidConfig() {
        return bidConfig;
    }

    public String getAdTag() {
        return adTag;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getMode() {
        return mode;
    }

    public HashMap<Integer, AdLayout> getSubConfigs() {
        // Returns the internal map or null. Callers must check for null before looking up a source
        // type.
        return subConfigs;
    }

    public HashMap<Integer, ExposureRule> getStrategies() {
        // Never null after construction. Lookups use the rule position as the key.
        return strategies;
    }

    public int getBidStrategy() {
        return bidStrategy;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getCacheDuration() {
        return cacheDuration;
    }

    public int getMinShowTime() {
        return minShowTime;
    }

    public int getMaxShowTime() {
        return maxShowTime;
    }

    public int getFilterType() {
        return filterType;
    }

    public AdvertiserInfo getSpecialConfig() {
        return specialConfig;
    }

    /**
     * Only events 9 and 5 do anything. 9 sends the stored notifyId and 5 sends exposureTime, which
     * defaults to 180. Any other event value is ignored.
     */
    public void reportEvent(int event) {
        if (event == 9) {
            AdConfigManager.getInstance().reportNotify(notifyId);
        } else if (event == 5) {
            AdConfigManager.getInstance().reportExposure(exposureTime);
        }
    }

    // Read by the SDK core under these names.

    public void setRequestId(String requestId) {
        // requestId is not taken from the JSON; this setter is the only place it is assigned.
        this.requestId = requestId;
    }
}
