/*
 * Holds app data for an ad, read once from a JSON object: the constructor keeps the whole object
 * as text and pulls each field by a key built through StringDecoder or StringDecoder2. The
 * actionType field starts at 1 and changes only through setActionType. It picks which pair of
 * links getTargetLink and getTargetUrl return: 1 selects appUrl and primaryUrl, 2 selects
 * deepLinkUrl and fallbackUrl, and any other value yields an empty string. The downloadStarted and
 * enabled flags are not read from JSON and change only through their setters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class AdAppInfo implements Serializable {

    private int actionType = 1;
    private String appName;
    private String appUrl;
    private String buttonText = "";
    private boolean downloadStarted = false;
    private String iconUrl;
    private String landingPage;
    private boolean enabled = true;
    private long size;
    private String primaryUrl;
    private String fallbackUrl;
    private String deepLinkUrl;
    private int maxRetries;
    private int shownCount;
    private String rawJson;

    public AdAppInfo(JSONObject jsonObject) {
        // Captures the JSON text before any field is read, including keys this class does not map
        // to fields; getRawJson returns this text.
        this.rawJson = jsonObject.toString();
        this.appName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 255), jsonObject);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 220), jsonObject);
        this.appUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 19), jsonObject);
        this.deepLinkUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 230), jsonObject);
        this.size = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 204), jsonObject, 0L);
        this.fallbackUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 190), jsonObject);
        this.primaryUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 9), jsonObject);
        this.buttonText = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 48), jsonObject);
        this.shownCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 38), jsonObject, 0);
        this.landingPage = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 207), jsonObject);
        // Passes 5 as the fallback for the retry limit and 0 for shownCount above, while the
        // string lookups take no fallback argument.
        this.maxRetries = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 2), jsonObject, 5);
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getLandingPage() {
        return this.landingPage;
    }

    public String getDeepLinkUrl() {
        return this.deepLinkUrl;
    }

    public String getAppUrl() {
        return this.appUrl;
    }

    /**
     * Sets shownCount to 1 whatever its previous value and returns it, so a second call also
     * yields 1 rather than 2.
     */
    public int markShown() {
        this.shownCount = 1;
        return this.shownCount;
    }

    public String getRawJson() {
        return this.rawJson;
    }

    public int getActionType() {
        return this.actionType;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Example: with actionType 2 this returns deepLinkUrl; with actionType 3 it returns "" rather
     * than null.
     */
    public String getTargetLink() {
        int i = this.actionType;
        if (i == 1) {
            return this.appUrl;
        }
        if (i != 2) {
            return "";
        }
        return this.deepLinkUrl;
    }

    /**
     * Same branching as getTargetLink, but over primaryUrl and fallbackUrl; with the default
     * actionType of 1 it returns primaryUrl.
     */
    public String getTargetUrl() {
        int i = this.actionType;
        if (i == 1) {
            return this.primaryUrl;
        }
        if (i != 2) {
            return "";
        }
        return this.fallbackUrl;
    }

    public long getSize() {
        return this.size;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isDownloadStarted() {
        return this.downloadStarted;
    }

    public void setActionType(int i) {
        this.actionType = i;
    }

    public void setDownloadStarted(boolean downloadStarted) {
        this.downloadStarted = downloadStarted;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
