/*
 * Reads download-related app settings from a JSON object once, in the constructor, and exposes
 * them only through getters, with no setters. Each value is looked up by a key built through
 * StringDecoder or StringDecoder2; integers come from getInt and strings from getString.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class DownloadConfig implements Serializable {

    private String appName;
    private String appDesc;
    /**
     * Held as an int here, while AdAppInfo keeps its size as a long.
     */
    private int size;
    private int priority;
    private int rating;
    private String iconUrl;
    private String packageName;
    private String landingUrl;
    private int maxCount;

    public DownloadConfig(JSONObject jsonObject) {
        this.appName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 190), jsonObject);
        this.appDesc = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 135), jsonObject);
        this.size = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 7), jsonObject);
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 167), jsonObject);
        JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 22), jsonObject);
        this.priority = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 151), jsonObject);
        this.rating = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 78), jsonObject);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 232), jsonObject);
        this.packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 52), jsonObject);
        this.landingUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 203), jsonObject);
        // maxCount is the only lookup here given an explicit fallback, 0; size, priority and
        // rating are read with no fallback argument.
        this.maxCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 79), jsonObject, 0);
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getSize() {
        return this.size;
    }

    public int getRating() {
        return this.rating;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppDesc() {
        return this.appDesc;
    }

    public int getPriority() {
        return this.priority;
    }
}
