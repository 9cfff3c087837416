/*
 * Holds a process-wide set of tuning values as public static fields and fills them from two
 * sources. initConfigFetch registers a listener that, once the SDK reports the CONFIG feature
 * COMPLETE, sets three booleans by comparing strings from getConfigString with fixed decoded
 * values. scheduleConfigLoad posts a delayed task that reads the SDK's cached config, parses its
 * extra info as JSON and copies numbers, flags and strings into the fields. Four of those strings
 * are then parsed again as nested JSON objects for further values. Until the listener or the task
 * has run, readers see the field defaults.
 */
package app.ad.cache;

import android.text.TextUtils;

import com.gdjxhs.toubnk;

import app.assets.loader.ThreadUtils2;
import app.assets.loader.Logger;

import app.boot.init.Feature;
import app.boot.init.Phase;
import app.boot.init.SdkManager;

import org.json.JSONObject;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * Has no instance state: every member is static, so one copy of each value is shared by all
 * callers in the process. No synchronization or volatile is used, and the values are written from
 * an SDK callback and from a posted task.
 */
public class RemoteConfig {

    /**
     * Numeric fields without an initializer start at 0 and booleans at false. scheduleConfigLoad
     * overwrites pageSize, refreshSeconds, timeoutMs, batchSize, limit, cacheDays and mode with
     * optInt, which yields 0 when the key is absent or not numeric, so a missing key resets them
     * to 0 rather than keeping an older value.
     */
    public static int pageSize;
    public static int refreshSeconds;
    public static int timeoutMs;
    public static int batchSize;
    public static boolean cacheEnabled;
    public static int cacheDays;
    /**
     * apiUrl, adUrl, shareLink and extraJson are not used as addresses in this class:
     * scheduleConfigLoad parses each non-empty one as a JSON object and reads integers or strings
     * from it. The empty-string initializers make the TextUtils.isEmpty checks skip them until a
     * value arrives.
     */
    public static String apiUrl = "";
    public static String adUrl = "";
    public static int mode;
    /**
     * Within this class silentMode, offlineMode and cacheEnabled are set only by the listener in
     * initConfigFetch. betaMode, autoUpdate, featureFlag and strictMode come instead from
     * scheduleConfigLoad, so the two groups are refreshed at different moments.
     */
    public static boolean silentMode;
    public static String bannerUrl = "";
    public static String tagNote = "";
    public static int limit;
    public static boolean betaMode;
    public static boolean autoUpdate;
    public static String noticeText = "";
    public static String footerText = "";
    public static String extraText = "";
    /**
     * Has no initializer, so it is null until scheduleConfigLoad sets it. There, optString with an
     * empty fallback turns a missing key into "", and TextUtils.isEmpty treats both null and "" as
     * empty.
     */
    public static String shareLink;
    /**
     * gatewayId, sampleRate, pageLimit and levelCode start at -1, the same fallback used when
     * their keys are missing from the nested shareLink object. Callers therefore see -1 both
     * before any parse and when a key is absent.
     */
    public static int gatewayId = -1;
    public static int sampleRate = -1;
    public static int pageLimit = -1;
    public static int levelCode = -1;
    /**
     * loginAttempts, quotaLimit, groupId and priority, like sessionId, regionCode, retryDelay and
     * minVersion, start at 0 but fall back to -1 once their nested object is parsed without the
     * key. Both 0 and -1 can therefore appear for a value that was never supplied.
     */
    public static int loginAttempts;
    public static int quotaLimit;
    public static int groupId;
    public static int priority;
    /**
     * updateFlag, cooldown and pollCount start at 0 but become -1 when scheduleConfigLoad parses a
     * top-level object that lacks their keys.
     */
    public static int updateFlag;
    public static String configText = "";
    public static int cooldown;
    public static int pollCount;
    public static int minVersion;
    public static boolean strictMode;
    public static int versionLevel;
    public static boolean featureFlag;
    public static boolean offlineMode;
    public static int sessionId;
    public static int regionCode;
    public static int retryDelay;
    public static String endpoint = "";
    public static String extraJson = "";
    /**
     * Used as the log tag for every Logger.logDebug call in this class. It has a getter but no
     * setter, though as a public non-final field it can still be reassigned directly.
     */
    public static String defaultTag = "XFounConfig";

    public static int getPageSize() {
        return pageSize;
    }

    /**
     * Each setter stores the argument in the static field and returns that same argument, so a
     * call can sit inside an expression. The listener and the delayed task ignore the return
     * value.
     */
    public static int setPageSize(int pageSize) {
        RemoteConfig.pageSize = pageSize;
        return pageSize;
    }

    public static int getRefreshSeconds() {
        return refreshSeconds;
    }

    public static int setRefreshSeconds(int refreshSeconds) {
        RemoteConfig.refreshSeconds = refreshSeconds;
        return refreshSeconds;
    }

    public static int getTimeoutMs() {
        return timeoutMs;
    }

    public static int setTimeoutMs(int timeoutMs) {
        RemoteConfig.timeoutMs = timeoutMs;
        return timeoutMs;
    }

    public static int getBatchSize() {
        return batchSize;
    }

    public static int setBatchSize(int batchSize) {
        RemoteConfig.batchSize = batchSize;
        return batchSize;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static boolean setCacheEnabled(boolean cacheEnabled) {
        RemoteConfig.cacheEnabled = cacheEnabled;
        return cacheEnabled;
    }

    public static int getCacheDays() {
        return cacheDays;
    }

    public static int setCacheDays(int cacheDays) {
        RemoteConfig.cacheDays = cacheDays;
        return cacheDays;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    public static String setApiUrl(String apiUrl) {
        RemoteConfig.apiUrl = apiUrl;
        return apiUrl;
    }

    public static String getAdUrl() {
        return adUrl;
    }

    public static String setAdUrl(String adUrl) {
        RemoteConfig.adUrl = adUrl;
        return adUrl;
    }

    public static int getMode() {
        return mode;
    }

    public static int setMode(int mode) {
        RemoteConfig.mode = mode;
        return mode;
    }

    public static boolean isSilentMode() {
        return silentMode;
    }

    public static boolean setSilentMode(boolean silentMode) {
        RemoteConfig.silentMode = silentMode;
        return silentMode;
    }

    public static String getBannerUrl() {
        return bannerUrl;
    }

    public static String setBannerUrl(String bannerUrl) {
        RemoteConfig.bannerUrl = bannerUrl;
        return bannerUrl;
    }

    public static String getTagNote() {
        return tagNote;
    }

    public static String setTagNote(String tagNote) {
        RemoteConfig.tagNote = tagNote;
        return tagNote;
    }

    public static int getLimit() {
        return limit;
    }

    public static int setLimit(int limit) {
        RemoteConfig.limit = limit;
        return limit;
    }

    public static boolean isBetaMode() {
        return betaMode;
    }

    public static boolean setBetaMode(boolean betaMode) {
        RemoteConfig.betaMode = betaMode;
        return betaMode;
    }

    public static boolean isAutoUpdate() {
        return autoUpdate;
    }

    public static boolean setAutoUpdate(boolean autoUpdate) {
        RemoteConfig.autoUpdate = autoUpdate;
        return autoUpdate;
    }

    public static String getNoticeText() {
        return noticeText;
    }

    public static String setNoticeText(String noticeText) {
        RemoteConfig.noticeText = noticeText;
        return noticeText;
    }

    public static String getFooterText() {
        return footerText;
    }

    public static String setFooterText(String footerText) {
        RemoteConfig.footerText = footerText;
        return footerText;
    }

    public static String getExtraText() {
        return extraText;
    }

    public static String setExtraText(String extraText) {
        RemoteConfig.extraText = extraText;
        return extraText;
    }

    public static String getShareLink() {
        return shareLink;
    }

    public static String setShareLink(String shareLink) {
        RemoteConfig.shareLink = shareLink;
        return shareLink;
    }

    public static int getGatewayId() {
        return gatewayId;
    }

    public static int setGatewayId(int gatewayId) {
        RemoteConfig.gatewayId = gatewayId;
        return gatewayId;
    }

    public static int getSampleRate() {
        return sampleRate;
    }

    public static int setSampleRate(int sampleRate) {
        RemoteConfig.sampleRate = sampleRate;
        return sampleRate;
    }

    public static int getPageLimit() {
        return pageLimit;
    }

    public static int setPageLimit(int pageLimit) {
        RemoteConfig.pageLimit = pageLimit;
        return pageLimit;
    }

    public static int getLevelCode() {
        return levelCode;
    }

    public static int setLevelCode(int levelCode) {
        RemoteConfig.levelCode = levelCode;
        return levelCode;
    }

    public static int getLoginAttempts() {
        return loginAttempts;
    }

    public static int setLoginAttempts(int loginAttempts) {
        RemoteConfig.loginAttempts = loginAttempts;
        return loginAttempts;
    }

    public static int getQuotaLimit() {
        return quotaLimit;
    }

    public static int setQuotaLimit(int quotaLimit) {
        RemoteConfig.quotaLimit = quotaLimit;
        return quotaLimit;
    }

    public static int getGroupId() {
        return groupId;
    }

    public static int setGroupId(int groupId) {
        RemoteConfig.groupId = groupId;
        return groupId;
    }

    public static int getPriority() {
        return priority;
    }

    public static int setPriority(int priority) {
        RemoteConfig.priority = priority;
        return priority;
    }

    public static int getUpdateFlag() {
        return updateFlag;
    }

    public static int setUpdateFlag(int updateFlag) {
        RemoteConfig.updateFlag = updateFlag;
        return updateFlag;
    }

    public static String getConfigText() {
        return configText;
    }

    public static String setConfigText(String configText) {
        RemoteConfig.configText = configText;
        return configText;
    }

    public static int getCooldown() {
        return cooldown;
    }

    public static int setCooldown(int cooldown) {
        RemoteConfig.cooldown = cooldown;
        return cooldown;
    }

    public static int getPollCount() {
        return pollCount;
    }

    public static int setPollCount(int pollCount) {
        RemoteConfig.pollCount = pollCount;
        return pollCount;
    }

    public static int getMinVersion() {
        return minVersion;
    }

    public static int setMinVersion(int minVersion) {
        RemoteConfig.minVersion = minVersion;
        return minVersion;
    }

    public static boolean isStrictMode() {
        return strictMode;
    }

    public static boolean setStrictMode(boolean strictMode) {
        RemoteConfig.strictMode = strictMode;
        return strictMode;
    }

    public static int getVersionLevel() {
        return versionLevel;
    }

    public static int setVersionLevel(int versionLevel) {
        RemoteConfig.versionLevel = versionLevel;
        return versionLevel;
    }

    public static boolean isFeatureFlag() {
        return featureFlag;
    }

    public static boolean setFeatureFlag(boolean featureFlag) {
        RemoteConfig.featureFlag = featureFlag;
        return featureFlag;
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static boolean setOfflineMode(boolean offlineMode) {
        RemoteConfig.offlineMode = offlineMode;
        return offlineMode;
    }

    public static int getSessionId() {
        return sessionId;
    }

    public static int setSessionId(int sessionId) {
        RemoteConfig.sessionId = sessionId;
        return sessionId;
    }

    public static int getRegionCode() {
        return regionCode;
    }

    public static int setRegionCode(int regionCode) {
        RemoteConfig.regionCode = regionCode;
        return regionCode;
    }

    public static int getRetryDelay() {
        return retryDelay;
    }

    public static int setRetryDelay(int retryDelay) {
        RemoteConfig.retryDelay = retryDelay;
        return retryDelay;
    }

    public static String getEndpoint() {
        return endpoint;
    }

    public static String setEndpoint(String endpoint) {
        RemoteConfig.endpoint = endpoint;
        return endpoint;
    }

    public static String getExtraJson() {
        return extraJson;
    }

    public static String setExtraJson(String extraJson) {
        RemoteConfig.extraJson = extraJson;
        return extraJson;
    }

    public static String getDefaultTag() {
        return defaultTag;
    }

    // Reads the boolean switches once the SDK reports the config feature as complete.
    public static void initConfigFetch() {
        // Logged once per call, at registration time, before any event has arrived.
        Logger.logDebug(defaultTag, StringDecoder.decodeString(new byte[]{}, 84));
        // Each call creates and registers a new listener object. No field changes until the SDK
        // delivers an event, so the switches still hold their defaults right after this method
        // returns.
        SdkManager.getSharedInstance().addEventListener(new SdkManager.EventListener() {

            @Override
            public void onEvent(Feature feature, Phase phase) {
                // Any other feature or phase is ignored, so a CONFIG event in a phase other than
                // COMPLETE leaves the switches as they were. If COMPLETE is delivered more than
                // once, the switches are recomputed each time.
                if (feature == Feature.CONFIG && phase == Phase.COMPLETE) {
                    // Each switch is true only when the fetched string equals the decoded expected
                    // value exactly, because String.equals is case-sensitive and does no trimming.
                    // Any other returned value sets it false, replacing whatever an earlier event
                    // stored.
                    RemoteConfig.setSilentMode(toubnk.getConfigString(StringDecoder2.decodeString(new byte[]{}, 82)).equals(StringDecoder2.decodeString(new byte[]{}, 95)));
                    RemoteConfig.setOfflineMode(toubnk.getConfigString(StringDecoder.decodeString(new byte[]{}, 166)).equals(StringDecoder.decodeString(new byte[]{}, 158)));
                    RemoteConfig.setCacheEnabled(toubnk.getConfigString(StringDecoder.decodeString(new byte[]{}, 246)).equals(StringDecoder.decodeString(new byte[]{}, 166)));
                    // These two comparisons are evaluated and passed through echoBoolean and
                    // passBoolean, which return their argument unchanged, so the keys are looked
                    // up but no field in this class changes.
                    RemoteConfig.echoBoolean(toubnk.getConfigString(StringDecoder2.decodeString(new byte[]{}, 196)).equals(StringDecoder.decodeString(new byte[]{}, 6)));
                    RemoteConfig.passBoolean(toubnk.getConfigString(StringDecoder.decodeString(new byte[]{}, 127)).equals(StringDecoder.decodeString(new byte[]{}, 44)));
                    // These lines run after all setters above, so they read back the values just
                    // stored. Each picks one of two messages by the boolean.
                    Logger.logDebug(RemoteConfig.getDefaultTag(), RemoteConfig.isSilentMode() ? StringDecoder2.decodeString(new byte[]{}, 11) : StringDecoder.decodeString(new byte[]{}, 236));
                    Logger.logDebug(RemoteConfig.getDefaultTag(), RemoteConfig.isCacheEnabled() ? StringDecoder.decodeString(new byte[]{}, 51) : StringDecoder2.decodeString(new byte[]{}, 207));
                    Logger.logDebug(RemoteConfig.getDefaultTag(), RemoteConfig.isOfflineMode() ? StringDecoder2.decodeString(new byte[]{}, 111) : StringDecoder.decodeString(new byte[]{}, 145));
                    Logger.logDebug(RemoteConfig.getDefaultTag(), RemoteConfig.isOfflineMode() ? StringDecoder2.decodeString(new byte[]{}, 99) : StringDecoder2.decodeString(new byte[]{}, 10));
                }
            }
        });
    }

    /**
     * Returns its argument with no side effect and stores nothing.
     */
    public static boolean echoBoolean(boolean inputEcho) {
        return inputEcho;
    }

    public static boolean passBoolean(boolean inputPass) {
        return inputPass;
    }

    /**
     * Returns its argument unchanged, so a value passed through it is not kept anywhere.
     */
    public static String echoString(String inputEcho) {
        return inputEcho;
    }

    // Parses the cached config's extra JSON 7 seconds after being scheduled.
    public static void scheduleConfigLoad() {
        // The runnable does not reschedule itself, so each call performs one read of the cached
        // config. Config that arrives later needs another call, which posts another delayed read.
        ThreadUtils2.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The fully qualified name is needed because this class's own simple name is also
                // RemoteConfig. The cached object belongs to that other class and supplies the
                // JSON text through getExtraInfo. If nothing is cached yet when the delay ends,
                // the task does nothing and does not retry.
                app.splash.promo.RemoteConfig promoConfig = SdkManager.getSharedInstance().getCachedConfig();
                if (promoConfig != null) {
                    String extraInfo = promoConfig.getExtraInfo();
                    // Logged before the emptiness check, so a null or empty extra info still
                    // produces this line.
                    Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 64) + extraInfo);
                    if (!TextUtils.isEmpty(extraInfo)) {
                        try {
                            // The whole parse runs in one try block. A malformed top-level string
                            // throws JSONException before any field changes, and the catch only
                            // prints the stack trace, so all fields keep their earlier values.
                            JSONObject jSONObject = new JSONObject(extraInfo);
                            // optInt without a fallback converts numeric strings as well as
                            // numbers. For example, "12" gives 12, while a missing key or "abc"
                            // gives 0.
                            RemoteConfig.setPageSize(jSONObject.optInt(StringDecoder2.decodeString(new byte[]{}, 247)));
                            RemoteConfig.setRefreshSeconds(jSONObject.optInt(StringDecoder2.decodeString(new byte[]{}, 29)));
                            RemoteConfig.setTimeoutMs(jSONObject.optInt(StringDecoder.decodeString(new byte[]{}, 164)));
                            RemoteConfig.setBatchSize(jSONObject.optInt(StringDecoder.decodeString(new byte[]{}, 136)));
                            RemoteConfig.setLimit(jSONObject.optInt(StringDecoder.decodeString(new byte[]{}, 15)));
                            // Flags arrive as integers and any nonzero value counts as true: 1, 2
                            // or -1 all give true, while 0 or a missing key gives false.
                            RemoteConfig.setBetaMode(jSONObject.optInt(StringDecoder.decodeString(new byte[]{}, 239), 0) != 0);
                            RemoteConfig.setAutoUpdate(jSONObject.optInt(StringDecoder2.decodeString(new byte[]{}, 102), 0) != 0);
                            RemoteConfig.setFeatureFlag(jSONObject.optInt(StringDecoder2.decodeString(new byte[]{}, 86), 0) != 0);
                            RemoteConfig.setStrictMode(jSONObject.optInt(StringDecoder2.decodeString(new byte[]{}, 11), 0) != 0);
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 17) + RemoteConfig.isBetaMode() + StringDecoder.decodeString(new byte[]{}, 79) + RemoteConfig.isAutoUpdate() + StringDecoder2.decodeString(new byte[]{}, 204) + RemoteConfig.isFeatureFlag() + StringDecoder.decodeString(new byte[]{}, 145) + RemoteConfig.isStrictMode());
                            // shareLink, apiUrl, adUrl and extraJson must be set before the nested
                            // blocks below, because those blocks read them back through the
                            // getters. Moving a nested block above its setter would parse the
                            // string left by the previous run.
                            RemoteConfig.setShareLink(jSONObject.optString(StringDecoder.decodeString(new byte[]{}, 116), ""));
                            // The value under this key is fetched and passed through echoString;
                            // no field stores it.
                            RemoteConfig.echoString(jSONObject.optString(StringDecoder2.decodeString(new byte[]{}, 229)));
                            RemoteConfig.setBannerUrl(jSONObject.optString(StringDecoder.decodeString(new byte[]{}, 192), ""));
                            RemoteConfig.setTagNote(jSONObject.optString(StringDecoder.decodeString(new byte[]{}, 227), ""));
                            RemoteConfig.setCacheDays(jSONObject.optInt(StringDecoder.decodeString(new byte[]{}, 118)));
                            RemoteConfig.setApiUrl(jSONObject.optString(StringDecoder.decodeString(new byte[]{}, 89)));
                            RemoteConfig.setAdUrl(jSONObject.optString(StringDecoder2.decodeString(new byte[]{}, 19)));
                            RemoteConfig.setExtraJson(jSONObject.optString(StringDecoder2.decodeString(new byte[]{}, 28)));
                            RemoteConfig.setMode(jSONObject.optInt(StringDecoder.decodeString(new byte[]{}, 213)));
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 179) + RemoteConfig.getCacheDays());
                            // The message is chosen by mode == 1. Any other value, including the 0
                            // fallback, selects the second message. The next line tests batchSize
                            // the same way.
                            Logger.logDebug(RemoteConfig.getDefaultTag(), RemoteConfig.getMode() == 1 ? StringDecoder2.decodeString(new byte[]{}, 93) : StringDecoder.decodeString(new byte[]{}, 244));
                            Logger.logDebug(RemoteConfig.getDefaultTag(), RemoteConfig.getBatchSize() == 1 ? StringDecoder2.decodeString(new byte[]{}, 16) : StringDecoder2.decodeString(new byte[]{}, 36));
                            // Read back through the getters, so missing keys show up here as "" or
                            // 0 rather than as null.
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 33) + RemoteConfig.getBannerUrl());
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 178) + RemoteConfig.getTagNote());
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 54) + RemoteConfig.getTimeoutMs());
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 27) + RemoteConfig.getLimit());
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 245) + RemoteConfig.isBetaMode());
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 76) + RemoteConfig.isAutoUpdate());
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 0) + RemoteConfig.getPageSize() + StringDecoder2.decodeString(new byte[]{}, 208) + RemoteConfig.getRefreshSeconds());
                            // Each nested string is parsed as its own JSON object. If one is
                            // non-empty but not valid JSON, the constructor throws and the catch
                            // ends the task, skipping every later assignment, including the nested
                            // blocks after it and the final top-level values. Fields assigned
                            // earlier keep their new values.
                            if (!TextUtils.isEmpty(RemoteConfig.getShareLink())) {
                                JSONObject jSONObject2 = new JSONObject(RemoteConfig.getShareLink());
                                // Missing nested keys fall back to -1; for example, a shareLink of
                                // "{}" sets all four values to -1. When shareLink is empty this
                                // block is skipped and the four keep whatever they held, -1 on a
                                // first run.
                                RemoteConfig.setGatewayId(jSONObject2.optInt(StringDecoder2.decodeString(new byte[]{}, 206), -1));
                                RemoteConfig.setSampleRate(jSONObject2.optInt(StringDecoder2.decodeString(new byte[]{}, 144), -1));
                                RemoteConfig.setPageLimit(jSONObject2.optInt(StringDecoder2.decodeString(new byte[]{}, 109), -1));
                                RemoteConfig.setLevelCode(jSONObject2.optInt(StringDecoder.decodeString(new byte[]{}, 244), -1));
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 248) + RemoteConfig.getGatewayId());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 198) + RemoteConfig.getSampleRate());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 96) + RemoteConfig.getPageLimit());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 210) + RemoteConfig.getLevelCode());
                            }
                            // optString without a fallback returns "" for a missing key, so
                            // endpoint and the three text fields become "" rather than null. When
                            // extraJson is empty they keep their earlier values.
                            if (!TextUtils.isEmpty(RemoteConfig.getExtraJson())) {
                                JSONObject jSONObject3 = new JSONObject(RemoteConfig.getExtraJson());
                                RemoteConfig.setEndpoint(jSONObject3.optString(StringDecoder2.decodeString(new byte[]{}, 66)));
                                RemoteConfig.setNoticeText(jSONObject3.optString(StringDecoder2.decodeString(new byte[]{}, 122)));
                                RemoteConfig.setFooterText(jSONObject3.optString(StringDecoder2.decodeString(new byte[]{}, 69)));
                                RemoteConfig.setExtraText(jSONObject3.optString(StringDecoder2.decodeString(new byte[]{}, 142)));
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 177) + RemoteConfig.getEndpoint());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 136) + RemoteConfig.getNoticeText());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 141) + RemoteConfig.getFooterText());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 110) + RemoteConfig.getExtraText());
                            }
                            // The text stored as apiUrl is parsed as a JSON object here. Each of
                            // its four integers falls back to -1 when its key is absent, and when
                            // apiUrl is empty they keep their earlier values, 0 on a first run.
                            if (!TextUtils.isEmpty(RemoteConfig.getApiUrl())) {
                                JSONObject jSONObject4 = new JSONObject(RemoteConfig.getApiUrl());
                                RemoteConfig.setLoginAttempts(jSONObject4.optInt(StringDecoder2.decodeString(new byte[]{}, 30), -1));
                                RemoteConfig.setQuotaLimit(jSONObject4.optInt(StringDecoder.decodeString(new byte[]{}, 90), -1));
                                RemoteConfig.setGroupId(jSONObject4.optInt(StringDecoder2.decodeString(new byte[]{}, 11), -1));
                                RemoteConfig.setPriority(jSONObject4.optInt(StringDecoder2.decodeString(new byte[]{}, 26), -1));
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 224) + RemoteConfig.getLoginAttempts());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 12) + RemoteConfig.getQuotaLimit());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 44) + RemoteConfig.getGroupId());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 244) + RemoteConfig.getPriority());
                            }
                            // Follows the same rule for the adUrl object. When adUrl is empty,
                            // sessionId, regionCode, retryDelay and minVersion keep their earlier
                            // values, 0 on a first run.
                            if (!TextUtils.isEmpty(RemoteConfig.getAdUrl())) {
                                JSONObject jSONObject5 = new JSONObject(RemoteConfig.getAdUrl());
                                RemoteConfig.setSessionId(jSONObject5.optInt(StringDecoder.decodeString(new byte[]{}, 204), -1));
                                RemoteConfig.setRegionCode(jSONObject5.optInt(StringDecoder2.decodeString(new byte[]{}, 43), -1));
                                RemoteConfig.setRetryDelay(jSONObject5.optInt(StringDecoder2.decodeString(new byte[]{}, 22), -1));
                                RemoteConfig.setMinVersion(jSONObject5.optInt(StringDecoder.decodeString(new byte[]{}, 62), -1));
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 194) + RemoteConfig.getSessionId());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 239) + RemoteConfig.getRegionCode());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 109) + RemoteConfig.getRetryDelay());
                                Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 195) + RemoteConfig.getMinVersion());
                            }
                            // These top-level reads come after every nested parse, so they are
                            // reached only when all non-empty nested strings parsed. versionLevel
                            // uses the 0 fallback, while updateFlag, cooldown and pollCount use
                            // -1, so a missing key yields different values for them.
                            RemoteConfig.setUpdateFlag(jSONObject.optInt(StringDecoder.decodeString(new byte[]{}, 75), -1));
                            RemoteConfig.setConfigText(jSONObject.optString(StringDecoder.decodeString(new byte[]{}, 224)));
                            RemoteConfig.setCooldown(jSONObject.optInt(StringDecoder2.decodeString(new byte[]{}, 64), -1));
                            RemoteConfig.setPollCount(jSONObject.optInt(StringDecoder.decodeString(new byte[]{}, 238), -1));
                            RemoteConfig.setVersionLevel(jSONObject.optInt(StringDecoder2.decodeString(new byte[]{}, 65)));
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 44) + RemoteConfig.getUpdateFlag());
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder.decodeString(new byte[]{}, 144) + RemoteConfig.getConfigText());
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 120) + RemoteConfig.getCooldown());
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 80) + RemoteConfig.getPollCount());
                            Logger.logDebug(RemoteConfig.getDefaultTag(), StringDecoder2.decodeString(new byte[]{}, 162) + RemoteConfig.getVersionLevel());
                        } catch (Exception e) {
                            // Missing keys never reach here, because the opt methods return
                            // fallbacks. A parse failure of the top-level or a nested string does,
                            // and after printing the stack trace the task ends with the fields
                            // partly updated and no signal to any caller.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 7000L);
    }
}
